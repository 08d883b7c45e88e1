/*
 * Binds the second popup button layout to one PopupButtonVM. It works like the first popup button
 * binding, except that the observed hidden value feeds BindingUtil.visibleUnless on actionText
 * rather than the visibility of the root. Dirty bits: 0x1 hidden LiveData, 0x2 VM, 0x4 full
 * invalidation.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

import obsavex.util.BindingUtil;

public class NcPopupButtonV2BindingImpl extends NcPopupButtonV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public NcPopupButtonV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has two slots: the root LinearLayout at 0, exposed as llLabelField,
        // and the text view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NcPopupButtonV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count for the single LiveData slot registered for Vm.hidden.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.actionText.setTag(null);
        this.llLabelField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks used by executeBindings, so a full pass sets the text and
                // the hidden state.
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
            // Bit 0x2 recomputes the title and registers the new VM's hidden LiveData again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists; other ids return false and schedule no rebind.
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
            // The flags are copied and cleared under the lock so changes during this pass schedule
            // another one.
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.popupButton.PopupButtonVM Vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden = null;
        java.lang.Boolean VmHiddenGetBooleanBoxBooleanTrue = null;
        com.valdano.base.section.model.SectionComponentData VmComponentData = null;
        java.lang.String VmComponentDataGetTitle = null;
        boolean VmHiddenGetBoolean = false;

        if ((dirtyFlags & 0x7L) != 0) {


                if (Vm != null) {
                    // read Vm.hidden
                    VmHidden = Vm.getHidden();
                }
                // Registration follows the current VM's LiveData and is cleared when there is
                // none.
                updateLiveDataRegistration(0, VmHidden);


                if (VmHidden != null) {
                    // read Vm.hidden.getValue()
                    VmHiddenGetBooleanBoxBooleanTrue = VmHidden.getValue();
                }


                // read Vm.hidden.getValue() == true
                VmHiddenGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(VmHiddenGetBooleanBoxBooleanTrue);
        }
        if ((dirtyFlags & 0x6L) != 0) {


                if (Vm != null) {
                    // read Vm.componentData
                    VmComponentData = Vm.getComponentData();
                }


                // The title is read without observation; it refreshes only after setVm or
                // invalidateAll.
                if (VmComponentData != null) {
                    // read Vm.componentData.title
                    VmComponentDataGetTitle = VmComponentData.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, VmComponentDataGetTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Only actionText is affected; the llLabelField root's visibility is never set here.
            BindingUtil.visibleUnless(this.actionText, VmHiddenGetBoolean);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
