/*
 * Keeps a two-button action widget in step with its view model and component data. Setters and
 * observable callbacks set bits in mDirtyFlags and request a rebind, and executeBindings reads
 * those bits to decide what to re-read and which views to update. The view model supplies title,
 * hidden and in-progress observables, watched in local slots 0 to 2. The data object supplies only
 * the rounded-button flag. Both buttons get the same title and progress state; the rounded flag
 * goes to visibility helpers for both buttons, and hidden goes to the root layout.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

import obsavex.util.BindingUtil;

public class PvNcActionWidgetBindingImpl extends PvNcActionWidgetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PvNcActionWidgetBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: index 0 is the root RelativeLayout, and 1 and 2 are the
        // two ProgressButtons, cast in that order by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PvNcActionWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 3 is the number of observed slots, matching onFieldChange cases 0 to 2 (title,
        // hidden, inProgress), not the view count given to mapBindings.
        super(bindingComponent, root, 3
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[1]
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[2]
            );
        this.actionView.setTag(null);
        this.actionViewRounded.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass sets text, progress and visibility on every view, even while vm and data
        // are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is the catch-all bit and is part of every mask in
                // executeBindings, so on its own it makes every branch run.
                mDirtyFlags = 0x20L;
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
     * Returns false for any id other than vm or data and changes nothing; an object of the wrong
     * type for vm or data throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM) variable);
        }
        else if (BR.data == variableId) {
            setData((com.valdano.pv.core.widget.actionWidget.PVActionWidgetComponentData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM Vm) {
        // Bit 0x8 is in masks 0x29, 0x2a and 0x2c, so a new vm re-reads and re-registers all three
        // of its observables but leaves the rounded-button state alone.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setData(com.valdano.pv.core.widget.actionWidget.PVActionWidgetComponentData Data) {
        // Bit 0x10 appears only in mask 0x30, so a new data object re-evaluates just the
        // rounded-button visibility.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in executeBindings' registration calls; an unknown
        // slot returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> Vm_title, int fieldId) {
        // Only a whole-object change (BR._all) marks the title dirty, and returning true signals
        // that a rebind is needed; the two handlers below follow the same rule with bits 0x2 and
        // 0x4.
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
    private boolean onChangeVmInProgress(androidx.databinding.ObservableBoolean Vm_inProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        java.lang.Boolean vmHiddenGetValue = null;
        boolean vmInProgressGet = false;
        com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM vm = mVm;
        boolean dataIsRoundedButton = false;
        com.valdano.pv.core.widget.actionWidget.PVActionWidgetComponentData data = mData;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = false;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        androidx.databinding.ObservableBoolean vmInProgress = null;

        // 0x2f covers the catch-all bit, vm and its three fields but not data (0x10), so a
        // data-only change skips every vm read. Below, 0x29 is catch-all, vm or title.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {


                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Slot 0 ties later title changes to onFieldChange case 0 and is refreshed on
                // every pass that re-reads the title.
                updateRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.get()
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {


                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Observing a LiveData in androidx data binding needs a lifecycle owner on the
                // binding before value changes arrive in slot 1.
                updateLiveDataRegistration(1, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue = vmHidden.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
            }
            // 0x2c is catch-all, vm or inProgress; vmInProgressGet stays false when vm or its
            // observable is null.
            if ((dirtyFlags & 0x2cL) != 0) {


                if (vm != null) {
                    // read vm.inProgress
                    vmInProgress = vm.getInProgress();
                }
                updateRegistration(2, vmInProgress);


                if (vmInProgress != null) {
                    // read vm.inProgress.get()
                    vmInProgressGet = vmInProgress.get();
                }
            }
        }
        // 0x30 is catch-all or data; dataIsRoundedButton stays false when data is null.
        if ((dirtyFlags & 0x30L) != 0) {



                if (data != null) {
                    // read data.isRoundedButton
                    dataIsRoundedButton = data.isRoundedButton();
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            BindingUtil.visibleUnless(this.actionView, dataIsRoundedButton);
            BindingUtil.goneUnless(this.actionViewRounded, dataIsRoundedButton);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            this.actionView.setInProgress(vmInProgressGet);
            this.actionViewRounded.setInProgress(vmInProgressGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.actionView.setText(vmTitleGet);
            this.actionViewRounded.setText(vmTitleGet);
        }
        // A null vm, a null LiveData or an unset value unboxes to false before it reaches
        // visibleUnless for the root layout.
        if ((dirtyFlags & 0x2aL) != 0) {

            BindingUtil.visibleUnless(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.hidden
        flag 2 (0x4L): vm.inProgress
        flag 3 (0x8L): vm
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
