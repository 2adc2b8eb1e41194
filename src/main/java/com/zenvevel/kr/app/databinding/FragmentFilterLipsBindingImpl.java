/*
 * Builds a FragmentFilterLipsBinding from an inflated lips filter layout. A static table assigns
 * slots 1 to 26 to the views with ids, mapBindings collects them into a 27-slot array with the
 * root at 0, and the private constructor casts them and passes them to the superclass fields. The
 * dirty flags, locked on the binding, are set by invalidateAll, checked by hasPendingBindings and
 * cleared by executeBindings, which binds nothing else. Variable id 4 stores a LipsViewModel that
 * no view reads.
 */
package com.zenvevel.kr.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvevel.kr.app.R;

public class FragmentFilterLipsBindingImpl extends FragmentFilterLipsBinding {

    /**
     * Null means the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view resource ids and values are array slots; for example,
        // R.id.seekBarPriceLips goes to slot 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id._header_filter_lips, 1);
        sViewsWithIds.put(R.id.exitFilterLipsButton, 2);
        sViewsWithIds.put(R.id.textView32_lip, 3);
        sViewsWithIds.put(R.id.clearFilterLipsButton, 4);
        sViewsWithIds.put(R.id._divider_top_filter_lip, 5);
        sViewsWithIds.put(R.id._nested_filter_lips, 6);
        sViewsWithIds.put(R.id._linear_filter_lips, 7);
        sViewsWithIds.put(R.id._brand_nested_filter_lips, 8);
        sViewsWithIds.put(R.id.textView35_lip, 9);
        sViewsWithIds.put(R.id.brandLipsListView, 10);
        sViewsWithIds.put(R.id.progressbarBrandLips, 11);
        sViewsWithIds.put(R.id._type_nested_filter_lips, 12);
        sViewsWithIds.put(R.id.textView37_lip_type, 13);
        sViewsWithIds.put(R.id.typeLipsListView, 14);
        sViewsWithIds.put(R.id.progressbarTypeLips, 15);
        sViewsWithIds.put(R.id._texture_nested_filter_lips, 16);
        sViewsWithIds.put(R.id.textView37_lip_texture, 17);
        sViewsWithIds.put(R.id.textureLipsListView, 18);
        sViewsWithIds.put(R.id.progressbarTextureLips, 19);
        sViewsWithIds.put(R.id._price_nested_filter_lips, 20);
        sViewsWithIds.put(R.id.textView38_lip, 21);
        sViewsWithIds.put(R.id.seekBarPriceLips, 22);
        sViewsWithIds.put(R.id.leftLabelSeekBarLips, 23);
        sViewsWithIds.put(R.id.rightLabelSeekBarLips, 24);
        sViewsWithIds.put(R.id._divider_bot_filter_lip, 25);
        sViewsWithIds.put(R.id.applyFilterLips, 26);
    }

    public FragmentFilterLipsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 27 slots cover the root at 0 plus the highest table value, 26, which belongs to
        // applyFilterLips.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentFilterLipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, not table order: the first argument is
        // slot 8 (_brand_nested_filter_lips) and the fourteenth is slot 0, the root. Each cast
        // must match the view's real type, or it throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (com.jaygoo.widget.RangeSeekBar) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            );
        // Clears the root's tag once mapBindings is done, then setRootTag records this binding on
        // the root.
        this.fragmentFilterLips.setTag(null);
        setRootTag(root);
        // Leaves the new binding with a rebind already pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero flag counts as pending; 0x2L stays set until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Accepts only id 4. A value that is not a LipsViewModel throws ClassCastException, and
        // any other id returns false.
        if (4 == variableId) {
            setLipsviewmodel((com.zenvevel.kr.app.viewmodel.LipsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLipsviewmodel(@Nullable com.zenvevel.kr.app.viewmodel.LipsViewModel Lipsviewmodel) {
        // Stores the reference only; nothing is marked dirty, so no rebind follows.
        this.mLipsviewmodel = Lipsviewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no change is ever observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags without writing to any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
