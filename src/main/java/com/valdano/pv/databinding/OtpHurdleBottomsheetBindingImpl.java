/*
 * Connects an OTPHurdleBottomSheetVM and an OTPHurdleActionV2 to the OTP bottom sheet views
 * through one long of dirty bits. The six observed LiveData slots take bits 0x1 to 0x20, the view
 * model 0x40, the action 0x80 and a full invalidation 0x100. Setters and LiveData callbacks set
 * their bit and request a rebind, and executeBindings copies and clears the bits, re-reads only
 * what changed, re-registers observers and writes the results. Action values feed the static
 * texts, the code length and the cancel button. View model values drive the timer, resend button,
 * error text, input state and verify button, and null objects or values fall back to false, 0 or
 * null.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valdano.base.section.model.actions.OTPHurdleActionV2;
import com.valdano.pv.BR;
import com.valdano.pv.core.viewmodel.OTPHurdleBottomSheetVM;

import obsavex.util.BindingUtil;

/**
 * Every mask in executeBindings is a union of the nine bits above, and each one contains 0x100, so
 * invalidateAll refreshes every view.
 */
public class OtpHurdleBottomsheetBindingImpl extends OtpHurdleBottomsheetBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id alone, so mapBindings gets no id table and every view comes
        // from a bound position.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    @NonNull
    private final android.widget.TextView subtitleTV;
    @NonNull
    private final android.widget.TextView timerTextTV;

    /**
     * mapBindings fills an 11-slot array (indices 0 to 10) that the private constructor unpacks by
     * index.
     */
    public OtpHurdleBottomsheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 given to super is the number of LiveData slots (0 to 5) that onFieldChange dispatches.
     * Indices 0, 3 and 8 hold the root scroll view and two text views that the base class does not
     * expose, so they are kept here as private fields.
     */
    private OtpHurdleBottomsheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.valdano.pv.core.helper.otp.view.PinView) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[10]
            );
        this.cancel.setTag(null);
        this.errorTV.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.subtitleTV = (android.widget.TextView) bindings[3];
        this.subtitleTV.setTag(null);
        this.timerTextTV = (android.widget.TextView) bindings[8];
        this.timerTextTV.setTag(null);
        this.otpView.setTag(null);
        this.resendOtpBtn.setTag(null);
        this.timerLayout.setTag(null);
        this.timerTV.setTag(null);
        this.titleTV.setTag(null);
        this.verifyBtn.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial field value with only the full-invalidation bit before the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 alone is enough because every mask tested in executeBindings contains it.
                mDirtyFlags = 0x100L;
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
        // vm and action are the only variables; any other id returns false so the caller knows
        // nothing was applied.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((OTPHurdleBottomSheetVM) variable);
        }
        else if (BR.action == variableId) {
            setAction((OTPHurdleActionV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable OTPHurdleBottomSheetVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x40 is in every view-model mask but not in 0x180. A new view model therefore
            // re-reads and re-registers all six LiveData values but leaves the action-driven views
            // alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAction(@Nullable OTPHurdleActionV2 Action) {
        this.mAction = Action;
        synchronized(this) {
            // Bit 0x80 appears only in the 0x180 mask, so setting the action refreshes only the
            // action-driven views and leaves the LiveData observers untouched.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.action);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration: 0 showResendBtn, 1
        // timeRemaining, 2 isVerifying, 3 otpInputClickable, 4 otpRegexValid, 5 errorText.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowResendBtn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmTimeRemaining((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmIsVerifying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmOtpInputClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmOtpRegexValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmErrorText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for a whole-value change (BR._all) and returns true so a rebind follows.
     * The other five handlers do the same with bits 0x2 through 0x20.
     */
    private boolean onChangeVmShowResendBtn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowResendBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTimeRemaining(androidx.lifecycle.MutableLiveData<java.lang.String> VmTimeRemaining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsVerifying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsVerifying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOtpInputClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmOtpInputClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOtpRegexValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmOtpRegexValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmErrorText(androidx.lifecycle.MutableLiveData<java.lang.String> VmErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change made while the views are written sets
        // new bits for a later pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once so the whole pass works on one pair of references.
        com.valdano.pv.core.viewmodel.OTPHurdleBottomSheetVM vm = mVm;
        com.valdano.base.section.model.actions.OTPHurdleActionV2 action = mAction;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmShowResendBtn = null;
        java.lang.Boolean vmShowResendBtnValue = null;
        boolean vmShowResendBtnSafeUnbox = false;
        int vmShowResendBtnViewVISIBLEViewGONE = 0;
        int vmShowResendBtnViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> vmTimeRemaining = null;
        java.lang.String vmTimeRemainingValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsVerifying = null;
        java.lang.Boolean vmIsVerifyingValue = null;
        boolean vmIsVerifyingSafeUnbox = false;
        boolean vmIsVerifyingNot = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmOtpInputClickable = null;
        java.lang.Boolean vmOtpInputClickableValue = null;
        boolean vmOtpInputClickableSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmOtpRegexValid = null;
        java.lang.Boolean vmOtpRegexValidValue = null;
        boolean vmOtpRegexValidSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.String> vmErrorText = null;
        java.lang.String vmErrorTextValue = null;
        java.lang.String actionTitle = null;
        java.lang.String actionResendOtpText = null;
        java.lang.String actionVerifyButtonText = null;
        int actionOtpCodeLength = 0;
        java.lang.String actionTimerText = null;
        java.lang.String actionSubtitle = null;
        boolean actionCancelable = false;
        int actionCancelableViewVISIBLEViewGONE = 0;

        // 0x17f covers the six LiveData bits, the view model and invalidation; the action bit 0x80
        // is handled in its own block further down.
        if ((dirtyFlags & 0x17fL) != 0) {


            // 0x141 means a showResendBtn change, a new view model or a full invalidation.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (vm != null) {
                        // read vm.showResendBtn
                        vmShowResendBtn = vm.getShowResendBtn();
                    }
                    // Slot 0 is re-registered on each pass, null included, so its observer stays
                    // on the current view model's LiveData.
                    updateLiveDataRegistration(0, vmShowResendBtn);


                    if (vmShowResendBtn != null) {
                        // read vm.showResendBtn.getValue()
                        vmShowResendBtnValue = vmShowResendBtn.getValue();
                    }
                    // read safeUnbox(vm.showResendBtn.getValue())
                    vmShowResendBtnSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowResendBtnValue);

                if((dirtyFlags & 0x141L) != 0) {
                    if(vmShowResendBtnSafeUnbox) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(vm.showResendBtn.getValue()) ? View.VISIBLE : View.GONE
                    vmShowResendBtnViewVISIBLEViewGONE = (vmShowResendBtnSafeUnbox)? View.VISIBLE : View.GONE;
                    // read safeUnbox(vm.showResendBtn.getValue()) ? View.GONE : View.VISIBLE
                    vmShowResendBtnViewGONEViewVISIBLE = (vmShowResendBtnSafeUnbox)? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x142L) != 0) {

                    if (vm != null) {
                        // read vm.timeRemaining
                        vmTimeRemaining = vm.getTimeRemaining();
                    }
                    updateLiveDataRegistration(1, vmTimeRemaining);


                    // The remaining-time string passes through unchanged; with no view model or no
                    // value, null is written into the timer text.
                    if (vmTimeRemaining != null) {
                        // read vm.timeRemaining.getValue()
                        vmTimeRemainingValue = vmTimeRemaining.getValue();
                    }
            }

            // The unboxed value and its inverse are both kept, because the PIN view needs the
            // inverse while the verify button needs the value itself; null counts as not
            // verifying.
            if ((dirtyFlags & 0x144L) != 0) {

                    if (vm != null) {
                        // read vm.isVerifying
                        vmIsVerifying = vm.isVerifying();
                    }
                    updateLiveDataRegistration(2, vmIsVerifying);


                    if (vmIsVerifying != null) {
                        // read vm.isVerifying.getValue()
                        vmIsVerifyingValue = vmIsVerifying.getValue();
                    }
                    // read safeUnbox(vm.isVerifying.getValue())
                    vmIsVerifyingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmIsVerifyingValue);
                    // read !vm.isVerifying.getValue()
                    vmIsVerifyingNot = !vmIsVerifyingSafeUnbox;
            }

            if ((dirtyFlags & 0x148L) != 0) {

                    if (vm != null) {
                        // read vm.otpInputClickable
                        vmOtpInputClickable = vm.getOtpInputClickable();
                    }
                    updateLiveDataRegistration(3, vmOtpInputClickable);


                    // A null view model or value leaves the PIN view not clickable, because
                    // safeUnbox maps null to false.
                    if (vmOtpInputClickable != null) {
                        // read vm.otpInputClickable.getValue()
                        vmOtpInputClickableValue = vmOtpInputClickable.getValue();
                    }


                    // read safeUnbox(vm.otpInputClickable.getValue())
                    vmOtpInputClickableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmOtpInputClickableValue);
            }

            if ((dirtyFlags & 0x150L) != 0) {

                    if (vm != null) {
                        // read vm.otpRegexValid
                        vmOtpRegexValid = vm.getOtpRegexValid();
                    }
                    updateLiveDataRegistration(4, vmOtpRegexValid);


                    // The verify button's enabled state comes only from this value, so a missing
                    // value leaves the button disabled.
                    if (vmOtpRegexValid != null) {
                        // read vm.otpRegexValid.getValue()
                        vmOtpRegexValidValue = vmOtpRegexValid.getValue();
                    }


                    // read safeUnbox(vm.otpRegexValid.getValue())
                    vmOtpRegexValidSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmOtpRegexValidValue);
            }

            if ((dirtyFlags & 0x160L) != 0) {

                    if (vm != null) {
                        // read vm.errorText
                        vmErrorText = vm.getErrorText();
                    }
                    updateLiveDataRegistration(5, vmErrorText);


                    // A null error text reaches the error view as null.
                    if (vmErrorText != null) {
                        // read vm.errorText.getValue()
                        vmErrorTextValue = vmErrorText.getValue();
                    }
            }
        }

        // Action fields come from plain getters with no observer, so they are re-read only when
        // setAction (0x80) or invalidateAll (0x100) marks them.
        if ((dirtyFlags & 0x180L) != 0) {


                // With a null action all strings stay null, the code length stays 0 and cancelable
                // stays false, which hides the cancel button with GONE.
                if (action != null) {
                    // read action.resendOtpText
                    actionResendOtpText = action.getResendOtpText();
                    // read action.title
                    actionTitle = action.getTitle();
                    // read action.verifyButtonText
                    actionVerifyButtonText = action.getVerifyButtonText();
                    // read action.otpCodeLength
                    actionOtpCodeLength = action.getOtpCodeLength();
                    // read action.timerText
                    actionTimerText = action.getTimerText();
                    // read action.subtitle
                    actionSubtitle = action.getSubtitle();
                    // read action.cancelable
                    actionCancelable = action.getCancelable();
                }
            if((dirtyFlags & 0x180L) != 0) {
                if(actionCancelable) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read action.cancelable ? View.VISIBLE : View.GONE
                actionCancelableViewVISIBLEViewGONE = (actionCancelable) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // All seven action-driven view writes share one mask, so they always change in the same
        // pass.
        if ((dirtyFlags & 0x180L) != 0) {

            this.cancel.setVisibility(actionCancelableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTV, actionSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerTextTV, actionTimerText);
            // The PIN view's code length comes straight from the action, so it is 0 when no action
            // is set.
            this.otpView.setCodeLength(actionOtpCodeLength);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resendOtpBtn, actionResendOtpText);
            BindingUtil.setTextWithVisibility(this.titleTV, actionTitle);
            this.verifyBtn.setText(actionVerifyButtonText);
        }
        // The error view is written only when errorText changes, the view model changes or
        // everything is invalidated.
        if ((dirtyFlags & 0x160L) != 0) {

            BindingUtil.setTextWithVisibility(this.errorTV, vmErrorTextValue);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            this.otpView.setClickable(vmOtpInputClickableSafeUnbox);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            // While verifying, the PIN view is disabled and the verify button shows progress; when
            // verifying ends, both flip back in the same pass.
            this.otpView.setEnabled(vmIsVerifyingNot);
            this.verifyBtn.setInProgress(vmIsVerifyingSafeUnbox);
        }
        // Example: showResendBtn true shows the resend button and hides the timer layout with
        // GONE. false or null reverses that, so exactly one of the two is visible.
        if ((dirtyFlags & 0x141L) != 0) {

            this.resendOtpBtn.setVisibility(vmShowResendBtnViewVISIBLEViewGONE);
            this.timerLayout.setVisibility(vmShowResendBtnViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerTV, vmTimeRemainingValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // The verify button is enabled only while otpRegexValid holds true; false or null
            // leaves it disabled.
            this.verifyBtn.setEnabled(vmOtpRegexValidSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
