/*
 * Declares the typed handle for the item_filter_texture layout, exposing the tick image, the
 * ConstraintLayout container and the checkbox as final fields, plus a bindable TextureDetail. Each
 * static factory reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.item_filter_texture. DataBindingUtil's default component is supplied when none is
 * passed, and the subclass provides setTexture.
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
import com.zenvevel.kr.app.model.filter.TextureDetail;

public abstract class ItemFilterTextureBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkedTextureFilter;
    @NonNull
    public final ConstraintLayout csFilterTexture;
    @NonNull
    public final CheckBox nameTexture;
    @Bindable
    protected TextureDetail mTexture;

    /**
     * The concrete class passes slot 0 of its mapped array, the layout root, as csFilterTexture,
     * so that field is the row's root view.
     */
    protected ItemFilterTextureBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkedTextureFilter, ConstraintLayout csFilterTexture, CheckBox nameTexture) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedTextureFilter = checkedTextureFilter;
        this.csFilterTexture = csFilterTexture;
        this.nameTexture = nameTexture;
    }

    public abstract void setTexture(@Nullable TextureDetail Texture);

    /**
     * Returns the TextureDetail last stored by setTexture, or null before any call.
     */
    @Nullable
    public TextureDetail getTexture() {
        return mTexture;
    }

    @NonNull
    public static ItemFilterTextureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new view to root; false uses root only for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterTextureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFilterTextureBinding>inflateInternal(inflater, R.layout.item_filter_texture, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFilterTextureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFilterTextureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the root view comes back detached.
        return ViewDataBinding.<ItemFilterTextureBinding>inflateInternal(inflater, R.layout.item_filter_texture, null, false, component);
    }

    public static ItemFilterTextureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFilterTextureBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from item_filter_texture instead of inflating again.
        return (ItemFilterTextureBinding)bind(component, view, R.layout.item_filter_texture);
    }
}
