/*
 * Holds typed, final references to the three TextViews of the dialog_notify layout: a title, a
 * content text and an update button text. It also provides static factories to inflate that layout
 * or bind an existing root. The short overloads pass DataBindingUtil's default component to the
 * component overloads. Those pass R.layout.dialog_notify to ViewDataBinding, which creates the
 * concrete subclass. There are no bindable variables.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;

public abstract class DialogNotifyBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnUpdateDialogNotify;

  @NonNull
  public final TextView contentDialogNotify;

  @NonNull
  public final TextView titleDialogNotify;

  /**
   * The parameter order, button then content then title, is alphabetical. A subclass must pass the
   * views in that order, whatever their order on screen.
   */
  protected DialogNotifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnUpdateDialogNotify, TextView contentDialogNotify, TextView titleDialogNotify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdateDialogNotify = btnUpdateDialogNotify;
    this.contentDialogNotify = contentDialogNotify;
    this.titleDialogNotify = titleDialogNotify;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root. Otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNotifyBinding>inflateInternal(inflater, R.layout.dialog_notify, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. The caller must add the returned root to a view hierarchy.
   */
  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogNotifyBinding>inflateInternal(inflater, R.layout.dialog_notify, null, false, component);
  }

  /**
   * The view is expected to be the root of a dialog_notify layout.
   */
  @NonNull
  public static DialogNotifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNotifyBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base ViewDataBinding result to this type. The layout id chooses the binding.
    return (DialogNotifyBinding)bind(component, view, R.layout.dialog_notify);
  }
}
