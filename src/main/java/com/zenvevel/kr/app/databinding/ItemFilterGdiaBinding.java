/*
 * Declares the typed handle for the item_filter_gdia layout: its two child views as final fields,
 * a bindable GDIADetail slot, and static factories that inflate or bind that layout. Every factory
 * funnels into ViewDataBinding.inflateInternal or bind with R.layout.item_filter_gdia. When no
 * component is given, DataBindingUtil's default component is filled in, and the concrete subclass
 * supplies setGDIA.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.GDIADetail;

public abstract class ItemFilterGdiaBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkedGDIAFilterLens;
    @NonNull
    public final CheckBox nameGDIA;
    @Bindable
    protected GDIADetail mGDIA;

    /**
     * _localFieldCount tells the base class how many observable fields to track; the concrete
     * subclass passes 0.
     */
    protected ItemFilterGdiaBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkedGDIAFilterLens, CheckBox nameGDIA) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedGDIAFilterLens = checkedGDIAFilterLens;
        this.nameGDIA = nameGDIA;
    }

    public abstract void setGDIA(@Nullable GDIADetail GDIA);

    @Nullable
    public GDIADetail getGDIA() {
        return mGDIA;
    }

    @NonNull
    public static ItemFilterGdiaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterGdiaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFilterGdiaBinding>inflateInternal(inflater, R.layout.item_filter_gdia, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFilterGdiaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterGdiaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the view is returned detached and without parent layout
        // parameters.
        return ViewDataBinding.<ItemFilterGdiaBinding>inflateInternal(inflater, R.layout.item_filter_gdia, null, false, component);
    }

    public static ItemFilterGdiaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFilterGdiaBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to a view already inflated from item_filter_gdia instead of inflating
        // a new one.
        return (ItemFilterGdiaBinding)bind(component, view, R.layout.item_filter_gdia);
    }
}
