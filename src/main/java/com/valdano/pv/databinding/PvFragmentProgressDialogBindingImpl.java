/*
 * Keeps the progress dialog's views in step with a ProgressDialogVM, which exposes a LiveData
 * subtitle plus observable fields for container visibility, progress text and a progress state
 * string. Each of the four sources sits in a listener slot (0 to 3) and marks its own dirty bit
 * (0x1, 0x2, 0x4, 0x8) when it changes; setVm marks 0x10 and invalidateAll marks 0x20.
 * executeBindings takes the bits, then re-registers and reads each source whose own bit, the vm
 * bit or the refresh bit is set. It derives visibilities and the status icon and writes those
 * views. A state of "PENDING" shows the spinner; any other state, null included, shows the status
 * image with a check or error icon.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.legacy.fragment.ProgressDialogVM;

import obsavex.util.BindingUtil;

public class PvFragmentProgressDialogBindingImpl extends PvFragmentProgressDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public PvFragmentProgressDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root ConstraintLayout at 0, then the five views the base class exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PvFragmentProgressDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, one for each VM source handled in onFieldChange.
        super(bindingComponent, root, 4
            , (ProgressBar) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        this.idProgressBar.setTag(null);
        this.idStatusImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressContainer.setTag(null);
        this.tvProgressText.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls inside every mask below (0x3f, 0x31, 0x32, 0x34, 0x38), so every view
                // is recomputed.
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
     * Only BR.vm is accepted; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ProgressDialogVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(ProgressDialogVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 is part of all four source masks, so a new vm causes each of its observables to
            // be re-read and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration and updateLiveDataRegistration calls in
        // executeBindings, and each case casts to the type registered there.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSubtitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmShowProgressContainer((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmProgressText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeVmProgressState((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData and ObservableField changes arrive with BR._all. Any other field id is ignored and
     * returns false, so no rebind is requested.
     */
    private boolean onChangeVmSubtitle(MutableLiveData<String> VmSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowProgressContainer(ObservableField<Boolean> VmShowProgressContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgressText(ObservableField<String> VmProgressText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgressState(ObservableField<String> VmProgressState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            // Resetting under the lock means changes that arrive during this pass set bits for the
            // next pass.
            mDirtyFlags = 0;
        }
        ProgressDialogVM vm = mVm;
        boolean vmSubtitleEmpty = false;
        LiveData<String> vmSubtitle = null;
        String vmProgressTextGet = null;
        boolean vmProgressStateGetSUCCESS = false;
        boolean vmProgressStateGetPENDING = false;
        boolean vmProgressStateGetNotPENDING = false;
        Boolean vmShowProgressContainerGet = null;
        ObservableField<Boolean> vmShowProgressContainer = null;
        int idProgressBarAndroidVisibilityVmProgressStateGetPENDINGVISIBLEGONE = 0;
        ObservableField<String> vmProgressText = null;
        String vmProgressStateGet = null;
        ObservableField<String> vmProgressState = null;
        String vmSubtitleGet = null;
        int idStatusImageAndroidVisibilityVmProgressStateGetNotPENDINGVISIBLEGONE = 0;
        int tvSubtitleAndroidVisibilityVmSubtitleEmptyGONEVISIBLE = 0;

        // 0x3f covers every source bit, the vm bit and the refresh bit; the higher bits are set
        // only inside this method.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.subtitle
                        vmSubtitle = vm.getSubtitle();
                    }
                    // Registering slot 0 with the current LiveData replaces the earlier
                    // registration, and a null argument when vm is null removes it. LiveData
                    // updates reach the binding only while it has a lifecycle owner.
                    updateLiveDataRegistration(0, vmSubtitle);


                    // TextUtils.isEmpty is true for both null and "", so a missing vm, a missing
                    // LiveData or an empty value makes the subtitle GONE.
                    if (vmSubtitle != null) {
                        // read vm.subtitle.getValue()
                        vmSubtitleGet = vmSubtitle.getValue();
                    }


                    // read TextUtils.isEmpty(vm.subtitle.getValue())
                    vmSubtitleEmpty = TextUtils.isEmpty(vmSubtitleGet);
                if((dirtyFlags & 0x31L) != 0) {
                    if(vmSubtitleEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read TextUtils.isEmpty(vm.subtitle.getValue()) ? GONE : VISIBLE
                    tvSubtitleAndroidVisibilityVmSubtitleEmptyGONEVISIBLE = vmSubtitleEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (vm != null) {
                        // read vm.showProgressContainer
                        vmShowProgressContainer = vm.getShowProgressContainer();
                    }
                    // The value stays null when vm or the field is null, and it is passed on still
                    // boxed.
                    updateRegistration(1, vmShowProgressContainer);


                    if (vmShowProgressContainer != null) {
                        // read vm.showProgressContainer.get()
                        vmShowProgressContainerGet = vmShowProgressContainer.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.progressText
                        vmProgressText = vm.getProgressText();
                    }
                    updateRegistration(2, vmProgressText);


                    if (vmProgressText != null) {
                        // read vm.progressText.get()
                        vmProgressTextGet = vmProgressText.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (vm != null) {
                        // read vm.progressState
                        vmProgressState = vm.getProgressState();
                    }
                    updateRegistration(3, vmProgressState);


                    if (vmProgressState != null) {
                        // read vm.progressState.get()
                        vmProgressStateGet = vmProgressState.get();
                    }


                    // read vm.progressState.get() == SUCCESS
                    vmProgressStateGetSUCCESS = TextUtils.equals(vmProgressStateGet, "SUCCESS");
                    // read vm.progressState.get() == PENDING
                    vmProgressStateGetPENDING = TextUtils.equals(vmProgressStateGet, "PENDING");
                    // read vm.progressState.get() != PENDING
                    vmProgressStateGetNotPENDING = !TextUtils.equals(vmProgressStateGet, "PENDING");
                // A SUCCESS state sets 0x2000 and 0x800, which select colorTextSuccess and the
                // check-circle drawable below; any other state sets 0x1000 and 0x400, which select
                // colorTextError and the error drawable.
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmProgressStateGetSUCCESS) {
                            dirtyFlags |= 0x2800L;
                    }
                    else {
                            dirtyFlags |= 0x1400L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmProgressStateGetPENDING) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmProgressStateGetNotPENDING) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read vm.progressState.get() == PENDING ? VISIBLE : GONE
                    idProgressBarAndroidVisibilityVmProgressStateGetPENDINGVISIBLEGONE = vmProgressStateGetPENDING ? View.VISIBLE : View.GONE;
                    // read vm.progressState.get() != PENDING ? VISIBLE : GONE
                    idStatusImageAndroidVisibilityVmProgressStateGetNotPENDINGVISIBLEGONE = vmProgressStateGetNotPENDING ? View.VISIBLE : View.GONE;
            }
        }
        // resources picked by the flags set for the progress state above
        int colorTextError = (dirtyFlags & 0x1000L) != 0 ? R.color.colorTextError : 0;
        // Each id is non-zero only when its bit was set, so after the state is read exactly one
        // color and one drawable are non-zero.
        int colorTextSuccess = (dirtyFlags & 0x2000L) != 0 ? R.color.colorTextSuccess : 0;
        int drawableOutlineError = (dirtyFlags & 0x400L) != 0 ? R.drawable.outline_error : 0;
        int drawableOutlineCheckCircle = (dirtyFlags & 0x800L) != 0 ? R.drawable.outline_check_circle : 0;
        int statusImageDrawable = 0;
        int statusImageColor = 0;
        // Example: a "SUCCESS" state gives the check-circle drawable tinted colorTextSuccess.
        // "PENDING" fails the SUCCESS test, so the error drawable and colorTextError are still
        // loaded, but into a status image that has been set to GONE.
        if ((dirtyFlags & 0x38L) != 0) {
            // read vm.progressState.get() == SUCCESS ? @drawable/outline_check_circle : @drawable/outline_error
            statusImageDrawable = vmProgressStateGetSUCCESS ? drawableOutlineCheckCircle : drawableOutlineError;
            // read vm.progressState.get() == SUCCESS ? colorTextSuccess : colorTextError
            statusImageColor = vmProgressStateGetSUCCESS ? colorTextSuccess : colorTextError;
        }
        // For a null state the spinner is GONE and the status image is VISIBLE with the error icon
        // and error color.
        if ((dirtyFlags & 0x38L) != 0) {

            this.idProgressBar.setVisibility(idProgressBarAndroidVisibilityVmProgressStateGetPENDINGVISIBLEGONE);
            this.idStatusImage.setVisibility(idStatusImageAndroidVisibilityVmProgressStateGetNotPENDINGVISIBLEGONE);
            BindingUtil.loadImage(this.idStatusImage, statusImageDrawable, statusImageColor);
        }
        // The boxed value may be null when vm or the field is null; isViewVisible decides how that
        // is shown.
        if ((dirtyFlags & 0x32L) != 0) {

            obsavex.util.BindingUtil.isViewVisible(this.progressContainer, vmShowProgressContainerGet);
        }
        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.tvProgressText, vmProgressTextGet);
        }
        // Text and visibility come from the same read, so an empty subtitle is written and hidden
        // in the same pass.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.tvSubtitle, vmSubtitleGet);
            this.tvSubtitle.setVisibility(tvSubtitleAndroidVisibilityVmSubtitleEmptyGONEVISIBLE);
        }
    }
}
