/*
 * Holds typed, final references to the views of the fragment_filter_lens layout plus one bindable
 * LensViewModel variable. The views include four RecyclerViews, four ProgressBars, a range seek
 * bar between two labels, and several section containers inside a NestedScrollView. Static
 * factories inflate the layout or bind an existing root. The short overloads pass
 * DataBindingUtil's default component to the component overloads, and those give
 * R.layout.fragment_filter_lens to ViewDataBinding, which creates the concrete subclass and fills
 * the fields through the constructor. The view model setter is abstract and left to that subclass.
 * The getter returns whatever mLensviewmodel holds, which is null until a value is stored.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.viewmodel.LensViewModel;
import com.jaygoo.widget.RangeSeekBar;

public abstract class FragmentFilterLensBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout BrandNestedFilterLens;

  @NonNull
  public final ConstraintLayout ColorNestedFilterLens;

  /**
   * Typed as a plain View, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View DividerBotFilter;

  @NonNull
  public final View DividerTopFilter;

  @NonNull
  public final ConstraintLayout GdiaNestedFilterLens;

  @NonNull
  public final LinearLayout HeaderFilterLens;

  @NonNull
  public final LinearLayout LinearFilterLens;

  @NonNull
  public final NestedScrollView NestedFilterLens;

  @NonNull
  public final ConstraintLayout PeriodNestedFilterLens;

  @NonNull
  public final LinearLayout PriceNestedFilterLens;

  @NonNull
  public final TextView applyFilterLens;

  @NonNull
  public final RecyclerView brandLensListView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView clearFilterLensButton;

  @NonNull
  public final RecyclerView colorLensListView;

  @NonNull
  public final ImageButton exitFilterLensButton;

  @NonNull
  public final ConstraintLayout fragmentFilterLens;

  @NonNull
  public final RecyclerView gDIALensListView;

  @NonNull
  public final TextView leftLabelSeekBarLens;

  @NonNull
  public final RecyclerView periodLensListView;

  @NonNull
  public final ProgressBar progressbarBrandLens;

  @NonNull
  public final ProgressBar progressbarColorLens;

  @NonNull
  public final ProgressBar progressbarPeriodLens;

  @NonNull
  public final ProgressBar progressbardia;

  @NonNull
  public final TextView rightLabelSeekBarLens;

  /**
   * A range control from the com.jaygoo.widget library, not a framework widget. Its API comes from
   * that library.
   */
  @NonNull
  public final RangeSeekBar seekBarPriceLens;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  /**
   * Holds the layout's only variable and starts as null. The abstract setter is where a subclass
   * stores it; the getter reads it back.
   */
  @Bindable
  protected LensViewModel mLensviewmodel;

  /**
   * The parameters follow character-code order, so names starting with a capital letter, from
   * BrandNestedFilterLens to PriceNestedFilterLens, come before all lowercase names. Likewise
   * fragmentFilterLens comes before gDIALensListView, and textView38 is last. A subclass must pass
   * all 31 views in exactly this order, or a view lands in the wrong field or fails its cast.
   */
  protected FragmentFilterLensBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout BrandNestedFilterLens, ConstraintLayout ColorNestedFilterLens,
      View DividerBotFilter, View DividerTopFilter, ConstraintLayout GdiaNestedFilterLens,
      LinearLayout HeaderFilterLens, LinearLayout LinearFilterLens,
      NestedScrollView NestedFilterLens, ConstraintLayout PeriodNestedFilterLens,
      LinearLayout PriceNestedFilterLens, TextView applyFilterLens,
      RecyclerView brandLensListView, TextView button, TextView clearFilterLensButton,
      RecyclerView colorLensListView, ImageButton exitFilterLensButton,
      ConstraintLayout fragmentFilterLens, RecyclerView gDIALensListView,
      TextView leftLabelSeekBarLens, RecyclerView periodLensListView,
      ProgressBar progressbarBrandLens, ProgressBar progressbarColorLens,
      ProgressBar progressbarPeriodLens, ProgressBar progressbardia,
      TextView rightLabelSeekBarLens, RangeSeekBar seekBarPriceLens, TextView textView32,
      TextView textView35, TextView textView36, TextView textView37, TextView textView38) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BrandNestedFilterLens = BrandNestedFilterLens;
    this.ColorNestedFilterLens = ColorNestedFilterLens;
    this.DividerBotFilter = DividerBotFilter;
    this.DividerTopFilter = DividerTopFilter;
    this.GdiaNestedFilterLens = GdiaNestedFilterLens;
    this.HeaderFilterLens = HeaderFilterLens;
    this.LinearFilterLens = LinearFilterLens;
    this.NestedFilterLens = NestedFilterLens;
    this.PeriodNestedFilterLens = PeriodNestedFilterLens;
    this.PriceNestedFilterLens = PriceNestedFilterLens;
    this.applyFilterLens = applyFilterLens;
    this.brandLensListView = brandLensListView;
    this.button = button;
    this.clearFilterLensButton = clearFilterLensButton;
    this.colorLensListView = colorLensListView;
    this.exitFilterLensButton = exitFilterLensButton;
    this.fragmentFilterLens = fragmentFilterLens;
    this.gDIALensListView = gDIALensListView;
    this.leftLabelSeekBarLens = leftLabelSeekBarLens;
    this.periodLensListView = periodLensListView;
    this.progressbarBrandLens = progressbarBrandLens;
    this.progressbarColorLens = progressbarColorLens;
    this.progressbarPeriodLens = progressbarPeriodLens;
    this.progressbardia = progressbardia;
    this.rightLabelSeekBarLens = rightLabelSeekBarLens;
    this.seekBarPriceLens = seekBarPriceLens;
    this.textView32 = textView32;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
  }

  /**
   * Left abstract, so only a subclass decides how the value is stored in mLensviewmodel and when
   * the views are refreshed.
   */
  public abstract void setLensviewmodel(@Nullable LensViewModel lensviewmodel);

  /**
   * Returns null until a view model has been stored in mLensviewmodel, so callers must handle
   * null.
   */
  @Nullable
  public LensViewModel getLensviewmodel() {
    return mLensviewmodel;
  }

  /**
   * attachToRoot true adds the inflated view to root. With false, root only supplies the layout
   * parameters for the new root.
   */
  @NonNull
  public static FragmentFilterLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFilterLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both parent-taking inflate paths end here. The layout id selects this binding class inside
    // ViewDataBinding.
    return ViewDataBinding.<FragmentFilterLensBinding>inflateInternal(inflater, R.layout.fragment_filter_lens, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not applied. The caller must
   * attach the view.
   */
  @NonNull
  public static FragmentFilterLensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFilterLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFilterLensBinding>inflateInternal(inflater, R.layout.fragment_filter_lens, null, false, component);
  }

  /**
   * The view is expected to be the root of a fragment_filter_lens layout.
   */
  @NonNull
  public static FragmentFilterLensBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFilterLensBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base ViewDataBinding result to this type. The layout id chooses which binding is
    // created.
    return (FragmentFilterLensBinding)bind(component, view, R.layout.fragment_filter_lens);
  }
}
