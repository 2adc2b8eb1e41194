/*
 * Declares the views of a color filter row: a CheckBox, an ImageView, two TextViews and the root
 * ConstraintLayout, kept as public final fields set once by the constructor. It also holds a
 * bindable ColorDetail, set through the abstract setColorlens and returned unchanged by
 * getColorlens. The static inflate and bind methods build the row from R.layout.item_filter_color,
 * and the overloads without a component pass the default component to the deprecated ones.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.ColorDetail;

public abstract class ItemFilterColorBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected ColorDetail mColorlens;

  /**
   * Each argument goes straight to the field of the same name, and the local field count goes to
   * the superclass.
   */
  protected ItemFilterColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkColorFilterLensView, ImageView colorTickFilterLensView,
      ConstraintLayout csItemFilterColor, TextView hexColorFilterLensView,
      TextView nameColorFilterLensView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkColorFilterLensView = checkColorFilterLensView;
    this.colorTickFilterLensView = colorTickFilterLensView;
    this.csItemFilterColor = csItemFilterColor;
    this.hexColorFilterLensView = hexColorFilterLensView;
    this.nameColorFilterLensView = nameColorFilterLensView;
  }

  /**
   * Left to a subclass, which decides whether a new value also updates the views.
   */
  public abstract void setColorlens(@Nullable ColorDetail colorlens);

  @Nullable
  public ColorDetail getColorlens() {
    return mColorlens;
  }

  /**
   * With attachToRoot true, the row is added to root; with false, root is used only for layout
   * parameters.
   */
  @NonNull
  public static ItemFilterColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<ItemFilterColorBinding>inflateInternal(inflater, R.layout.item_filter_color, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilterColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the row is returned detached.
    return androidx.databinding.ViewDataBinding.<ItemFilterColorBinding>inflateInternal(inflater, R.layout.item_filter_color, null, false, component);
  }

  public static ItemFilterColorBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilterColorBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view inflated from item_filter_color and casts the result to this type.
    return (ItemFilterColorBinding)bind(component, view, R.layout.item_filter_color);
  }

  @NonNull
  public final CheckBox checkColorFilterLensView;

  @NonNull
  public final ImageView colorTickFilterLensView;

  @NonNull
  public final ConstraintLayout csItemFilterColor;

  @NonNull
  public final TextView hexColorFilterLensView;

  @NonNull
  public final TextView nameColorFilterLensView;
}
