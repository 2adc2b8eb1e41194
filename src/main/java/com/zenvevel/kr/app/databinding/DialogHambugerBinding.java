/*
 * Holds a typed, final reference to each view of the dialog_hambuger layout that has an id. It
 * also provides static factories that either inflate that layout or wrap an already inflated root
 * view. The shorter inflate and bind overloads pass DataBindingUtil's default component to the
 * longer ones. The longer ones hand R.layout.dialog_hambuger to ViewDataBinding, which builds the
 * concrete subclass and fills these fields through the constructor. The class declares no bindable
 * variables, so it offers only view access and no data expressions.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;

public abstract class DialogHambugerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout exitDialogButton;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final SwitchCompat itemSwitchAutoSave;

  @NonNull
  public final SwitchCompat itemSwitchSilentMode;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout settingButton;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final RadioButton timerDeflautButton;

  @NonNull
  public final RadioButton timerFiveButton;

  @NonNull
  public final RadioButton timerThreeButton;

  /**
   * The constructor parameters are ordered by name, not by position in the layout. For example,
   * textView10 comes before textView4. A subclass must pass each view in exactly this order.
   * _localFieldCount goes to ViewDataBinding as the number of observable fields to track.
   */
  protected DialogHambugerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout4, ConstraintLayout exitDialogButton, ImageView imageView11,
      ImageView imageView12, ImageView imageView13, SwitchCompat itemSwitchAutoSave,
      SwitchCompat itemSwitchSilentMode, LinearLayout linearLayout2, RadioGroup radioGroup,
      LinearLayout settingButton, TextView textView10, TextView textView11, TextView textView12,
      TextView textView4, TextView textView9, RadioButton timerDeflautButton,
      RadioButton timerFiveButton, RadioButton timerThreeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout4 = constraintLayout4;
    this.exitDialogButton = exitDialogButton;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.itemSwitchAutoSave = itemSwitchAutoSave;
    this.itemSwitchSilentMode = itemSwitchSilentMode;
    this.linearLayout2 = linearLayout2;
    this.radioGroup = radioGroup;
    this.settingButton = settingButton;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView4 = textView4;
    this.textView9 = textView9;
    this.timerDeflautButton = timerDeflautButton;
    this.timerFiveButton = timerFiveButton;
    this.timerThreeButton = timerThreeButton;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies the
   * layout parameters for the inflated root.
   */
  @NonNull
  public static DialogHambugerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the no-parent variant. The layout id selects which binding
   * class ViewDataBinding creates.
   */
  @Deprecated
  @NonNull
  public static DialogHambugerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHambugerBinding>inflateInternal(inflater, R.layout.dialog_hambuger, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root element's layout parameters are not applied and nothing is
   * attached. The caller must add the view itself.
   */
  @NonNull
  public static DialogHambugerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHambugerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned binding's root is detached.
    return ViewDataBinding.<DialogHambugerBinding>inflateInternal(inflater, R.layout.dialog_hambuger, null, false, component);
  }

  /**
   * The view is expected to be the root of a dialog_hambuger layout. Passing any other layout's
   * root does not produce this binding.
   */
  @NonNull
  public static DialogHambugerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHambugerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so it is cast to this type. The layout id
    // tells the base which binding to build.
    return (DialogHambugerBinding)bind(component, view, R.layout.dialog_hambuger);
  }
}
