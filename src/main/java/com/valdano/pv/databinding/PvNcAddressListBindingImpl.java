/*
 * Binds an address list's RecyclerView visibility to the view model's hidden LiveData. setVm and
 * LiveData callbacks set bits in mDirtyFlags and request a rebind. executeBindings then re-reads
 * hidden, re-registers its observer in slot 0, and sets the list to GONE when hidden is true and
 * to VISIBLE otherwise.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

public class PvNcAddressListBindingImpl extends PvNcAddressListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public PvNcAddressListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // There is a single binding: index 0 is the RecyclerView, which is also the root, so there
        // is no separate root-view field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PvNcAddressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed slot, vm.hidden.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.rvList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit and lies inside mask 0x7, so the first pass sets
                // visibility even with no vm.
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

    /**
     * Returns false for any id other than BR.vm and leaves state unchanged; a wrong object type
     * throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM Vm) {
        // Bit 0x2 is inside mask 0x7, so a new vm re-reads hidden and re-registers slot 0 against
        // that vm's LiveData.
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
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> Vm_hidden, int fieldId) {
        // A LiveData change reported as BR._all marks bit 0x1 and returns true; other field ids
        // are ignored.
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
            // Taken and cleared under the lock, so a change that arrives mid-pass is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM vm = mVm;
        java.lang.Boolean vmHiddenGetValue = null;
        int vmHiddenViewVISIBLEVmHiddenViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;

        // 0x7 spans every input bit (hidden, vm, catch-all), so any pending change redoes the
        // whole read.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // In androidx data binding, LiveData changes arrive in slot 0 only when the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(0, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue = vmHidden.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())) ? (View.GONE) : (View.VISIBLE)
                vmHiddenViewVISIBLEVmHiddenViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: hidden true gives View.GONE. A false value, a null vm, a null LiveData or an
        // unset value all unbox to false and give View.VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.rvList.setVisibility(vmHiddenViewVISIBLEVmHiddenViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.hidden
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
    flag mapping end*/
}
