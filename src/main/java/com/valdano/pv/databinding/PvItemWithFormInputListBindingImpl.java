/*
 * Binds the section root's visibility and its title from a PVItemListWithFormInputVM. The vm
 * setter marks bit 0x2, a change in the observed vm.hidden LiveData marks bit 0x1 through
 * onFieldChange, and invalidateAll sets 0x4. executeBindings takes the flags and re-registers the
 * LiveData observer. It then updates the root visibility for any of the three bits and the title
 * only for 0x2 or 0x4.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class PvItemWithFormInputListBindingImpl extends PvItemWithFormInputListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The RecyclerView at index 2 is found by id rather than by tag, so it is not tag-cleared, and
     * nothing is bound to it here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_list, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PvItemWithFormInputListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PvItemWithFormInputListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for vm.hidden.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, which matches both masks, so the first
        // pass binds the root and the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A new view model sets bit 0x2, which refreshes both the title and the hidden registration.
     */
    public void setVm(@Nullable com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
        // LiveData changes arrive with the field id BR._all; returning true makes the base class
        // request a rebind with bit 0x1 set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM vm = mVm;
        java.lang.Boolean vmHiddenGetValue = null;
        boolean vmHiddenBoolean = false;
        com.valdano.base.section.model.SectionComponentData vmComponentData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        java.lang.String vmComponentDataTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Re-registering on each pass moves the observer to the new vm's LiveData; a null
                // vm or a null hidden unregisters slot 0, and safeUnbox then yields false.
                updateLiveDataRegistration(0, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue = vmHidden.getValue();
                }


                // read ViewDataBinding.safeUnbox(vm.hidden.getValue())
                vmHiddenBoolean = ViewDataBinding.safeUnbox(vmHiddenGetValue);
            if ((dirtyFlags & 0x6L) != 0) {

                    if (vm != null) {
                        // read vm.componentData
                        vmComponentData = vm.getComponentData();
                    }


                    // A null vm or a null componentData leaves the title null.
                    if (vmComponentData != null) {
                        // read vm.componentData.title
                        vmComponentDataTitle = vmComponentData.getTitle();
                    }
            }
        }
        // Example: hidden changes from false to true and sets only 0x1; 0x1 & 0x7 is nonzero, so
        // the root is passed true for visibleUnless, while 0x1 & 0x6 is zero, so the title is left
        // alone.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingUtil.visibleUnless(this.mboundView0, vmHiddenBoolean);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, vmComponentDataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.hidden
        flag 1 (0x2L): vm
    flag mapping end*/
}
