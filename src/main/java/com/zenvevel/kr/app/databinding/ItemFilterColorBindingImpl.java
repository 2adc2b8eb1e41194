/*
 * Connects the colour filter row's views to a ColorDetail slot. mapBindings collects the five
 * views into an array, and the private constructor hands them to the base class. A dirty-flag long
 * tracks whether a rebind is pending. The single variable, set through setVariable or
 * setColorlens, is stored without marking anything dirty, and executeBindings only clears the
 * flags, so no view is written from the model here.
 */
package com.zenvevel.kr.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.ColorDetail;

public class ItemFilterColorBindingImpl extends ItemFilterColorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array mapBindings returns. Slot 0 is the root, so the
        // numbers here run 1 to 4 and the array size passed below is 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hex_color_filter_lens_view, 1);
        sViewsWithIds.put(R.id.color_tick_filter_lens_view, 2);
        sViewsWithIds.put(R.id.check_color_filter_lens_view, 3);
        sViewsWithIds.put(R.id.name_color_filter_lens_view, 4);
    }

    public ItemFilterColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFilterColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[3]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        // Clearing the root's tag and then calling setRootTag records this binding on the root
        // view, so it can be found from that view later.
        this.csItemFilterColor.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only invalidation bit; any non-zero value keeps hasPendingBindings
                // true until executeBindings runs.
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
        // Id 1 is the only id accepted. Any other id returns false, and a value that is not a
        // ColorDetail throws ClassCastException.
        if (1 == variableId) {
            setColorlens((ColorDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setColorlens(@Nullable ColorDetail Colorlens) {
        this.mColorlens = Colorlens;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
