/*
 * Binds the image capture screen to its view model and document label. Setting either variable
 * marks a dirty bit and requests a rebind. executeBindings then shows the document or the face
 * outline depending on the view model's camera type and passes the label to the document outline.
 * The back and capture buttons share click-listener objects that call back into
 * _internalCallbackOnClick with ids 1 and 2, and that method forwards to the view model held at
 * the moment of the click. Nothing is observed, so onFieldChange has no cases.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.helper.camera.CameraConstants;

import obsavex.util.BindingUtil;

public class PhonepeVerifiedImageCaptureActivityBindingImpl extends PhonepeVerifiedImageCaptureActivityBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 7 are found by id; slots 0 to 4 hold the root and the four views that carry
        // bindings.
        sViewsWithIds.put(R.id.camera_preview, 5);
        sViewsWithIds.put(R.id.fd_imageview, 6);
        sViewsWithIds.put(R.id.record_txt, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Each listener is created once, and its id (1 for back, 2 for capture) selects the case in
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback8;

    public PhonepeVerifiedImageCaptureActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PhonepeVerifiedImageCaptureActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable or LiveData is watched, so view updates happen only
        // through the setters.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.camera.view.PreviewView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.valdano.pv.core.ui.customviews.DocumentImageOutlineView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.backBtn.setTag(null);
        this.captureBtn.setTag(null);
        this.docOutlineView.setTag(null);
        this.faceOutlineView.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        // Created before invalidateAll so that the first binding pass has listeners to attach.
        mCallback8 = new com.valdano.pv.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 2 is the only bit in the 0x4 mask that attaches click listeners, so the
            // listeners are set only on a full refresh, never on a variable change.
            mDirtyFlags = 0x4L;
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
     * Matches the variable id against each known variable in turn and returns false for anything
     * else.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.imageCaptureVM == variableId) {
            setImageCaptureVM((com.valdano.pv.core.viewmodel.ImageCaptureViewModel) variable);
        }
        else if (BR.documentLabel == variableId) {
            setDocumentLabel((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageCaptureVM(com.valdano.pv.core.viewmodel.ImageCaptureViewModel ImageCaptureVM) {
        this.mImageCaptureVM = ImageCaptureVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageCaptureVM);
        super.requestRebind();
    }
    public void setDocumentLabel(java.lang.String DocumentLabel) {
        this.mDocumentLabel = DocumentLabel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.documentLabel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.viewmodel.ImageCaptureViewModel imageCaptureVM = mImageCaptureVM;
        java.lang.String documentLabel = mDocumentLabel;
        boolean imageCaptureVMGetCameraTypeDOCUMENTCAMERA = false;
        CameraConstants.CameraType imageCaptureVMGetCameraType = null;
        boolean imageCaptureVMGetCameraTypeSELFIECAMERA = false;

        // 0x5 is the view model flag or the full refresh flag; a label-only change (0x2) skips the
        // camera type read.
        if ((dirtyFlags & 0x5L) != 0) {


            if (imageCaptureVM != null) {
                // read ImageCaptureVM.getCameraType()
                imageCaptureVMGetCameraType = imageCaptureVM.getCameraType();
            }


                // read ImageCaptureVM.getCameraType() == DOCUMENT_CAMERA
                imageCaptureVMGetCameraTypeDOCUMENTCAMERA = (imageCaptureVMGetCameraType) == (CameraConstants.CameraType.DOCUMENT_CAMERA);
                // read ImageCaptureVM.getCameraType() == SELFIE_CAMERA
                imageCaptureVMGetCameraTypeSELFIECAMERA = (imageCaptureVMGetCameraType) == (CameraConstants.CameraType.SELFIE_CAMERA);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.backBtn.setOnClickListener(mCallback7);
            this.captureBtn.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingUtil.goneUnless(this.docOutlineView, imageCaptureVMGetCameraTypeDOCUMENTCAMERA);
            BindingUtil.goneUnless(this.faceOutlineView, imageCaptureVMGetCameraTypeSELFIECAMERA);
        }
        // 0x6 is the label flag or the full refresh flag, so a new view model alone (0x1) does not
        // re-set the title.
        if ((dirtyFlags & 0x6L) != 0) {

            this.docOutlineView.setTitle(documentLabel);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // imageCaptureVM
                com.valdano.pv.core.viewmodel.ImageCaptureViewModel imageCaptureVM = mImageCaptureVM;
                // imageCaptureVM != null
                boolean imageCaptureVMJavaLangObjectNull = false;
                // imageCaptureVM.onBackButtonPressed()
                imageCaptureVMJavaLangObjectNull = (imageCaptureVM) != (null);
                if (imageCaptureVMJavaLangObjectNull) {

                    imageCaptureVM.onBackButtonPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // imageCaptureVM
                com.valdano.pv.core.viewmodel.ImageCaptureViewModel imageCaptureVM = mImageCaptureVM;
                // imageCaptureVM != null
                boolean imageCaptureVMJavaLangObjectNull = false;
                // getRoot()
                android.view.View imageCaptureVMCaptureImageGetRootContext = null;
                imageCaptureVMJavaLangObjectNull = (imageCaptureVM) != (null);
                // The root view's context is passed to captureImage; it is fetched even when the
                // view model is null, in which case it is simply not used.
                imageCaptureVMCaptureImageGetRootContext = getRoot();
                if (imageCaptureVMJavaLangObjectNull) {


                    // imageCaptureVM.captureImage(getRoot().getContext())
                    imageCaptureVM.captureImage(imageCaptureVMCaptureImageGetRootContext.getContext());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageCaptureVM
        flag 1 (0x2L): documentLabel
        flag 2 (0x4L): null
    flag mapping end*/
}
