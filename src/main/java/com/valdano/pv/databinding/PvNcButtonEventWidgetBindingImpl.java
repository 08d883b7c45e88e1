/*
 * Binds the widget's label and container visibility to two LiveData values on the view model, and
 * sends taps on the image button to vm.sendEvent. Setters and LiveData callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings turns those bits into re-reads of
 * titleTextLiveData (slot 0) and hidden (slot 1), and then into view updates. The click listener
 * is attached only on passes where the catch-all bit 0x8 is set, while the tap handler reads mVm
 * at the moment of the click.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

import obsavex.util.BindingUtil;

public class PvNcButtonEventWidgetBindingImpl extends PvNcButtonEventWidgetBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PvNcButtonEventWidgetBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets 3 for the three views (container at 0, button at 1, label at 2), while
        // the super call below passes 2, the number of observed LiveData slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PvNcButtonEventWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.captureBtn.setTag(null);
        this.captureTxt.setTag(null);
        this.llCaptureMedia.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        // Called last, so mCallback1 already exists before any binding pass can attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this method sets 0x8; it lies in masks 0xd, 0xe and 0x8, so the next pass
                // rebinds text, visibility and the click listener.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 is in masks 0xd and 0xe but not 0x8, so a new vm refreshes text and visibility
     * without re-attaching the click listener, which reads mVm at tap time anyway.
     */
    public void setVm(com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is titleTextLiveData and slot 1 is hidden, matching the
        // updateLiveDataRegistration calls in executeBindings; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitleTextLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitleTextLiveData(androidx.lifecycle.LiveData<java.lang.String> Vm_titleTextLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> Vm_hidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleTextLiveDataGetValue = null;
        com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM vm = mVm;
        androidx.lifecycle.LiveData<java.lang.String> vmTitleTextLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        java.lang.Boolean vmHiddenGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = false;

        // 0xf covers every input bit, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is catch-all 0x8, vm 0x4 or title 0x1; the title stays null when vm, the
            // LiveData or its value is null.
            if ((dirtyFlags & 0xdL) != 0) {


                if (vm != null) {
                    // read vm.titleTextLiveData
                    vmTitleTextLiveData = vm.getTitleTextLiveData();
                }
                // In androidx data binding, LiveData changes reach onFieldChange only once the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(0, vmTitleTextLiveData);


                if (vmTitleTextLiveData != null) {
                    // read vm.titleTextLiveData.getValue()
                    vmTitleTextLiveDataGetValue = vmTitleTextLiveData.getValue();
                }
            }
            // 0xe is catch-all, vm or hidden; a null vm, LiveData or value leaves the unboxed flag
            // false.
            if ((dirtyFlags & 0xeL) != 0) {


                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                updateLiveDataRegistration(1, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue = vmHidden.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
            }
        }
        // Runs only on the first pass or after invalidateAll; setVm alone never reaches this
        // branch.
        if ((dirtyFlags & 0x8L) != 0) {

            this.captureBtn.setOnClickListener(mCallback1);
        }
        // The unqualified BindingUtil resolves through the file's single import to
        // obsavex.util.BindingUtil; it receives a null title when any link in
        // vm.titleTextLiveData.getValue() is null.
        if ((dirtyFlags & 0xdL) != 0) {

            // This helper comes from obsavex.binding, unlike visibleUnless below, which comes
            // from obsavex.util.
            BindingUtil.setTextWithVisibility(this.captureTxt, vmTitleTextLiveDataGetValue);
        }
        // The same obsavex.util class, named in full, applied to the container mapped at index 0.
        if ((dirtyFlags & 0xeL) != 0) {

            obsavex.util.BindingUtil.visibleUnless(this.llCaptureMedia, androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.titleTextLiveData
        flag 1 (0x2L): vm.hidden
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reading mVm here means the vm most recently set receives the event; with no vm set, the
        // tap does nothing.
        com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.sendEvent();
        }
    }
}
