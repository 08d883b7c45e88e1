/*
 * Binds a document-verification widget layout to a DocVerifyWidgetVM. The view model's plain
 * getters supply texts, the hint, the input type and all-caps, while six LiveData<Boolean> fields
 * drive visibility and whether the input is enabled. Setting the vm, calling invalidateAll or a
 * LiveData change reported through onFieldChange records a bit in mDirtyFlags. executeBindings
 * later takes and clears those bits under the lock, reads only the values the set bits touch, and
 * updates only the views that depend on them. Bits 0x1 to 0x20 are the six LiveData slots, 0x40 is
 * the vm and 0x80 a full refresh; higher bits mark branches within a single pass.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

public class NcDocVerifyWidgetBindingImpl extends NcDocVerifyWidgetBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expression to slots 14 to 20 of the bindings array;
     * slots 1 to 13 are found by mapBindings through their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 14);
        sViewsWithIds.put(R.id.inputLayout, 15);
        sViewsWithIds.put(R.id.loaderPB, 16);
        sViewsWithIds.put(R.id.statusIconIV, 17);
        sViewsWithIds.put(R.id.retryBtn, 18);
        sViewsWithIds.put(R.id.divider1, 19);
        sViewsWithIds.put(R.id.listRV, 20);
    }
    /**
     * Root view at slot 0, kept here because the base class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NcDocVerifyWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, one more than the highest index used (20), so every index cast in
        // the next constructor exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private NcDocVerifyWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed local fields and matches ids 0 to 5 in onFieldChange and
        // updateLiveDataRegistration; the casts must follow the parameter order of the base
        // constructor.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[12]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.descTV.setTag(null);
        this.divider2.setTag(null);
        this.errorLayout.setTag(null);
        this.errorTV.setTag(null);
        this.inputET.setTag(null);
        this.loaderLL.setTag(null);
        this.loaderTV.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noteTV.setTag(null);
        this.reviewLayout.setTag(null);
        this.rlWrapper.setTag(null);
        this.titleTV.setTag(null);
        this.tvTitle.setTag(null);
        this.verticalDiv.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x80, so the first executeBindings
        // reads every value and sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies inside every mask executeBindings tests (0xc0, 0xc2, 0xc4, 0xc8, 0xc9,
                // 0xd0, 0xe0), so the next pass redoes all reads and view updates.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a recorded change has not yet been consumed by executeBindings, which
            // zeroes mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id changes nothing and returns false, telling the
        // caller the variable was not consumed.
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM Vm) {
        // Setting the vm does not register its LiveData; that happens in executeBindings through
        // updateLiveDataRegistration.
        this.mVm = Vm;
        synchronized(this) {
            // 0x40 selects everything read from the vm, since each mask in executeBindings
            // includes it.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown id returns
        // false so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVmRetryAllowed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmShowReviewSection((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmShowNote((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmIsError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmRetryAllowed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmRetryAllowed, int fieldId) {
        // Only a BR._all notification marks retryAllowed (0x1) and returns true to request a
        // rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowReviewSection(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowReviewSection, int fieldId) {
        // Same pattern as retryAllowed, marking showReviewSection with 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowNote(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowNote, int fieldId) {
        // Marks showNote with 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsLoading, int fieldId) {
        // Marks isLoading with 0x8, which also feeds the input enabled state.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
        // Marks hidden with 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsError, int fieldId) {
        // Marks isError with 0x20.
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
        // Copies and zeroes the flags under the lock, so a change arriving during this pass sets a
        // fresh bit and is handled by the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one view model even if setVm runs
        // meanwhile.
        com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM vm = mVm;
        com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetComponentData vmComponentData = null;
        com.valdano.pv.core.widget.docVerifyWidget.ReviewSection vmComponentDataReviewSection = null;
        java.lang.String vmComponentDataLoaderMessage = null;
        java.lang.String vmComponentDataTitle = null;
        java.lang.String vmComponentDataHintText = null;
        java.lang.String vmComponentDataErrorMessage = null;
        java.lang.String vmComponentDataReviewSectionDescription = null;
        java.lang.String vmComponentDataReviewSectionTitle = null;
        boolean vmKeyboardAllCaps = false;
        int vmKeyboardType = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmShowReviewSection = null;
        java.lang.Boolean vmShowReviewSectionGet = null;
        boolean vmShowReviewSectionGetValue = false;
        int isReviewSectionVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmShowNote = null;
        java.lang.Boolean vmShowNoteGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsLoading = null;
        java.lang.Boolean vmIsLoadingGet = null;
        boolean isLoadingGetValue = false;
        boolean isLoadingNote = false;
        int isLoadingViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        java.lang.Boolean vmHiddenGet = null;
        boolean vmHiddenGetValue = false;
        int isHideViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsError = null;
        java.lang.Boolean vmIsErrorGet = null;
        boolean isErrorGetValue = false;
        int isErrorViewVISIBLEViewGONE = 0;
        java.lang.Boolean editableGet = null;
        boolean editableGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmRetryAllowed = null;
        java.lang.Boolean vmRetryAllowedGet = null;
        boolean vmRetryAllowedGetValue = false;

        // 0xff covers all eight recorded bits; with none set only the final defaults apply and no
        // view is touched.
        if ((dirtyFlags & 0xffL) != 0) {
            // These values are not LiveData, so they refresh only when the vm is set again (0x40)
            // or on a full refresh (0x80).
            if ((dirtyFlags & 0xc0L) != 0) {
                if (vm != null) {
                    // read vm.keyboardAllCaps
                    vmKeyboardAllCaps = vm.getKeyboardAllCaps();
                    // read vm.componentData
                    vmComponentData = vm.getComponentData();
                    // read vm.keyboardType
                    vmKeyboardType = vm.getKeyboardType();
                }

                // A null vm or componentData leaves every string null, so the matching views are
                // given null text.
                if (vmComponentData != null) {
                    // read vm.componentData.loaderMessage
                    vmComponentDataLoaderMessage = vmComponentData.getLoaderMessage();
                    // read vm.componentData.title
                    vmComponentDataTitle = vmComponentData.getTitle();
                    // read vm.componentData.hintText
                    vmComponentDataHintText = vmComponentData.getHintText();
                    // read vm.componentData.reviewSection
                    vmComponentDataReviewSection = vmComponentData.getReviewSection();
                    // read vm.componentData.errorMessage
                    vmComponentDataErrorMessage = vmComponentData.getErrorMessage();
                }

                if (vmComponentDataReviewSection != null) {
                    // read vm.componentData.reviewSection.description
                    vmComponentDataReviewSectionDescription = vmComponentDataReviewSection.getDescription();
                    // read vm.componentData.reviewSection.title
                    vmComponentDataReviewSectionTitle = vmComponentDataReviewSection.getTitle();
                }
            }
            // 0xc2 is showReviewSection (0x2) plus vm and full refresh.
            if ((dirtyFlags & 0xc2L) != 0) {
                if (vm != null) {
                    // read vm.showReviewSection
                    vmShowReviewSection = vm.getShowReviewSection();
                }
                // Moves the slot 1 observer to the current LiveData, or drops it when null, before
                // reading its value.
                updateLiveDataRegistration(1, vmShowReviewSection);

                if (vmShowReviewSection != null) {
                    vmShowReviewSectionGet = vmShowReviewSection.getValue();
                }
                // safeUnbox turns a null value into false, so a LiveData with no value yet hides
                // the review section.
                vmShowReviewSectionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmShowReviewSectionGet);
                if (vmShowReviewSectionGetValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }

                // showReviewSection ? View.VISIBLE : View.GONE
                isReviewSectionVisibleViewVISIBLEViewGONE = ((vmShowReviewSectionGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (vm != null) {
                    // read vm.showNote
                    vmShowNote = vm.getShowNote();
                }
                // showNote stays boxed and is handed to BindingUtil as a Boolean.
                updateLiveDataRegistration(2, vmShowNote);

                if (vmShowNote != null) {
                    vmShowNoteGet = vmShowNote.getValue();
                }
            }
            // 0xc9 also includes retryAllowed (0x1) because the enabled state below combines
            // isLoading, editable and retryAllowed.
            if ((dirtyFlags & 0xc9L) != 0) {
                if (vm != null) {
                    // read vm.isLoading
                    vmIsLoading = vm.isLoading();
                }
                updateLiveDataRegistration(3, vmIsLoading);

                if (vmIsLoading != null) {
                    vmIsLoadingGet = vmIsLoading.getValue();
                }
                isLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet);
                // Branch bits are only recorded when isLoading, vm or full refresh changed.
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (isLoadingGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // isLoading ? View.VISIBLE : View.GONE
                if ((dirtyFlags & 0xc8L) != 0 && !isLoadingGetValue) {
                    isLoadingViewVISIBLEViewGONE = android.view.View.GONE;
                }
                else {
                    isLoadingViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                // Not loading sets 0x800, which gates reading editable below; while loading,
                // editable is never read and stays false.
                isLoadingNote = !isLoadingGetValue;
                if (isLoadingNote) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                updateLiveDataRegistration(4, vmHidden);

                if (vmHidden != null) {
                    vmHiddenGet = vmHidden.getValue();
                }
                // Inverted mapping: hidden true gives GONE, and a null value unboxes to false,
                // leaving the widget visible.
                vmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGet);
                if (vmHiddenGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                // hidden ? View.GONE : View.VISIBLE
                isHideViewGONEViewVISIBLE = ((vmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (vm != null) {
                    // read vm.isError
                    vmIsError = vm.isError();
                }
                updateLiveDataRegistration(5, vmIsError);

                if (vmIsError != null) {
                    vmIsErrorGet = vmIsError.getValue();
                }
                // A null isError value unboxes to false and hides errorLayout.
                isErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmIsErrorGet);
                if (isErrorGetValue) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }

                // isError ? View.VISIBLE : View.GONE
                isErrorViewVISIBLEViewGONE = ((isErrorGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // the editable flag is only read while not loading
        if ((dirtyFlags & 0x800L) != 0) {
            if (vm != null) {
                // componentData is read again because the 0xc0 block may not have run, for example
                // when only isLoading changed.
                vmComponentData = vm.getComponentData();
            }
            if (vmComponentData != null) {
                // read vm.componentData.editable
                editableGet = vmComponentData.getEditable();
            }
            editableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(editableGet);
        }

        // Example: not loading and editable true gives true and bit 0x8000; loading gives false
        // with bit 0x4000 since editable was never read.
        if ((dirtyFlags & 0xc9L) != 0) {
            // !isLoading && editable
            editableGetValue = ((isLoadingNote) && (editableGetValue));
            if (editableGetValue) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        else {
            // When none of the 0xc9 inputs changed, inputET is not touched, so this value is
            // unused.
            editableGetValue = false;
        }

        // retryAllowed is only observed while the input can be edited
        if ((dirtyFlags & 0x8000L) != 0) {
            // retryAllowed is read and observed in slot 0 only on the 0x8000 branch, that is when
            // not loading and editable.
            if (vm != null) {
                // read vm.retryAllowed
                vmRetryAllowed = vm.getRetryAllowed();
            }
            updateLiveDataRegistration(0, vmRetryAllowed);

            if (vmRetryAllowed != null) {
                vmRetryAllowedGet = vmRetryAllowed.getValue();
            }
            // A null retryAllowed unboxes to false, so the input stays disabled until a value
            // arrives.
            vmRetryAllowedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmRetryAllowedGet);
        }
        // Final enabled value is not loading and editable and retryAllowed; if either earlier step
        // is false it is false regardless of retryAllowed.
        if ((dirtyFlags & 0xc9L) == 0 || !editableGetValue) {
            vmRetryAllowedGetValue = false;
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descTV, vmComponentDataReviewSectionDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorTV, vmComponentDataErrorMessage);
            this.inputET.setHint(vmComponentDataHintText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loaderTV, vmComponentDataLoaderMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTV, vmComponentDataReviewSectionTitle);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, vmComponentDataTitle);
            // Compares the platform level of the running device before calling each setter.
            if (getBuildSdkInt() >= 3) {
                this.inputET.setInputType(vmKeyboardType);
            }
            if (getBuildSdkInt() >= 14) {
                this.inputET.setAllCaps(vmKeyboardAllCaps);
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // One showNote value drives the note text and both dividers together.
            obsavex.util.BindingUtil.isViewVisible(this.divider2, vmShowNoteGet);
            obsavex.util.BindingUtil.isViewVisible(this.noteTV, vmShowNoteGet);
            obsavex.util.BindingUtil.isViewVisible(this.verticalDiv, vmShowNoteGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.errorLayout.setVisibility(isErrorViewVISIBLEViewGONE);
        }
        // Updated whenever any of the three inputs of the enabled state changed.
        if ((dirtyFlags & 0xc9L) != 0) {
            this.inputET.setEnabled(vmRetryAllowedGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.loaderLL.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.reviewLayout.setVisibility(isReviewSectionVisibleViewVISIBLEViewGONE);
        }
        // Shows or hides the whole wrapper from the hidden flag.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.rlWrapper.setVisibility(isHideViewGONEViewVISIBLE);
        }
    }
    /**
     * Starts at all ones; the constructor's invalidateAll replaces it with 0x80 before any pass
     * runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
