/*
 * Binds a filter-type row made of a root ConstraintLayout, a tick ImageView and a CheckBox.
 * Pending work is kept as bits in mDirtyFlags: 0x4 asks for a full refresh and 0x2 marks a
 * checked-state change reported by the inverse listener. requestRebind later runs executeBindings,
 * which reads and clears the bits under the lock, sets the tick's visibility from the checkbox,
 * and attaches the listener on a full refresh. The type variable is stored, but no view reads it.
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
import com.zenvevel.kr.app.model.filter.TypeDetail;

/**
 * Shows the tick only while the type checkbox is checked, updating on every toggle.
 */
public class ItemFilterTypeBindingImpl extends ItemFilterTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // nameType is found by its id and placed into binding slot 2. Slots 0 and 1 come from
        // tagged views, whose tags the constructor then clears.
        sViewsWithIds.put(R.id.nameType, 2);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener nameTypeandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            synchronized(ItemFilterTypeBindingImpl.this) {
                // Bit 0x2 makes the next executeBindings read isChecked again and update the tick.
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
        }
    };

    public ItemFilterTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFilterTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (CheckBox) bindings[2]
            );
        this.checkedTypeFilter.setTag(null);
        this.csFilterType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4. executeBindings treats it like 0x2 through the mask
                // 0x6 and also attaches the checkbox listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means an executeBindings run is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 (BR.type) is accepted; other ids return false.
        if (7 == variableId) {
            setType((TypeDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setType(@Nullable TypeDetail Type) {
        // No rebind is requested because no view reads the type value.
        this.mType = Type;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0 is View.VISIBLE, so the tick shows unless the checkbox is unchecked.
        int checkedTypeFilterVisibility = 0;
        // 0x6 is 0x2 | 0x4. For example, a toggle sets only 0x2: visibility is updated, but the
        // listener is not attached again.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean nameTypeChecked = this.nameType.isChecked();
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= nameTypeChecked ? 0x10L : 0x8L;
            }
            // the tick is shown only while the checkbox is checked
            if (!nameTypeChecked) {
                checkedTypeFilterVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.checkedTypeFilter.setVisibility(checkedTypeFilterVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only under 0x4, so the listener is attached by the first pass after the
            // constructor's invalidateAll.
            CompoundButtonBindingAdapter.setListeners(this.nameType, (CompoundButton.OnCheckedChangeListener)null, nameTypeandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
