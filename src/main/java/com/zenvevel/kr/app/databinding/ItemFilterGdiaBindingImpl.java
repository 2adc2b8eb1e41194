/*
 * Binds the GDIA filter row. mapBindings gathers the root ConstraintLayout and two child views
 * into a three-slot array; the constructor passes the children to ItemFilterGdiaBinding and keeps
 * the root. mDirtyFlags records whether a rebind is pending. setGDIA only stores the GDIADetail
 * and executeBindings only resets the flags, so no view is changed from the model.
 */
package com.zenvevel.kr.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.GDIADetail;

public class ItemFilterGdiaBindingImpl extends ItemFilterGdiaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array from mapBindings; slot 0 is the root, hence the size 3
        // below.
        sViewsWithIds.put(R.id.nameGDIA, 1);
        sViewsWithIds.put(R.id.checked_gDIA_filter_lens, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemFilterGdiaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFilterGdiaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (CheckBox) bindings[1]
            );
        // The root has no id entry, so it is read from slot 0 and its tag is cleared.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 2 selects the GDIA slot. Any other id returns false, and a value of another type
        // throws ClassCastException.
        if (2 == variableId) {
            setGDIA((GDIADetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGDIA(@Nullable GDIADetail GDIA) {
        this.mGDIA = GDIA;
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
