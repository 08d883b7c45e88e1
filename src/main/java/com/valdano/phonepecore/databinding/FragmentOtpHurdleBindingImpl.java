/*
 * Connects the OtpHurdle layout to an OtpHurdleViewModel. setVm stores the model, and each of the
 * model's seven LiveData values is observed in its own slot, so any change sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings takes a snapshot of those bits, reads only
 * the LiveData whose masks match, and pushes the results into the pin view, error text, timer
 * group, resend controls, subtitle, submit button and time counter. Clicks on the resend icon and
 * resend text return through _internalCallbackOnClick, which forwards both to the model. Every
 * read and write of mDirtyFlags is guarded by synchronized(this).
 */
package com.valdano.phonepecore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.phonepecore.BR;
import com.valdano.phonepecore.R;

/**
 * Implementing the Listener interface lets both OnClickListener instances route clicks back into
 * _internalCallbackOnClick with their own ids.
 */
public class FragmentOtpHurdleBindingImpl extends FragmentOtpHurdleBinding implements com.valdano.phonepecore.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only tvTitle, barrier_otp and tv_time_remaining are found by id, in slots 9 to 11. The
        // other views fill slots 0 to 8, and the constructor clears their tags after casting them,
        // for 12 slots in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.barrier_otp, 10);
        sViewsWithIds.put(R.id.tv_time_remaining, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mCallback1 serves ivResendOtp and mCallback2 serves tvResendOtp. The id each is built with
     * arrives as sourceId in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public FragmentOtpHurdleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOtpHurdleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData observer slots, 0 to 6, one for each model property handled
        // in onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (com.valdano.hurdleui.view.pin.BoxPinView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        this.etHurdle.setTag(null);
        this.grpTimer.setTag(null);
        this.ivResendOtp.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvErrorMsg.setTag(null);
        this.tvResendOtp.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvSubmit.setTag(null);
        this.tvTimeCounter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.valdano.phonepecore.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.valdano.phonepecore.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets 0x100, which every property mask in executeBindings includes. The
        // first pass therefore reads all properties and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here because 0x100 alone forces every branch. Any
                // bits set earlier would add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit counts as pending, including the all-ones starting value set before the first
        // pass.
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
        // Only BR.vm is accepted; any other id returns false, so the caller knows this binding has
        // no such variable. A value of the wrong type fails the cast with a ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.valdano.hurdleui.viewmodel.OtpHurdleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.hurdleui.viewmodel.OtpHurdleViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x80 marks the model itself as changed. It appears in every property mask, so
            // swapping models rereads every LiveData and re-registers each slot against the new
            // model, and a null model sends the default values to the views.
            mDirtyFlags |= 0x80L;
        }
        // Observers of this binding's vm property hear about the change before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // displayErrorMessage, 1 shouldDisableSubmit, 2 timeRemaining, 3 showResendOtp, 4
        // pinLength, 5 subTitleText, 6 isHurdleOtpResendEnabled. The helpers map these slots to
        // dirty bits 0x1 through 0x40 in the same order.
        switch (localFieldId) {
            case 0 :
                return onChangeVmDisplayErrorMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmShouldDisableSubmit((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmTimeRemaining((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmShowResendOtp((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmPinLength((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeVmSubTitleText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 6 :
                return onChangeVmIsHurdleOtpResendEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    private boolean onChangeVmDisplayErrorMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmDisplayErrorMessage, int fieldId) {
        // Only a change reported under BR._all sets the bit and returns true, which makes the base
        // class schedule a rebind; any other fieldId is ignored. The six helpers below follow the
        // same pattern with bits 0x2, 0x4, 0x8, 0x10, 0x20 and 0x40.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShouldDisableSubmit(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShouldDisableSubmit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTimeRemaining(androidx.lifecycle.MutableLiveData<java.lang.String> VmTimeRemaining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowResendOtp(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowResendOtp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPinLength(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmPinLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSubTitleText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> VmSubTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsHurdleOtpResendEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsHurdleOtpResendEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x40 is tested only by the 0x1c8 masks, so a change to the enabled flag
                    // refreshes the timer group. The resend views' mask 0x188 leaves this bit out.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the flags cleared under the lock. A LiveData change that
        // arrives during the pass then sets a fresh bit and triggers another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These starting values are what the views receive when vm or a LiveData is null: false, 0
        // or null. safeUnbox turns a null Boolean or Integer into false or 0 in the same way.
        boolean androidxDatabindingViewDataBindingSafeUnboxVmDisplayErrorMessage = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmDisplayErrorMessage = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmPinLength = null;
        java.lang.String vmTimeRemainingGetValue = null;
        com.valdano.hurdleui.viewmodel.OtpHurdleViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShouldDisableSubmit = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValueAndroidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit = false;
        int androidxDatabindingViewDataBindingSafeUnboxVmPinLength = 0;
        java.lang.CharSequence vmSubTitleTextGetValue = null;
        int vmShowResendOtpViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTimeRemaining = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowResendOtp = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtp = false;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> vmSubTitleText = null;
        int vmErrorMsgViewVISIBLEViewGONE = 0;
        int vmShowResendOtpViewVISIBLEViewGONEGrpTimerGVISIBLEGrpTimerGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtpAndroidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled = false;
        boolean vmShowResendOtpGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsHurdleOtpResendEnabled = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled = false;

        // 0x1ff covers the seven property bits plus 0x80 (model changed) and 0x100 (full refresh).
        // Each inner block tests its own property bit together with 0x180.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is 0x100 | 0x80 | 0x1, so this block runs on a full refresh, a model swap or a
            // displayErrorMessage change. For example, true gives tvErrorMsg VISIBLE and puts
            // etHurdle in error state, while false or null gives GONE and clears the error state.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (vm != null) {
                        // read vm.displayErrorMessage
                        vmDisplayErrorMessage = vm.getDisplayErrorMessage();
                    }
                    // The registration is made every time the block runs, even when the LiveData
                    // is null, so slot 0 always follows the current model's LiveData.
                    updateLiveDataRegistration(0, vmDisplayErrorMessage);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.displayErrorMessage)
                    androidxDatabindingViewDataBindingSafeUnboxVmDisplayErrorMessage = androidx.databinding.ViewDataBinding.safeUnbox(vmDisplayErrorMessage != null ? vmDisplayErrorMessage.getValue() : null);
                // Bits from 0x200 upward are set only in the local copy, to record which branch
                // this pass took. They never reach mDirtyFlags.
                if((dirtyFlags & 0x181L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmDisplayErrorMessage) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.displayErrorMessage) ? View.VISIBLE : View.GONE
                    vmErrorMsgViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmDisplayErrorMessage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x182 drives the submit button, which is enabled when shouldDisableSubmit is not
            // true. For example, true gives disabled, and false or null (unboxed to false) gives
            // enabled, so the button starts enabled before any value is posted.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (vm != null) {
                        // read vm.shouldDisableSubmit
                        vmShouldDisableSubmit = vm.getShouldDisableSubmit();
                    }
                    updateLiveDataRegistration(1, vmShouldDisableSubmit);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.shouldDisableSubmit)
                    androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit = androidx.databinding.ViewDataBinding.safeUnbox(vmShouldDisableSubmit != null ? vmShouldDisableSubmit.getValue() : null);
                    // read !(androidx.databinding.ViewDataBinding.safeUnbox(vm.shouldDisableSubmit))
                    androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValue = !(androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(!(androidx.databinding.ViewDataBinding.safeUnbox(vm.shouldDisableSubmit)))
                    androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValueAndroidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValue));
            }
            // The time string is passed through unchanged, so a null value or a missing model
            // reaches tvTimeCounter as null text.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (vm != null) {
                        // read vm.timeRemaining
                        vmTimeRemaining = vm.getTimeRemaining();
                    }
                    updateLiveDataRegistration(2, vmTimeRemaining);


                    if (vmTimeRemaining != null) {
                        // read vm.timeRemaining.getValue()
                        vmTimeRemainingGetValue = vmTimeRemaining.getValue();
                    }
            }
            // 0x1c8 is 0x100 | 0x80 | 0x40 | 0x8. showResendOtp is reread when either it or
            // isHurdleOtpResendEnabled changes, because the timer group depends on both values.
            if ((dirtyFlags & 0x1c8L) != 0) {

                    if (vm != null) {
                        // read vm.showResendOtp
                        vmShowResendOtp = vm.getShowResendOtp();
                    }
                    updateLiveDataRegistration(3, vmShowResendOtp);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showResendOtp)
                    androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtp = androidx.databinding.ViewDataBinding.safeUnbox(vmShowResendOtp != null ? vmShowResendOtp.getValue() : null);
                if((dirtyFlags & 0x188L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtp) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read !(androidx.databinding.ViewDataBinding.safeUnbox(vm.showResendOtp))
                vmShowResendOtpGetValue = !androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtp;
                if((dirtyFlags & 0x1c8L) != 0) {
                    // 0x400 is set only when showResendOtp is false. That bit gates the read of
                    // isHurdleOtpResendEnabled below, so the enabled flag is neither read nor
                    // re-registered while resend is shown.
                    if(vmShowResendOtpGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showResendOtp) ? View.VISIBLE : View.INVISIBLE
                    vmShowResendOtpViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtp) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x190 drives the pin length. A null value or a missing model unboxes to 0 and is
            // passed to setCodeLength as 0.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (vm != null) {
                        // read vm.pinLength
                        vmPinLength = vm.getPinLength();
                    }
                    updateLiveDataRegistration(4, vmPinLength);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.pinLength)
                    androidxDatabindingViewDataBindingSafeUnboxVmPinLength = androidx.databinding.ViewDataBinding.safeUnbox(vmPinLength != null ? vmPinLength.getValue() : null);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (vm != null) {
                        // read vm.subTitleText
                        vmSubTitleText = vm.getSubTitleText();
                    }
                    updateLiveDataRegistration(5, vmSubTitleText);


                    if (vmSubTitleText != null) {
                        // read vm.subTitleText.getValue()
                        vmSubTitleTextGetValue = vmSubTitleText.getValue();
                    }
            }
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isHurdleOtpResendEnabled)
        if ((dirtyFlags & 0x400L) != 0) {

                // This runs only when this pass set the 0x400 branch bit, meaning showResendOtp
                // was false. Otherwise the enabled flag stays false.
                if (vm != null) {
                    // read vm.isHurdleOtpResendEnabled
                    vmIsHurdleOtpResendEnabled = vm.isHurdleOtpResendEnabled();
                }
                // Slot 6 is registered only on passes that reach this branch.
                updateLiveDataRegistration(6, vmIsHurdleOtpResendEnabled);


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isHurdleOtpResendEnabled)
                androidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled = androidx.databinding.ViewDataBinding.safeUnbox(vmIsHurdleOtpResendEnabled != null ? vmIsHurdleOtpResendEnabled.getValue() : null);
        }

        // grpTimer is VISIBLE only when showResendOtp is false and isHurdleOtpResendEnabled is
        // true. For example: false and true gives VISIBLE; showResendOtp true skips the enabled
        // read, leaving it false, so GONE; both null unbox to false and true-branch false, so
        // GONE.
        if ((dirtyFlags & 0x1c8L) != 0) {

                // read !(androidx.databinding.ViewDataBinding.safeUnbox(vm.showResendOtp)) ? androidx.databinding.ViewDataBinding.safeUnbox(vm.isHurdleOtpResendEnabled) : false
                androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtpAndroidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled = ((vmShowResendOtpGetValue) ? (androidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled) : (false));
            if((dirtyFlags & 0x1c8L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtpAndroidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read (!(androidx.databinding.ViewDataBinding.safeUnbox(vm.showResendOtp)) ? androidx.databinding.ViewDataBinding.safeUnbox(vm.isHurdleOtpResendEnabled) : false) ? View.VISIBLE : View.GONE
                vmShowResendOtpViewVISIBLEViewGONEGrpTimerGVISIBLEGrpTimerGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmShowResendOtpAndroidxDatabindingViewDataBindingSafeUnboxVmIsHurdleOtpResendEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.etHurdle.setCodeLength(androidxDatabindingViewDataBindingSafeUnboxVmPinLength);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The same boolean drives both calls, so the pin view's error state and the error
            // message always switch together.
            this.etHurdle.setErrorState(androidxDatabindingViewDataBindingSafeUnboxVmDisplayErrorMessage);
            this.tvErrorMsg.setVisibility(vmErrorMsgViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c8L) != 0) {

            this.grpTimer.setVisibility(vmShowResendOtpViewVISIBLEViewGONEGrpTimerGVISIBLEGrpTimerGONE);
        }
        // Listeners are attached only on a full refresh (0x100), because setVm never sets that
        // bit. The callbacks read mVm at click time, so they follow model changes without being
        // reattached.
        if ((dirtyFlags & 0x100L) != 0) {

            this.ivResendOtp.setOnClickListener(mCallback1);
            this.tvResendOtp.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // INVISIBLE rather than GONE keeps the hidden resend icon and text taking up their
            // space in the layout.
            this.ivResendOtp.setVisibility(vmShowResendOtpViewVISIBLEViewINVISIBLE);
            this.tvResendOtp.setVisibility(vmShowResendOtpViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, vmSubTitleTextGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.tvSubmit.setEnabled(androidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmitVmShouldDisableSubmitGetValueAndroidxDatabindingViewDataBindingSafeUnboxVmShouldDisableSubmit);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeCounter, vmTimeRemainingGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is 1 for a click on ivResendOtp and 2 for a click on tvResendOtp. Both cases
        // call onResendOtpClicked, and a click made while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // vm
                com.valdano.hurdleui.viewmodel.OtpHurdleViewModel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    vm.onResendOtpClicked();
                }
                break;
            }
            case 2: {
                // vm
                com.valdano.hurdleui.viewmodel.OtpHurdleViewModel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    vm.onResendOtpClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
