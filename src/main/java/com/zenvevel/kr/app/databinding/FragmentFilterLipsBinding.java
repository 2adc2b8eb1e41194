/*
 * Declares how the lips filter layout's views are held and reached. Each view with an id has one
 * public final field, set once by the protected constructor, and there is a LipsViewModel slot
 * that FragmentFilterLipsBindingImpl fills through setLipsviewmodel. The static inflate methods
 * build a binding from R.layout.fragment_filter_lips, while the bind methods wrap a view that is
 * already inflated. The overloads without a component argument pass the library's default
 * component on to the deprecated overloads. Callers keep the returned binding and read its fields
 * instead of looking views up by id.
 */
package com.zenvevel.kr.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvevel.kr.app.R;
import com.jaygoo.widget.RangeSeekBar;

public abstract class FragmentFilterLipsBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Holds whatever was passed to setLipsviewmodel. It is null until a model is set, and
   * getLipsviewmodel returns it as is.
   */
  @Bindable
  protected com.zenvevel.kr.app.viewmodel.LipsViewModel mLipsviewmodel;

  /**
   * The parameter order must match the casts in FragmentFilterLipsBindingImpl. For example,
   * progressbarTextureLips is the seventeenth view argument and receives bindings[19], the slot
   * recorded for R.id.progressbarTextureLips. The local field count goes straight to the
   * superclass.
   */
  protected FragmentFilterLipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout BrandNestedFilterLips, View DividerBotFilterLip, View DividerTopFilterLip,
      LinearLayout HeaderFilterLips, LinearLayout LinearFilterLips,
      NestedScrollView NestedFilterLips, LinearLayout PriceNestedFilterLips,
      ConstraintLayout TextureNestedFilterLips, ConstraintLayout TypeNestedFilterLips,
      TextView applyFilterLips, RecyclerView brandLipsListView, TextView clearFilterLipsButton,
      ImageButton exitFilterLipsButton, ConstraintLayout fragmentFilterLips,
      TextView leftLabelSeekBarLips, ProgressBar progressbarBrandLips,
      ProgressBar progressbarTextureLips, ProgressBar progressbarTypeLips,
      TextView rightLabelSeekBarLips, RangeSeekBar seekBarPriceLips, TextView textView32Lip,
      TextView textView35Lip, TextView textView37LipTexture, TextView textView37LipType,
      TextView textView38Lip, RecyclerView textureLipsListView, RecyclerView typeLipsListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BrandNestedFilterLips = BrandNestedFilterLips;
    this.DividerBotFilterLip = DividerBotFilterLip;
    this.DividerTopFilterLip = DividerTopFilterLip;
    this.HeaderFilterLips = HeaderFilterLips;
    this.LinearFilterLips = LinearFilterLips;
    this.NestedFilterLips = NestedFilterLips;
    this.PriceNestedFilterLips = PriceNestedFilterLips;
    this.TextureNestedFilterLips = TextureNestedFilterLips;
    this.TypeNestedFilterLips = TypeNestedFilterLips;
    this.applyFilterLips = applyFilterLips;
    this.brandLipsListView = brandLipsListView;
    this.clearFilterLipsButton = clearFilterLipsButton;
    this.exitFilterLipsButton = exitFilterLipsButton;
    this.fragmentFilterLips = fragmentFilterLips;
    this.leftLabelSeekBarLips = leftLabelSeekBarLips;
    this.progressbarBrandLips = progressbarBrandLips;
    this.progressbarTextureLips = progressbarTextureLips;
    this.progressbarTypeLips = progressbarTypeLips;
    this.rightLabelSeekBarLips = rightLabelSeekBarLips;
    this.seekBarPriceLips = seekBarPriceLips;
    this.textView32Lip = textView32Lip;
    this.textView35Lip = textView35Lip;
    this.textView37LipTexture = textView37LipTexture;
    this.textView37LipType = textView37LipType;
    this.textView38Lip = textView38Lip;
    this.textureLipsListView = textureLipsListView;
    this.typeLipsListView = typeLipsListView;
  }

  /**
   * Implemented by FragmentFilterLipsBindingImpl, which only stores the value in mLipsviewmodel.
   */
  public abstract void setLipsviewmodel(
      @Nullable com.zenvevel.kr.app.viewmodel.LipsViewModel lipsviewmodel);

  @Nullable
  public com.zenvevel.kr.app.viewmodel.LipsViewModel getLipsviewmodel() {
    return mLipsviewmodel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentFilterLipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_filter_lips through inflateInternal and passes the component along
   * unchanged.
   */
  @NonNull
  @Deprecated
  public static FragmentFilterLipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentFilterLipsBinding>inflateInternal(inflater, R.layout.fragment_filter_lips, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by way of the two-argument deprecated overload.
   */
  @NonNull
  public static FragmentFilterLipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterLipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the returned root is not attached to any view group.
    return androidx.databinding.ViewDataBinding.<FragmentFilterLipsBinding>inflateInternal(inflater, R.layout.fragment_filter_lips, null, false, component);
  }

  /**
   * For a view already inflated from this layout; uses the default component.
   */
  public static FragmentFilterLipsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFilterLipsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding for fragment_filter_lips, and the result is
    // cast to this type.
    return (FragmentFilterLipsBinding)bind(component, view, R.layout.fragment_filter_lips);
  }

  @NonNull
  public final ConstraintLayout BrandNestedFilterLips;

  @NonNull
  public final View DividerBotFilterLip;

  @NonNull
  public final View DividerTopFilterLip;

  @NonNull
  public final LinearLayout HeaderFilterLips;

  @NonNull
  public final LinearLayout LinearFilterLips;

  @NonNull
  public final NestedScrollView NestedFilterLips;

  @NonNull
  public final LinearLayout PriceNestedFilterLips;

  @NonNull
  public final ConstraintLayout TextureNestedFilterLips;

  @NonNull
  public final ConstraintLayout TypeNestedFilterLips;

  @NonNull
  public final TextView applyFilterLips;

  @NonNull
  public final RecyclerView brandLipsListView;

  @NonNull
  public final TextView clearFilterLipsButton;

  @NonNull
  public final ImageButton exitFilterLipsButton;

  /**
   * The layout's root view. In FragmentFilterLipsBindingImpl it is bindings[0], and that class
   * clears its tag.
   */
  @NonNull
  public final ConstraintLayout fragmentFilterLips;

  @NonNull
  public final TextView leftLabelSeekBarLips;

  @NonNull
  public final ProgressBar progressbarBrandLips;

  @NonNull
  public final ProgressBar progressbarTextureLips;

  @NonNull
  public final ProgressBar progressbarTypeLips;

  @NonNull
  public final TextView rightLabelSeekBarLips;

  /**
   * The price range control. leftLabelSeekBarLips and rightLabelSeekBarLips are separate
   * TextViews, and nothing in this class links them to it.
   */
  @NonNull
  public final RangeSeekBar seekBarPriceLips;

  @NonNull
  public final TextView textView32Lip;

  @NonNull
  public final TextView textView35Lip;

  @NonNull
  public final TextView textView37LipTexture;

  @NonNull
  public final TextView textView37LipType;

  @NonNull
  public final TextView textView38Lip;

  @NonNull
  public final RecyclerView textureLipsListView;

  @NonNull
  public final RecyclerView typeLipsListView;
}
