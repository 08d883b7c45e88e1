/*
 * Binds a sticky bottom bar layout to typed view references: left, middle and right containers
 * around a ProgressButton action button. It declares no variables, so a rebind does nothing but
 * clear the pending flag. The public constructor resolves the views into an indexed array, and the
 * private one casts those views and hands them to the parent class.
 */
package com.valdano.base.section.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.ui.progressButton.ProgressButton;

public class SectionBottomButtonV2BindingImpl extends SectionBottomButtonV2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
     * slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_sticky_container, 1);
        sViewsWithIds.put(R.id.stickyContainerDivider, 2);
        sViewsWithIds.put(R.id.ll_left_container, 3);
        sViewsWithIds.put(R.id.ll_middle_container, 4);
        sViewsWithIds.put(R.id.action_button, 5);
        sViewsWithIds.put(R.id.ll_right_container, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public SectionBottomButtonV2BindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SectionBottomButtonV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type and passed in the order the parent constructor
        // expects, which is not slot order.
        super(bindingComponent, root, 0
            , (ProgressButton) bindings[5]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (View) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the root carried while it was mapped, and setRootTag then links the root
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, and with no variables it just marks one pass as
                // pending.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass has nothing to write to views, so it only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    /**
     * invalidateAll overwrites this with 0x1 at the end of the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
