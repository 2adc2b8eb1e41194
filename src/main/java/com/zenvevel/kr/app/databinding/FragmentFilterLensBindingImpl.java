/*
 * Wraps an inflated lens filter layout and exposes its views as one binding object. A static table
 * gives each view with an id its own slot, mapBindings fills a 31-slot array from the root, and
 * the private constructor casts each slot and hands it to the FragmentFilterLensBinding
 * superclass. A long dirty-flag field, guarded by locking on the binding, tracks pending work:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * clears it. A LensViewModel can be stored through setVariable or setLensviewmodel, but
 * executeBindings writes nothing to any view, so the stored model does not change what is shown.
 */
package com.zenvevel.kr.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvevel.kr.app.R;

public class FragmentFilterLensBindingImpl extends FragmentFilterLensBinding {

    /**
     * Null tells mapBindings that this layout has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array. Slot 0 is kept for the
        // root, so the table uses slots 1 to 30.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id._header_filter_lens, 1);
        sViewsWithIds.put(R.id.exitFilterLensButton, 2);
        sViewsWithIds.put(R.id.textView32, 3);
        sViewsWithIds.put(R.id.clearFilterLensButton, 4);
        sViewsWithIds.put(R.id._divider_top_filter, 5);
        sViewsWithIds.put(R.id._nested_filter_lens, 6);
        sViewsWithIds.put(R.id._linear_filter_lens, 7);
        sViewsWithIds.put(R.id._brand_nested_filter_lens, 8);
        sViewsWithIds.put(R.id.textView35, 9);
        sViewsWithIds.put(R.id.brandLensListView, 10);
        sViewsWithIds.put(R.id.progressbarBrandLens, 11);
        sViewsWithIds.put(R.id._color_nested_filter_lens, 12);
        sViewsWithIds.put(R.id.textView36, 13);
        sViewsWithIds.put(R.id.colorLensListView, 14);
        sViewsWithIds.put(R.id.progressbarColorLens, 15);
        sViewsWithIds.put(R.id._period_nested_filter_lens, 16);
        sViewsWithIds.put(R.id.textView37, 17);
        sViewsWithIds.put(R.id.periodLensListView, 18);
        sViewsWithIds.put(R.id.progressbarPeriodLens, 19);
        sViewsWithIds.put(R.id._gdia_nested_filter_lens, 20);
        sViewsWithIds.put(R.id.button, 21);
        sViewsWithIds.put(R.id.gDIALensListView, 22);
        sViewsWithIds.put(R.id.progressbardia, 23);
        sViewsWithIds.put(R.id._price_nested_filter_lens, 24);
        sViewsWithIds.put(R.id.textView38, 25);
        sViewsWithIds.put(R.id.seekBarPriceLens, 26);
        sViewsWithIds.put(R.id.leftLabelSeekBarLens, 27);
        sViewsWithIds.put(R.id.rightLabelSeekBarLens, 28);
        sViewsWithIds.put(R.id._divider_bot_filter, 29);
        sViewsWithIds.put(R.id.applyFilterLens, 30);
    }

    public FragmentFilterLensBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 31 slots: the root at 0 plus the highest table value, 30, which belongs to
        // applyFilterLens.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentFilterLensBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the table order. bindings[2],
        // the view stored under exitFilterLensButton, is cast to ImageButton, and bindings[0], the
        // root, is cast to ConstraintLayout. If a slot holds a view of another type, the cast
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (com.jaygoo.widget.RangeSeekBar) bindings[26]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            );
        // mapBindings has already run, so the root's tag is cleared here before setRootTag records
        // this binding on the root view.
        this.fragmentFilterLens.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so a rebind is requested as soon as it exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // sets it back to zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on the binding so this read does not interleave with invalidateAll or
        // executeBindings writing the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted, and its value is cast to LensViewModel. A null value passes the
        // cast, but an object of another type throws ClassCastException. Any other id leaves the
        // binding unchanged and returns false.
        if (3 == variableId) {
            setLensviewmodel((com.zenvevel.kr.app.viewmodel.LensViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLensviewmodel(@Nullable com.zenvevel.kr.app.viewmodel.LensViewModel Lensviewmodel) {
        // Stores the reference only; no flag is set and no rebind is requested.
        this.mLensviewmodel = Lensviewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed up is 0), so there is
        // never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; no view receives a value from the view
            // model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
