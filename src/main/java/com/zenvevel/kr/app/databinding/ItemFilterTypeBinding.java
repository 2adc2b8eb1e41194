/*
 * Declares the typed handle for the item_filter_type layout, exposing the tick image, the
 * ConstraintLayout container and the checkbox as final fields and holding a bindable TypeDetail.
 * All static factories reach ViewDataBinding.inflateInternal or bind with
 * R.layout.item_filter_type. They use DataBindingUtil's default component when no component is
 * passed, and a subclass must implement setType.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.TypeDetail;

public abstract class ItemFilterTypeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkedTypeFilter;
    @NonNull
    public final ConstraintLayout csFilterType;
    @NonNull
    public final CheckBox nameType;
    @Bindable
    protected TypeDetail mType;

    /**
     * All three views are kept as final fields, fixed for the life of the binding.
     * _localFieldCount sizes the base class's tracking of observable fields.
     */
    protected ItemFilterTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkedTypeFilter, ConstraintLayout csFilterType, CheckBox nameType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedTypeFilter = checkedTypeFilter;
        this.csFilterType = csFilterType;
        this.nameType = nameType;
    }

    public abstract void setType(@Nullable TypeDetail Type);

    /**
     * Returns whatever the subclass last stored in mType, or null if nothing was stored.
     */
    @Nullable
    public TypeDetail getType() {
        return mType;
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root; false uses root only for its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFilterTypeBinding>inflateInternal(inflater, R.layout.item_filter_type, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the view is inflated detached.
        return ViewDataBinding.<ItemFilterTypeBinding>inflateInternal(inflater, R.layout.item_filter_type, null, false, component);
    }

    public static ItemFilterTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFilterTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view inflated from item_filter_type rather than inflating a new one.
        return (ItemFilterTypeBinding)bind(component, view, R.layout.item_filter_type);
    }
}
