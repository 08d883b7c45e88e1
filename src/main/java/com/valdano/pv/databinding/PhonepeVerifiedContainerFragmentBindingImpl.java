/*
 * Keeps the container fragment's error views in step with two LiveData values on the view model:
 * an error message and a flag for whether the error frame is shown. Setting the view model, or a
 * change reported by either observed LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock. It re-reads only the values
 * whose bits are set and pushes them into tvError and flGenericError. The bit layout is listed in
 * the flag mapping at the end of the class.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class PhonepeVerifiedContainerFragmentBindingImpl extends PhonepeVerifiedContainerFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id are placed at fixed slots 3 to 6 of the bindings array; slots 0 to
        // 2 (root, error frame, error text) carry expressions and are located by their binding
        // tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.flProgressLayout, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.btnCta, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public PhonepeVerifiedContainerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus the six views; mapBindings walks the inflated tree and
        // fills the array before the private constructor casts each entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PhonepeVerifiedContainerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observer slots, 0 for initializationError and 1 for showInitError,
        // which updateLiveDataRegistration and onFieldChange refer to by index.
        super(bindingComponent, root, 2
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clearing the tags used to find bound views during mapping leaves them free for other
        // uses once binding is set up.
        this.flGenericError.setTag(null);
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        this.tvError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 3 stands for "everything", and both masks used in executeBindings (0xd and 0xe)
            // include it, so the first pass refreshes both the text and the visibility.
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

    /**
     * Returns false for any variable id other than viewModel, so callers can tell when a variable
     * does not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.valdano.pv.core.viewmodel.PhonePeVerifiedVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.valdano.pv.core.viewmodel.PhonePeVerifiedVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 is present in both masks, 0xd and 0xe, so a new view model makes the next
            // pass re-read both LiveData fields and re-register their observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot index matches the first argument of updateLiveDataRegistration;
                // returning true makes the base class schedule a rebind.
                return onChangeViewModelInitializationError((com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelShowInitError((com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInitializationError(com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.String> ViewModelInitializationError, int fieldId) {
        // LiveData changes arrive as BR._all, so only that id marks the message dirty; any other
        // id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowInitError(com.valdano.kotlin.extension.ui.SingleLiveEvent<java.lang.Boolean> ViewModelShowInitError, int fieldId) {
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
        // Taking a snapshot of the flags and clearing them in one locked step means a setter
        // racing with this pass either lands in this snapshot or sets a fresh bit for the next
        // pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelInitializationErrorGetValue = null;
        com.valdano.pv.core.viewmodel.PhonePeVerifiedVM viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelInitializationError = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowInitError = null;
        java.lang.Boolean viewModelShowInitErrorGetValue = null;
        boolean viewModelShowInitErrorGetValueBoolean = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers flags 0, 2 and 3; for example, a change to showInitError alone sets only
            // 0x2, and 0x2 & 0xd is 0, so the message text is not re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.initializationError
                        viewModelInitializationError = viewModel.getInitializationError();
                    }
                    // Runs even when the view model is null: with a null LiveData, the slot's
                    // previous observer is dropped instead of left attached to an old view model.
                    updateLiveDataRegistration(0, viewModelInitializationError);


                    if (viewModelInitializationError != null) {
                        // read viewModel.initializationError.getValue()
                        viewModelInitializationErrorGetValue = viewModelInitializationError.getValue();
                    }
            }
            // 0xe covers flags 1, 2 and 3, so a message change alone (0x1) skips this block.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showInitError
                        viewModelShowInitError = viewModel.getShowInitError();
                    }
                    updateLiveDataRegistration(1, viewModelShowInitError);


                    if (viewModelShowInitError != null) {
                        // read viewModel.showInitError.getValue()
                        viewModelShowInitErrorGetValue = viewModelShowInitError.getValue();
                    }


                    // read viewModel.showInitError.getValue().booleanValue()
                    viewModelShowInitErrorGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowInitErrorGetValue);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Guarded by the same mask that computed the value, so the view never receives the
            // false default left by a skipped read.
            BindingUtil.goneUnless(this.flGenericError, viewModelShowInitErrorGetValueBoolean);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvError, viewModelInitializationErrorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.initializationError
        flag 1 (0x2L): viewModel.showInitError
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
