/*
 * Binds a popup button layout to one PopupButtonVM. The VM's componentData title becomes the
 * button text, and its observed hidden LiveData collapses or shows the root FrameLayout. setVm and
 * the LiveData callback set dirty bits and request a rebind, and executeBindings consumes them.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

public class NcPopupButtonBindingImpl extends NcPopupButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public NcPopupButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has two slots: the root FrameLayout at 0 and the button at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NcPopupButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, for the single LiveData slot 0 registered for Vm.hidden.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            );
        this.actionButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, contained in both masks 0x7 and 0x6, so the
                // next pass recomputes the text and the visibility.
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
            setVm((com.valdano.pv.core.widget.popupButton.PopupButtonVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valdano.pv.core.widget.popupButton.PopupButtonVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 recomputes both the title and the hidden registration, since the new VM may
            // expose a different LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field; any other id returns false and causes no
                // rebind.
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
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
            // The flags are copied and cleared under the lock so changes made during this pass
            // schedule another one.
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.popupButton.PopupButtonVM Vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden = null;
        java.lang.Boolean VmHiddenGetBooleanBoxBooleanTrue = null;
        com.valdano.base.section.model.SectionComponentData VmComponentData = null;
        java.lang.String VmComponentDataGetTitle = null;
        boolean VmHiddenGetBoolean = false;
        int VmHiddenViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                if (Vm != null) {
                    // read Vm.hidden
                    VmHidden = Vm.getHidden();
                }
                // The hidden LiveData is registered again on every pass through this block, so
                // switching VMs moves the observation to the new LiveData or clears it when null.
                updateLiveDataRegistration(0, VmHidden);


                if (VmHidden != null) {
                    // read Vm.hidden.getValue()
                    VmHiddenGetBooleanBoxBooleanTrue = VmHidden.getValue();
                }


                // read Vm.hidden.getValue() == true
                VmHiddenGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(VmHiddenGetBooleanBoxBooleanTrue);
            if((dirtyFlags & 0x7L) != 0) {
                if(VmHiddenGetBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }



                // read Vm.hidden.getValue() == true ? View.GONE : View.VISIBLE
                VmHiddenViewGONEViewVISIBLE = ((VmHiddenGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x6 excludes the hidden bit, so a hidden-only change leaves the title untouched.
        if ((dirtyFlags & 0x6L) != 0) {


                if (Vm != null) {
                    // read Vm.componentData
                    VmComponentData = Vm.getComponentData();
                }


                // The title is read once and not observed; a changed title appears only after
                // setVm or invalidateAll.
                if (VmComponentData != null) {
                    // read Vm.componentData.title
                    VmComponentDataGetTitle = VmComponentData.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, VmComponentDataGetTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Visibility is applied to the root view, not the button.
            this.mboundView0.setVisibility(VmHiddenViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
