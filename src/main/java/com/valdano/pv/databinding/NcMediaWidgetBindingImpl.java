/*
 * Binds a media-capture widget layout to four variables: an upload manager, a widget VM, an
 * image-capture VM and component data. Setters and observed-field callbacks record what changed as
 * bits in mDirtyFlags and then request a rebind. executeBindings later takes a snapshot of those
 * bits and updates only the views whose inputs changed. The VM's document id picks between the
 * camera preview and the captured image, and together with the upload state it decides whether the
 * capture controls or the remove button show. A click on the capture button is passed to whatever
 * image-capture VM is set at click time.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.generated.callback.OnClickListener;

import obsavex.util.BindingUtil;

public class NcMediaWidgetBindingImpl extends NcMediaWidgetBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only photoViewOutline is given an explicit slot, 7, in the bindings array; slots 0 to 6
        // are filled by mapBindings from the bound views of the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photoViewOutline, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    // listeners
    private final View.OnClickListener mCallback6;

    public NcMediaWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7 that the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NcMediaWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots this binding registers: 0 upload state, 1
        // placeholder text, 2 document id, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.camera.view.PreviewView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Each bound view's tag is cleared once its reference has been taken from the bindings
        // array.
        this.cameraPreview.setTag(null);
        this.captureBtn.setTag(null);
        this.captureTxt.setTag(null);
        this.capturedImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.removePhoto.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x80, the bit every block in executeBindings tests, so
                // the next pass recomputes every view; this also replaces the all-ones value the
                // field starts with.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has consumed every change bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a variable id this layout does not use, and stores nothing in that case.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    public void setMediaUploadManager(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaUploadManager MediaUploadManager) {
        this.mMediaUploadManager = MediaUploadManager;
        synchronized(this) {
            // Bit 0x8 makes executeBindings read uploadState and placeHolderText again from the
            // new manager and register both for observation.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.mediaUploadManager);
        super.requestRebind();
    }
    public void setVm(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 sends a new VM through the document-id block, which also recomputes the
            // upload-dependent visibilities.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setImageCaptureVM(@Nullable com.valdano.pv.core.viewmodel.ImageCaptureViewModel ImageCaptureVM) {
        this.mImageCaptureVM = ImageCaptureVM;
        synchronized(this) {
            // Bit 0x20 appears in no mask in executeBindings, so a new capture VM changes no view;
            // the click handler reads mImageCaptureVM only when clicked.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.imageCaptureVM);
        super.requestRebind();
    }
    public void setData(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x40 is tested only by the 0xc0 mask, so new data refreshes just the removePhoto
            // text.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. A true result tells the base
        // binding that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMediaUploadManagerUploadState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeMediaUploadManagerPlaceHolderText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmDocumentId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaUploadManagerUploadState(androidx.databinding.ObservableInt MediaUploadManagerUploadState, int fieldId) {
        // Any field id other than BR._all is ignored and returns false, so no rebind is scheduled
        // for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaUploadManagerPlaceHolderText(androidx.databinding.ObservableField<java.lang.String> MediaUploadManagerPlaceHolderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDocumentId(androidx.databinding.ObservableField<java.lang.String> VmDocumentId, int fieldId) {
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
            // The flags are copied and cleared under the lock, so a change arriving while views
            // update sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int MediaUploadManagerUploadStateGet = 0;
        androidx.databinding.ObservableField<java.lang.String> VmDocumentId = null;
        androidx.databinding.ObservableInt MediaUploadManagerUploadState = null;
        boolean VmDocumentIdIsEmptyVmDocumentIdGetBoolean = false;
        boolean VmDocumentIdIsEmpty = false;
        com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM Vm = mVm;
        java.lang.String mediaUploadManagerPlaceHolderTextGet = null;
        String DataGetDeleteText = null;
        com.valdano.pv.core.widget.mediaWidget.MediaUploadManager MediaUploadManager = mMediaUploadManager;
        androidx.databinding.ObservableField<java.lang.String> MediaUploadManagerPlaceHolderText = null;
        boolean MediaUploadManagerUploadStateNotUploading = false;
        boolean showCaptureBtn = false;
        com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData Data = mData;
        java.lang.String VmDocumentIdGet = null;
        boolean showRemovePhoto = false;
        boolean VmDocumentIdIsNotNull = false;
        boolean MediaUploadManagerUploadStateGetBoxInt1BooleanTrue = false;
        int removePhotoVisibility = 0;

        // Mask 0x8b covers upload state 0x1, placeholder 0x2, manager 0x8 and full invalidation
        // 0x80.
        if ((dirtyFlags & 0x8bL) != 0) {
            if ((dirtyFlags & 0x89L) != 0) {

                if (MediaUploadManager != null) {
                    // read MediaUploadManager.uploadState
                    MediaUploadManagerUploadState = MediaUploadManager.getUploadState();
                }
                // Registering null when there is no manager clears slot 0, so an earlier manager's
                // state stops triggering rebinds.
                updateRegistration(0, MediaUploadManagerUploadState);

                // With no manager or state object the value stays 0, so the progress container
                // later shows only for state 1.
                if (MediaUploadManagerUploadState != null) {
                    // read MediaUploadManager.uploadState.get()
                    MediaUploadManagerUploadStateGet = MediaUploadManagerUploadState.get();
                }

                // read (MediaUploadManager.uploadState.get()) == (1)
                MediaUploadManagerUploadStateGetBoxInt1BooleanTrue = (MediaUploadManagerUploadStateGet) == (1);
            }
            if ((dirtyFlags & 0x8aL) != 0) {

                if (MediaUploadManager != null) {
                    // read MediaUploadManager.placeHolderText
                    MediaUploadManagerPlaceHolderText = MediaUploadManager.getPlaceHolderText();
                }
                updateRegistration(1, MediaUploadManagerPlaceHolderText);

                if (MediaUploadManagerPlaceHolderText != null) {
                    // read MediaUploadManager.placeHolderText.get()
                    mediaUploadManagerPlaceHolderTextGet = MediaUploadManagerPlaceHolderText.get();
                }
            }
        }
        // Mask 0x9d includes the upload-state bit 0x1 as well as the document-id bits, because
        // both visibility flags computed below combine the document id with the upload state.
        if ((dirtyFlags & 0x9dL) != 0) {

                if (Vm != null) {
                    // read Vm.documentId
                    VmDocumentId = Vm.getDocumentId();
                }
                updateRegistration(2, VmDocumentId);

                    if (VmDocumentId != null) {
                        // read Vm.documentId.get()
                        VmDocumentIdGet = VmDocumentId.get();
                    }

                // read TextUtils.isEmpty(Vm.documentId.get())
                VmDocumentIdIsEmpty = android.text.TextUtils.isEmpty(VmDocumentIdGet);
                // read Vm.documentId.get() != null
                VmDocumentIdIsNotNull = (VmDocumentIdGet) != (null);

            // these flags request the upload state read below
            if(VmDocumentIdIsEmpty) {
                    // TextUtils.isEmpty is true for null, so either 0x800 or 0x200 is always set
                    // here, and the 0xa00 block below always reads the upload state after this
                    // block runs.
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            if(VmDocumentIdIsNotNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }

                // A pass caused only by upload state (0x1) or manager (0x8) skips this block, and
                // the preview/image swap at the 0x94 block is skipped too, so the two stay
                // consistent.
                if ((dirtyFlags & 0x94L) != 0) {
                    // read !TextUtils.isEmpty(Vm.documentId.get())
                    VmDocumentIdIsEmptyVmDocumentIdGetBoolean = !VmDocumentIdIsEmpty;
                }
        }
        // Mask 0xc0 covers a new data object or full invalidation; with no data the text stays
        // null.
        if ((dirtyFlags & 0xc0L) != 0) {

                if (Data != null) {
                    // read Data.deleteText
                    DataGetDeleteText = Data.getDeleteText();
                }
        }
        // This reads the same upload state as the 0x89 block. Any state other than 1 counts as not
        // uploading, including 0 when there is no manager.
        if ((dirtyFlags & 0xa00L) != 0) {

                if (MediaUploadManager != null) {
                    // read MediaUploadManager.uploadState
                    MediaUploadManagerUploadState = MediaUploadManager.getUploadState();
                }
                updateRegistration(0, MediaUploadManagerUploadState);

                    if (MediaUploadManagerUploadState != null) {
                        // read MediaUploadManager.uploadState.get()
                        MediaUploadManagerUploadStateGet = MediaUploadManagerUploadState.get();
                    }

                    // read !((MediaUploadManager.uploadState.get()) == (1))
                    MediaUploadManagerUploadStateNotUploading = (MediaUploadManagerUploadStateGet) != (1);
        }
        // Example with upload state 0: document id null shows the capture button and hides
        // removePhoto; "abc" shows removePhoto and hides capture; "" is both empty and non-null,
        // so both show. With state 1 neither shows.
        if ((dirtyFlags & 0x9dL) != 0) {

                    // read Vm.documentId.get() != null ? !uploading : false
                    showRemovePhoto = VmDocumentIdIsNotNull ? MediaUploadManagerUploadStateNotUploading : false;
                    // read TextUtils.isEmpty(Vm.documentId.get()) ? !uploading : false
                    showCaptureBtn = VmDocumentIdIsEmpty ? MediaUploadManagerUploadStateNotUploading : false;
            if(showRemovePhoto) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
                    // INVISIBLE rather than GONE keeps removePhoto's space in the layout when it
                    // is hidden.
                    removePhotoVisibility = showRemovePhoto ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }

        if ((dirtyFlags & 0x94L) != 0) {
                // The preview and the captured image get opposite flags (document id not empty vs
                // empty), so only one of the two conditions holds at a time.
                BindingUtil.visibleUnless(this.cameraPreview, VmDocumentIdIsEmptyVmDocumentIdGetBoolean);
                BindingUtil.visibleUnless(this.capturedImage, VmDocumentIdIsEmpty);
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // Tested against 0x80 alone, so the listener is set once per full invalidation,
                // never on ordinary variable changes.
                this.captureBtn.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x9dL) != 0) {
                BindingUtil.goneUnless(this.captureBtn, showCaptureBtn);
                BindingUtil.goneUnless(this.captureTxt, showCaptureBtn);
                this.removePhoto.setVisibility(removePhotoVisibility);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
                // Receives null when there is no manager or no placeholder field.
                obsavex.util.BindingUtil.setTextWithVisibility(this.captureTxt, mediaUploadManagerPlaceHolderTextGet);
        }
        if ((dirtyFlags & 0x89L) != 0) {
                // Passes true only when the upload state equals 1.
                BindingUtil.goneUnless(this.mboundView3, MediaUploadManagerUploadStateGetBoxInt1BooleanTrue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.removePhoto, DataGetDeleteText);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // The VM is read at click time so the latest setImageCaptureVM applies; with no VM set the
        // click does nothing. The context comes from the root view.
        com.valdano.pv.core.viewmodel.ImageCaptureViewModel imageCaptureVM = mImageCaptureVM;
        if (imageCaptureVM != null) {
            imageCaptureVM.captureImage(getRoot().getContext());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
