/*
 * Links ten layouts to their generated binding classes, both by resource id and by view tag
 * string. getDataBinder turns an R.layout id into a local number from 1 to 10 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view carries that layout's exact tag
 * string and builds the matching binding. A layout outside the table gives null, a missing tag
 * throws RuntimeException, and a wrong tag throws IllegalArgumentException. getLayoutId does the
 * reverse lookup from tag string to resource id, and convertBrIdToString maps property ids to the
 * names declared in BR. collectDependencies returns the base adapters library's mapper as the one
 * dependency.
 */
package com.zenvevel.kr.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.databinding.DialogHambugerBindingImpl;
import com.zenvevel.kr.app.databinding.DialogNotifyBindingImpl;
import com.zenvevel.kr.app.databinding.FragmentFilterLensBindingImpl;
import com.zenvevel.kr.app.databinding.FragmentFilterLipsBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterBrandBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterColorBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterGdiaBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterPeriodBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterTextureBindingImpl;
import com.zenvevel.kr.app.databinding.ItemFilterTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout is not handled here.
   */
  private static final int LAYOUT_DIALOGHAMBUGER = 1;

  private static final int LAYOUT_DIALOGNOTIFY = 2;

  private static final int LAYOUT_FRAGMENTFILTERLENS = 3;

  private static final int LAYOUT_FRAGMENTFILTERLIPS = 4;

  private static final int LAYOUT_ITEMFILTERBRAND = 5;

  private static final int LAYOUT_ITEMFILTERCOLOR = 6;

  private static final int LAYOUT_ITEMFILTERGDIA = 7;

  private static final int LAYOUT_ITEMFILTERPERIOD = 8;

  private static final int LAYOUT_ITEMFILTERTEXTURE = 9;

  private static final int LAYOUT_ITEMFILTERTYPE = 10;

  /**
   * Keys are R.layout resource ids and values are the local numbers 1 to 10; the initial capacity
   * of 10 matches the ten entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_hambuger, LAYOUT_DIALOGHAMBUGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notify, LAYOUT_DIALOGNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_lens, LAYOUT_FRAGMENTFILTERLENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_lips, LAYOUT_FRAGMENTFILTERLIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_brand, LAYOUT_ITEMFILTERBRAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_color, LAYOUT_ITEMFILTERCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_gdia, LAYOUT_ITEMFILTERGDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_period, LAYOUT_ITEMFILTERPERIOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_texture, LAYOUT_ITEMFILTERTEXTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_type, LAYOUT_ITEMFILTERTYPE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id missing from the table this is 0, so the check fails and the method falls
    // through to return null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must equal the exact string checked in the matching case; a null tag
      // throws before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGHAMBUGER: {
          // Example: a view inflated from dialog_hambuger must be tagged layout/dialog_hambuger_0.
          // Any other tag, even one belonging to another of the ten layouts, throws instead of
          // returning null.
          if ("layout/dialog_hambuger_0".equals(tag)) {
            return new DialogHambugerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_hambuger is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTIFY: {
          if ("layout/dialog_notify_0".equals(tag)) {
            return new DialogNotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTERLENS: {
          if ("layout/fragment_filter_lens_0".equals(tag)) {
            return new FragmentFilterLensBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_lens is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTERLIPS: {
          if ("layout/fragment_filter_lips_0".equals(tag)) {
            return new FragmentFilterLipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_lips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERBRAND: {
          if ("layout/item_filter_brand_0".equals(tag)) {
            return new ItemFilterBrandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_brand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERCOLOR: {
          if ("layout/item_filter_color_0".equals(tag)) {
            return new ItemFilterColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERGDIA: {
          if ("layout/item_filter_gdia_0".equals(tag)) {
            return new ItemFilterGdiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_gdia is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERPERIOD: {
          if ("layout/item_filter_period_0".equals(tag)) {
            return new ItemFilterPeriodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_period is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERTEXTURE: {
          if ("layout/item_filter_texture_0".equals(tag)) {
            return new ItemFilterTextureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_texture is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERTYPE: {
          if ("layout/item_filter_type_0".equals(tag)) {
            return new ItemFilterTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_type is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout outside the table, because every local number from 1 to 10 has a
    // case that either returns or throws.
    return null;
  }

  /**
   * Variant for a layout with several root views. A null or empty array returns null, and
   * otherwise only the first view's tag is checked for null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so none of the ten layouts is built here, and a known layout with
      // a non-null tag still ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // This is the inverse of the tag checks in getDataBinder; for example,
    // layout/item_filter_type_0 gives R.layout.item_filter_type. The null check guards the
    // unboxing, so an unknown tag returns 0 instead of throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get without a default returns null, so any id outside 0 to 7 yields null rather
    // than a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each key equals the BR constant of the same name, so convertBrIdToString(3) returns
   * lensviewmodel, and both tables must change together when a property is added.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "colorlens");
      sKeys.put(2, "gDIA");
      sKeys.put(3, "lensviewmodel");
      sKeys.put(4, "lipsviewmodel");
      sKeys.put(5, "period");
      sKeys.put(6, "texture");
      sKeys.put(7, "type");
    }
  }

  /**
   * Keys are the tag strings that getDataBinder accepts and values are R.layout ids. As a nested
   * class, the map is built only when getLayoutId first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/dialog_hambuger_0", com.zenvevel.kr.app.R.layout.dialog_hambuger);
      sKeys.put("layout/dialog_notify_0", com.zenvevel.kr.app.R.layout.dialog_notify);
      sKeys.put("layout/fragment_filter_lens_0", com.zenvevel.kr.app.R.layout.fragment_filter_lens);
      sKeys.put("layout/fragment_filter_lips_0", com.zenvevel.kr.app.R.layout.fragment_filter_lips);
      sKeys.put("layout/item_filter_brand_0", com.zenvevel.kr.app.R.layout.item_filter_brand);
      sKeys.put("layout/item_filter_color_0", com.zenvevel.kr.app.R.layout.item_filter_color);
      sKeys.put("layout/item_filter_gdia_0", com.zenvevel.kr.app.R.layout.item_filter_gdia);
      sKeys.put("layout/item_filter_period_0", com.zenvevel.kr.app.R.layout.item_filter_period);
      sKeys.put("layout/item_filter_texture_0", com.zenvevel.kr.app.R.layout.item_filter_texture);
      sKeys.put("layout/item_filter_type_0", com.zenvevel.kr.app.R.layout.item_filter_type);
    }
  }
}
