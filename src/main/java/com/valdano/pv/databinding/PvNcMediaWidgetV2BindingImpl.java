/*
 * Binds a media capture widget layout to four variables: an upload manager, a widget view model,
 * an image capture view model and component data. Setters and observed fields record changes as
 * bits in mDirtyFlags and request a rebind. executeBindings then reads those bits once and updates
 * only the views whose inputs changed. It shows or hides the camera preview and the captured image
 * from the view model's document id, and the root from its hidden value. It shows the upload
 * overlay while the upload state is 1, and shows the remove-photo text only when a document id
 * exists and no upload is running.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel;
import com.valdano.pv.core.widget.mediaWidget.MediaUploadManager;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM;

import obsavex.util.BindingUtil;

public class PvNcMediaWidgetV2BindingImpl extends PvNcMediaWidgetV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // photoViewOutline gets slot 5 here so mapBindings can fill bindings[5] for the superclass
        // field; executeBindings never updates that view.
        sViewsWithIds.put(R.id.photoViewOutline, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView3;

    public PvNcMediaWidgetV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-entry array. Slots 0 to 4 hold the tagged views and slot 5 holds
        // photoViewOutline, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PvNcMediaWidgetV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots (0 hidden, 1 upload state, 2 document id) that
        // onFieldChange and the updateRegistration calls use.
        super(bindingComponent, root, 3
            , (PreviewView) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (ConstraintLayout) bindings[5]
            , (AppCompatTextView) bindings[4]
            );
        this.cameraPreview.setTag(null);
        this.capturedImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.removePhoto.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first executeBindings can safely touch
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 (flag 7) is part of every mask tested in executeBindings (0x8a, 0x9f,
                // 0x91, 0x9e, 0x94, 0xc0), so this single bit forces every view to refresh.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits stay set from a setter or a field change until executeBindings swaps them out,
            // so this reports true from then until the next binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave variableSet false, which lets the caller learn that this layout has no
        // such variable.
        boolean variableSet = true;
        if (BR.mediaUploadManager == variableId) {
            setMediaUploadManager((com.valdano.pv.core.widget.mediaWidget.MediaUploadManager) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM) variable);
        }
        else if (BR.imageCaptureVM == variableId) {
            setImageCaptureVM((com.valdano.pv.core.viewmodel.ImageCaptureViewModel) variable);
        }
        else if (BR.data == variableId) {
            setData((com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMediaUploadManager(@Nullable MediaUploadManager MediaUploadManager) {
        this.mMediaUploadManager = MediaUploadManager;
        synchronized(this) {
            // Bit 0x8 is in masks 0x8a (upload overlay) and 0x9e (remove-photo visibility), so a
            // new manager refreshes both.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.mediaUploadManager);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable MediaWidgetVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setImageCaptureVM(@Nullable ImageCaptureViewModel ImageCaptureVM) {
        // Only stores the view model; no dirty bit is raised and no rebind is requested, and flag
        // 5 appears in none of the masks in executeBindings.
        this.mImageCaptureVM = ImageCaptureVM;
    }
    @Override
    public void setData(@Nullable MediaWidgetComponentData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x40 is tested only through mask 0xc0, so new data refreshes just the delete
            // text.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the object was registered under in executeBindings. Returning
        // true marks the binding dirty so the view is updated on the next pass.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHidden((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeMediaUploadManagerUploadState((ObservableInt) object, fieldId);
            case 2 :
                return onChangeVmDocumentId((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHidden(LiveData<Boolean> VmHidden, int fieldId) {
        // Only a whole-object change (BR._all) marks the hidden bit; notifications for any other
        // property id return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaUploadManagerUploadState(ObservableInt MediaUploadManagerUploadState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDocumentId(ObservableField<String> VmDocumentId, int fieldId) {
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
        // Swapping the bits out under the lock means a change that arrives while views are being
        // updated sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaUploadManager mediaUploadManager = mMediaUploadManager;
        MediaWidgetVM vm = mVm;
        MediaWidgetComponentData data = mData;
        boolean notUploading = true;
        ObservableInt mediaUploadManagerUploadState;
        int uploadStateValue;
        boolean uploadInProgress;

        // 0x8a combines flag 7, the manager (0x8) and its upload state (0x2).
        if ((dirtyFlags & 0x8aL) != 0) {
            if (mediaUploadManager != null) {
                // read MediaUploadManager.uploadState
                mediaUploadManagerUploadState = mediaUploadManager.getUploadState();
            } else {
                mediaUploadManagerUploadState = null;
            }
            // Re-registers slot 1 on the current manager's field, so a replaced manager's old
            // field stops triggering rebinds; null clears the slot.
            updateRegistration(1, mediaUploadManagerUploadState);
            if (mediaUploadManagerUploadState != null) {
                uploadStateValue = mediaUploadManagerUploadState.get();
            } else {
                uploadStateValue = 0;
            }
            // For example, a state of 1 gives true; any other value, or a missing manager or field
            // (read as 0), gives false.
            uploadInProgress = uploadStateValue == 1;
        } else {
            uploadStateValue = 0;
            uploadInProgress = false;
            mediaUploadManagerUploadState = null;
        }
        boolean vmHiddenValue;
        boolean vmDocumentIdEmpty;
        boolean hasDocumentId;
        boolean vmDocumentIdNotEmpty;
        // 0x9f covers everything the view-model branch depends on: flag 7, the vm, its hidden and
        // document-id fields, and the manager and upload state that feed showRemovePhoto.
        if ((dirtyFlags & 0x9fL) != 0) {
            // 0x91 is flag 7, the vm (0x10) or hidden (0x1).
            if ((dirtyFlags & 0x91L) != 0) {
                LiveData<Boolean> vmHidden;
                if (vm != null) {
                    // read Vm.hidden
                    vmHidden = vm.getHidden();
                } else {
                    vmHidden = null;
                }
                updateLiveDataRegistration(0, vmHidden);
                // safeUnbox turns a missing LiveData or a null value into false.
                vmHiddenValue = ViewDataBinding.safeUnbox(vmHidden != null ? vmHidden.getValue() : null);
            } else {
                vmHiddenValue = false;
            }
            // This mask includes the manager and upload-state bits even though the document id
            // does not depend on them, because showRemovePhoto needs hasDocumentId to be
            // recomputed whenever the upload side changes.
            if ((dirtyFlags & 0x9eL) != 0) {
                ObservableField<String> vmDocumentId;
                if (vm != null) {
                    // read Vm.documentId
                    vmDocumentId = vm.getDocumentId();
                } else {
                    vmDocumentId = null;
                }
                updateRegistration(2, vmDocumentId);
                String vmDocumentIdGet;
                if (vmDocumentId != null) {
                    vmDocumentIdGet = vmDocumentId.get();
                } else {
                    vmDocumentIdGet = null;
                }
                // 0x94 limits the emptiness check to changes of flag 7, the vm or the document id,
                // matching the mask that guards the two view updates.
                if ((dirtyFlags & 0x94L) != 0) {
                    vmDocumentIdEmpty = TextUtils.isEmpty(vmDocumentIdGet);
                    vmDocumentIdNotEmpty = !vmDocumentIdEmpty;
                } else {
                    vmDocumentIdEmpty = false;
                    vmDocumentIdNotEmpty = false;
                }
                // Only null counts as missing here. For "" the id is empty (preview branch) yet
                // hasDocumentId is true, while for null both the empty flag and the missing flag
                // apply.
                hasDocumentId = vmDocumentIdGet != null;
                // upload state is only read when a document id is present
                if (hasDocumentId) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            } else {
                hasDocumentId = false;
                vmDocumentIdNotEmpty = false;
                vmDocumentIdEmpty = false;
            }
        } else {
            hasDocumentId = false;
            vmDocumentIdNotEmpty = false;
            vmHiddenValue = false;
            vmDocumentIdEmpty = false;
        }
        // 0xc0 is flag 7 or a data change; null data gives null text.
        String deleteText = (dirtyFlags & 0xc0L) != 0 && data != null ? data.getDeleteText() : null;
        // 0x200 is set above only when the document id is non-null, so the upload state is
        // consulted only for a present id.
        if ((dirtyFlags & 0x200L) != 0) {
            if (mediaUploadManager != null) {
                mediaUploadManagerUploadState = mediaUploadManager.getUploadState();
            }
            updateRegistration(1, mediaUploadManagerUploadState);
            // When no field is available, the value read in the first block is used instead. A
            // state of 1 clears notUploading, and any other state, such as 2, leaves it true.
            if ((mediaUploadManagerUploadState != null ? mediaUploadManagerUploadState.get() : uploadStateValue) == 1) {
                notUploading = false;
            }
        } else {
            // Without a document id notUploading is forced false, so showRemovePhoto below is
            // false whatever the upload state is.
            notUploading = false;
        }
        // Example: id "abc" with state 0 gives true; id "abc" with state 1, or a null id, gives
        // false.
        boolean showRemovePhoto = (dirtyFlags & 0x9eL) != 0 && hasDocumentId && notUploading;
        // Every view update is gated by the same mask that computed its input, so the default
        // false values from the skipped branches never reach a view.
        if ((dirtyFlags & 0x94L) != 0) {
            BindingUtil.visibleUnless(this.cameraPreview, vmDocumentIdNotEmpty);
            BindingUtil.visibleUnless(this.capturedImage, vmDocumentIdEmpty);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            BindingUtil.visibleUnless(this.mboundView0, vmHiddenValue);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            BindingUtil.goneUnless(this.mboundView3, uploadInProgress);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.removePhoto, deleteText);
        }
        if ((dirtyFlags & 0x9eL) != 0) {
            BindingUtil.goneUnless(this.removePhoto, showRemovePhoto);
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x80 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.hidden
        flag 1 (0x2L): mediaUploadManager.uploadState
        flag 2 (0x4L): vm.documentId
        flag 3 (0x8L): mediaUploadManager
        flag 4 (0x10L): vm
        flag 5 (0x20L): imageCaptureVM
        flag 6 (0x40L): data
        flag 7 (0x80L): null
    flag mapping end*/
}
