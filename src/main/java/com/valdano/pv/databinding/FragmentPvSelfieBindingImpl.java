/*
 * Finds the selfie screen's views, observes the view model's isImageCaptured LiveData and copies
 * view model values into the views. Each change path (setSelfieVM, a LiveData change through
 * onFieldChange, and invalidateAll) sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object lock and updates only the
 * views those bits affect. Bit 0x1 means the captured flag changed, 0x2 means a new view model and
 * 0x4 means a full refresh. The captured flag drives visibility, while the button and note texts
 * refresh only on 0x2 or 0x4.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class FragmentPvSelfieBindingImpl extends FragmentPvSelfieBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array. These four views are found by ID, while
        // slot 0 (the root) and slots 1 to 8 are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeBtn, 9);
        sViewsWithIds.put(R.id.cameraFrame, 10);
        sViewsWithIds.put(R.id.cameraPreviewView, 11);
        sViewsWithIds.put(R.id.captureBtn, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;

    public FragmentPvSelfieBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, one slot per indexed view from 0 to 12. mapBindings fills the
        // array before the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentPvSelfieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed field, slot 0, which executeBindings uses for
        // isImageCaptured. Each cast pairs a slot with its view's type in the layout, so a view
        // moved to another slot must be moved here too.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.camera.view.PreviewView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[8]
            );
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.capturedSelfieView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.noteCard.setTag(null);
        this.noteIconIV.setTag(null);
        this.noteTV.setTag(null);
        this.recaptureBtn.setTag(null);
        this.submitBtn.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first rebind can reach every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone marks a full refresh, and every mask in
                // executeBindings includes that bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, not only the three tracked ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any ID other than BR.selfieVM leaves the binding untouched and returns false.
        if (BR.selfieVM == variableId) {
            setSelfieVM((com.valdano.pv.core.viewmodel.SelfieViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelfieVM(@Nullable com.valdano.pv.core.viewmodel.SelfieViewModel SelfieVM) {
        // The field is written before the dirty bit, so the scheduled rebind reads the new view
        // model. A null view model leaves every derived value at its default on that pass,
        // including a captured flag of false.
        this.mSelfieVM = SelfieVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged tells listeners on this binding about the change. requestRebind
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(BR.selfieVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the isImageCaptured LiveData registered in executeBindings. A
                // true return tells the base class a rebind is needed.
                return onChangeSelfieVMIsImageCaptured((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelfieVMIsImageCaptured(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SelfieVMIsImageCaptured, int fieldId) {
        // Only a BR._all notification sets 0x1. Any other field ID is ignored and returns false.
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
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String submitBtnButtonText = null;
        boolean selfieVMIsImageCapturedGetValue = false;
        java.lang.String noteIconUrl = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> selfieVMIsImageCaptured = null;
        java.lang.String recaptureBtnButtonText = null;
        com.valdano.pv.core.model.action.SelfieAction selfieVMAction = null;
        java.lang.String noteTVLabelText = null;
        boolean isTextEmpty = false;
        java.lang.Boolean selfieVMIsImageCapturedValue = null;
        boolean selfieVMActionNoteNotNull = false;
        java.lang.String captureBtnButtonText = null;
        com.valdano.pv.core.viewmodel.SelfieViewModel selfieVM = mSelfieVM;
        com.valdano.pv.core.model.uiComponents.ButtonDetail captureBtnGetButton = null;
        com.valdano.pv.core.model.uiComponents.ButtonDetail submitBtnGetButton = null;
        com.valdano.pv.core.model.uiComponents.ButtonDetail recaptureBtnGetButton = null;
        com.valdano.pv.core.model.uiComponents.IconLabel selfieVMActionNote = null;

        // 0x7 covers all three triggers. A change to the captured flag alone (0x1) still rereads
        // action and isImageCaptured here.
        if ((dirtyFlags & 0x7L) != 0) {



                if (selfieVM != null) {
                    // read selfieVM.action
                    selfieVMAction = selfieVM.getAction();
                    // read selfieVM.isImageCaptured
                    selfieVMIsImageCaptured = selfieVM.isImageCaptured();
                }

                // Registers slot 0 again on every pass, so a new view model's LiveData replaces
                // the old one. A null LiveData drops the observation.
                updateLiveDataRegistration(0, selfieVMIsImageCaptured);


                // Skipped when only 0x1 is set, because the button texts come from the action.
                // Example: with flags 0x1 the three text variables stay null, and the 0x6 block
                // below is also skipped, so those nulls never reach the views.
                if ((dirtyFlags & 0x6L) != 0) {



                        if (selfieVMAction != null) {
                            // read selfieVM.action.captureBtn
                            captureBtnGetButton = selfieVMAction.getCaptureButton();
                            // read selfieVM.action.submitBtn
                            submitBtnGetButton = selfieVMAction.getSubmitButton();
                            // read selfieVM.action.recaptureBtn
                            recaptureBtnGetButton = selfieVMAction.getReCaptureButton();
                    }


                        // read selfieVM.action.captureBtn.buttonText
                        captureBtnButtonText = (captureBtnGetButton != null) ? captureBtnGetButton.getButtonText() : null;
                        // read selfieVM.action.submitBtn.buttonText
                        submitBtnButtonText = (submitBtnGetButton != null) ? submitBtnGetButton.getButtonText() : null;
                        // read selfieVM.action.recaptureBtn.buttonText
                        recaptureBtnButtonText = (recaptureBtnGetButton != null) ? recaptureBtnGetButton.getButtonText() : null;
                }
                // Read outside the 0x6 branch because whether a note exists feeds the note card's
                // visibility, which also updates on a change to the captured flag alone.
                if (selfieVMAction != null) {
                    // read selfieVM.action.note
                    selfieVMActionNote = selfieVMAction.getNote();
                }
                if (selfieVMIsImageCaptured != null) {
                    // read selfieVM.isImageCaptured.getValue()
                    selfieVMIsImageCapturedValue = selfieVMIsImageCaptured.getValue();
                }

                // The icon URL and label text are used only by the 0x6 block, so they are read
                // only when that block will run.
                if ((dirtyFlags & 0x6L) != 0 && selfieVMActionNote != null) {
                        // read selfieVM.action.note.labelIconUrl
                        noteIconUrl = selfieVMActionNote.getLabelIconUrl();
                        // read selfieVM.action.note.labelText
                        noteTVLabelText = selfieVMActionNote.getLabelText();
                }
                // read selfieVM.action.note != null
                selfieVMActionNoteNotNull = selfieVMActionNote != null;
                // safeUnbox turns a null LiveData value into false, so before any value is posted
                // the captured-only views take the false branch.
                selfieVMIsImageCapturedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(selfieVMIsImageCapturedValue);
                if((dirtyFlags & 0x7L) != 0) {
                    // Sets 0x10 when a note exists, in the local copy of the flags only. The
                    // visibility test below checks 0x10 together with selfieVMActionNoteNotNull.
                    if(selfieVMActionNoteNotNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // the note card shows only while there is a note and no selfie has been captured
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: note present and captured value null gives true && (0x10 set) && !false =
            // true. Once captured becomes true, the result is false.
            isTextEmpty = (selfieVMActionNoteNotNull) && ((dirtyFlags & 0x10L) != 0) && ((!selfieVMIsImageCapturedGetValue));
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // The same captured flag is passed to capturedSelfieView, recaptureBtn and submitBtn
            // through goneUnless, while mboundView6 gets it through visibleUnless.
            BindingUtil.goneUnless(this.capturedSelfieView, selfieVMIsImageCapturedGetValue);
            BindingUtil.visibleUnless(this.mboundView6, selfieVMIsImageCapturedGetValue);
            BindingUtil.goneUnless(this.noteCard, isTextEmpty);
            BindingUtil.goneUnless(this.recaptureBtn, selfieVMIsImageCapturedGetValue);
            BindingUtil.goneUnless(this.submitBtn, selfieVMIsImageCapturedGetValue);
        }
        // Runs only for a new view model or a full refresh, the same condition under which these
        // texts were computed.
        if ((dirtyFlags & 0x6L) != 0) {

            obsavex.util.BindingUtil.setTextWithVisibility(this.mboundView7, captureBtnButtonText);
            obsavex.util.BindingUtil.viewVisiblity(this.noteIconIV, noteIconUrl);
            // noteIconUrl goes to both viewVisiblity and loadImage. When the action has no note,
            // it is null for both.
            BindingUtil.loadImage(this.noteIconIV, noteIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTV, noteTVLabelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recaptureBtn, recaptureBtnButtonText);
            // submitBtn is a ProgressButton, so its text is set through its own setText, while
            // noteTV and recaptureBtn use TextViewBindingAdapter.
            this.submitBtn.setText(submitBtnButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selfieVM.isImageCaptured
        flag 1 (0x2L): selfieVM
        flag 2 (0x4L): null
        flag 3 (0x8L): selfieVM.action.note == null
        flag 4 (0x10L): selfieVM.action.note != null
    flag mapping end*/
}
