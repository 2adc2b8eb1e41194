/*
 * Binds the period filter row so that its tick image follows the checkbox. The checkbox's
 * checked-change callback, installed through CompoundButtonBindingAdapter, sets dirty bit 0x2 and
 * requests a rebind. executeBindings then reads isChecked and shows or hides the tick. Bit 0x4
 * marks a full invalidation, which also installs that callback. The PeriodDetail slot is only
 * stored and never read here. Because the callback and the binding share mDirtyFlags, every access
 * to it is synchronized on this binding.
 */
package com.zenvevel.kr.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.zenvevel.kr.app.R;
import com.zenvevel.kr.app.model.filter.PeriodDetail;

public class ItemFilterPeriodBindingImpl extends ItemFilterPeriodBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.namePeriod, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener namePeriodandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            synchronized(ItemFilterPeriodBindingImpl.this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
        }
    };

    public ItemFilterPeriodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFilterPeriodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CheckBox) bindings[2]
            );
        this.checkedPeriodFilterLens.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It lies within mask 0x6, so the tick visibility is
                // recomputed, and it alone triggers installing the listener.
                mDirtyFlags = 0x4L;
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
        if (5 == variableId) {
            setPeriod((PeriodDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeriod(@Nullable PeriodDetail Period) {
        this.mPeriod = Period;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A callback arriving during the view updates
        // therefore sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int checkedPeriodFilterLensVisibility = 0;
        // Example: the user ticks the box and the callback sets 0x2. Since 0x2 & 0x6 is non-zero
        // and isChecked is true, the visibility stays 0 (View.VISIBLE) and the tick shows;
        // unticking gives View.GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean namePeriodChecked = this.namePeriod.isChecked();
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= namePeriodChecked ? 0x10L : 0x8L;
            }
            // the tick is shown only while the checkbox is checked
            if (!namePeriodChecked) {
                checkedPeriodFilterLensVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.checkedPeriodFilterLens.setVisibility(checkedPeriodFilterLensVisibility);
        }
        // Only a full invalidation reaches here, so the callback is installed once per
        // invalidateAll and not after each tick change.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.namePeriod, (CompoundButton.OnCheckedChangeListener)null, namePeriodandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
