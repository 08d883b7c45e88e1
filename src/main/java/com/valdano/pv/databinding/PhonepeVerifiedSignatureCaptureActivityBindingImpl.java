/*
 * Concrete binding for the signature capture screen. It wires three click listeners to the view
 * model and drives the clear button's visibility and the save button's enabled state from two
 * LiveData values. Setting the view model or a LiveData change sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then snapshots and clears the flags and re-reads only the
 * parts whose bits are set. Clicks come back through _internalCallbackOnClick with a source id of
 * 1, 2 or 3, and each case calls the view model only when one is attached.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class PhonepeVerifiedSignatureCaptureActivityBindingImpl extends PhonepeVerifiedSignatureCaptureActivityBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views not used in expressions get fixed slots 4 to 9 here. Slots 0 to 3 (root, cancel,
        // save, clear) are found through their binding tags, giving 10 slots in total.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.subtitle, 5);
        sViewsWithIds.put(R.id.signature_view, 6);
        sViewsWithIds.put(R.id.signature_anim, 7);
        sViewsWithIds.put(R.id.sign_anim_text, 8);
        sViewsWithIds.put(R.id.helper_text_group, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each listener wraps this binding plus a source id: mCallback11 is id 1 (cancel), mCallback12
     * is id 2 (save) and mCallback13 is id 3 (clear).
     */
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;

    public PhonepeVerifiedSignatureCaptureActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PhonepeVerifiedSignatureCaptureActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slots 0 and 1 for the clearBtnVisible and
        // saveBtnEnabled LiveData registrations made in executeBindings.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (com.valdano.pv.core.ui.customviews.SmoothDrawingView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.cancelButton.setTag(null);
        this.clearBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.valdano.pv.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.valdano.pv.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 means clearBtnVisible changed, 0x2 means saveBtnEnabled changed,
                // 0x4 means the view model was replaced, and 0x8 means full rebind. Setting only
                // 0x8 still covers the others because every section's mask includes it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.viewmodel.SignatureCaptureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valdano.pv.core.viewmodel.SignatureCaptureViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 makes both the 0xd and 0xe sections rerun, so the new view model's LiveData
            // are re-read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These slot numbers match the updateLiveDataRegistration calls: 0 is
                // clearBtnVisible and 1 is saveBtnEnabled.
                return onChangeVmClearBtnVisible((com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmSaveBtnEnabled((com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmClearBtnVisible(com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean> VmClearBtnVisible, int fieldId) {
        // Only a whole-object change (BR._all) counts. Other field ids are ignored and return
        // false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSaveBtnEnabled(com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean> VmSaveBtnEnabled, int fieldId) {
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
            // Copying and zeroing under the lock means a change arriving during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmClearBtnVisibleGetValue = null;
        LiveData<java.lang.Boolean> vmClearBtnVisible = null;
        com.valdano.pv.core.viewmodel.SignatureCaptureViewModel vm = mVm;
        java.lang.Boolean vmSaveBtnEnabledGetValue = null;
        LiveData<java.lang.Boolean> vmSaveBtnEnabled = null;

        // Mask 0xd is 0x1 | 0x4 | 0x8, so this runs when clearBtnVisible changed, the view model
        // was replaced, or a full rebind was requested.
        if ((dirtyFlags & 0xdL) != 0) {

                if (vm != null) {
                    // read vm.clearBtnVisible
                    vmClearBtnVisible = vm.getClearBtnVisible();
                }
                // Registering a null LiveData drops any earlier observer in slot 0, so a replaced
                // or cleared view model stops driving the button.
                updateLiveDataRegistration(0, vmClearBtnVisible);

                if (vmClearBtnVisible != null) {
                    // read vm.clearBtnVisible.getValue()
                    vmClearBtnVisibleGetValue = vmClearBtnVisible.getValue();
                }
        }
        // Mask 0xe is 0x2 | 0x4 | 0x8, the save-button counterpart of the section above.
        if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.saveBtnEnabled
                    vmSaveBtnEnabled = vm.getSaveBtnEnabled();
                }
                updateLiveDataRegistration(1, vmSaveBtnEnabled);

                if (vmSaveBtnEnabled != null) {
                    // read vm.saveBtnEnabled.getValue()
                    vmSaveBtnEnabledGetValue = vmSaveBtnEnabled.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.cancelButton.setOnClickListener(mCallback11);
            this.clearBtn.setOnClickListener(mCallback13);
            this.saveBtn.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // safeUnbox turns a null value into false, so with no view model or no value yet the
            // clear button is passed false.
            BindingUtil.goneUnless(this.clearBtn, androidx.databinding.ViewDataBinding.safeUnbox(vmClearBtnVisibleGetValue));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // For example, with no view model attached the value is null, it unboxes to false, and
            // the save button is disabled.
            this.saveBtn.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(vmSaveBtnEnabledGetValue));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.valdano.pv.core.viewmodel.SignatureCaptureViewModel vm = mVm;
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                // A click that arrives with no view model attached does nothing.
                if (vmJavaLangObjectNull) {

                    vm.onCancelClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.valdano.pv.core.viewmodel.SignatureCaptureViewModel vm = mVm;
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.onSaveClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean vmJavaLangObjectNull = false;
                com.valdano.pv.core.viewmodel.SignatureCaptureViewModel vm = mVm;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.onClearClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
