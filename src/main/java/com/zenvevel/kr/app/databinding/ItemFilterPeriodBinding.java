/*
 * Defines the typed handle for the item_filter_period layout, exposing the tick image and the
 * checkbox as final fields and holding a bindable PeriodDetail. The static inflate and bind
 * overloads all end in ViewDataBinding.inflateInternal or bind with R.layout.item_filter_period.
 * They use DataBindingUtil's default component when the caller gives none, and the subclass
 * implements setPeriod.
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
import com.zenvevel.kr.app.model.filter.PeriodDetail;

public abstract class ItemFilterPeriodBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkedPeriodFilterLens;
    @NonNull
    public final CheckBox namePeriod;
    @Bindable
    protected PeriodDetail mPeriod;

    /**
     * Both views are stored as final fields, so they stay fixed for the life of the binding.
     */
    protected ItemFilterPeriodBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkedPeriodFilterLens, CheckBox namePeriod) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedPeriodFilterLens = checkedPeriodFilterLens;
        this.namePeriod = namePeriod;
    }

    public abstract void setPeriod(@Nullable PeriodDetail Period);

    /**
     * Returns whatever setPeriod last stored, or null if it was never called.
     */
    @Nullable
    public PeriodDetail getPeriod() {
        return mPeriod;
    }

    @NonNull
    public static ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only lends
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFilterPeriodBinding>inflateInternal(inflater, R.layout.item_filter_period, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterPeriodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent, so the returned root view is detached.
        return ViewDataBinding.<ItemFilterPeriodBinding>inflateInternal(inflater, R.layout.item_filter_period, null, false, component);
    }

    public static ItemFilterPeriodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFilterPeriodBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from item_filter_period rather than inflating a new one.
        return (ItemFilterPeriodBinding)bind(component, view, R.layout.item_filter_period);
    }
}
