/*
 * Holds the four views of a brand filter row: a root ConstraintLayout, two ImageViews and a
 * TextView, kept as public final fields set once by the constructor. The static inflate and bind
 * methods create the binding from R.layout.item_filter_brand, either by inflating a new row or by
 * wrapping one already inflated. The overloads without a component pass the default component.
 * There is no bindable variable to set.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvevel.kr.app.R;

public abstract class ItemFilterBrandBinding extends androidx.databinding.ViewDataBinding {

  /**
   * The argument order must match ItemFilterBrandBindingImpl, which passes slot 3, the root at
   * slot 0, then slots 2 and 1.
   */
  protected ItemFilterBrandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkedBrandFilterLens, ConstraintLayout filterBrandRoot, ImageView imgCheckName,
      TextView tvCheckName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedBrandFilterLens = checkedBrandFilterLens;
    this.filterBrandRoot = filterBrandRoot;
    this.imgCheckName = imgCheckName;
    this.tvCheckName = tvCheckName;
  }

  /**
   * attachToRoot decides whether the row is added to root or only takes its layout parameters from
   * it.
   */
  @NonNull
  public static ItemFilterBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ItemFilterBrandBinding>inflateInternal(inflater, R.layout.item_filter_brand, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilterBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row comes back detached.
    return androidx.databinding.ViewDataBinding.<ItemFilterBrandBinding>inflateInternal(inflater, R.layout.item_filter_brand, null, false, component);
  }

  public static ItemFilterBrandBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilterBrandBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing item_filter_brand view and casts the result to this type.
    return (ItemFilterBrandBinding)bind(component, view, R.layout.item_filter_brand);
  }

  @NonNull
  public final ImageView checkedBrandFilterLens;

  @NonNull
  public final ConstraintLayout filterBrandRoot;

  @NonNull
  public final ImageView imgCheckName;

  @NonNull
  public final TextView tvCheckName;
}
