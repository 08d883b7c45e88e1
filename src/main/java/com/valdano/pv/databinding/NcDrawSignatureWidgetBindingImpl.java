/*
 * Connects a document-capture layout to a MediaUploadManager, a MediaWidgetVM and a
 * MediaWidgetComponentData through one bitmask, mDirtyFlags. The variable setters and the
 * observable-change hooks only set bits under synchronized(this) and ask for a rebind.
 * executeBindings then takes the bits and clears them, reads only the values whose bits are set,
 * and writes text, visibility and click listeners for those values alone. Clicks on four views all
 * go to _internalCallbackOnClick, which uses the listener's id to choose a MediaUploadManager
 * call.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.pv.BR;
import com.valdano.pv.R;

/**
 * Acts as the Listener for its own four OnClickListener objects, so each click comes back here
 * with the numeric id given at construction.
 */
public class NcDrawSignatureWidgetBindingImpl extends NcDrawSignatureWidgetBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id rather than by tag; only R.id.img_holder is here, and it goes
     * into slot 7 of the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 7 is the ConstraintLayout passed to the base constructor.
        sViewsWithIds.put(R.id.img_holder, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    /**
     * Slot 6 of the bindings array; the delete text view is held only here and is not exposed as a
     * public field.
     */
    @NonNull
    private final android.widget.TextView deleteTV;
    // listeners
    private final android.view.View.OnClickListener docImageCallback;
    private final android.view.View.OnClickListener icnImgCallback;
    private final android.view.View.OnClickListener deleteCallback;
    private final android.view.View.OnClickListener documentLabelCallback;

    // ViewDataBinding const
    public NcDrawSignatureWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the view tree into an 8-slot array: slot 0 is the root container, slots 1–6 are
        // tagged views and slot 7 comes from sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NcDrawSignatureWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding tracks, matching registration ids
        // 0–3 in executeBindings and onFieldChange.
        super(bindingComponent, root, 4

            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Clears the layout tags that mapBindings used to find each view once the views are held
        // in fields.
        this.docImage.setTag(null);
        this.documentHint.setTag(null);
        this.documentLabel.setTag(null);
        this.icnImg.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.deleteTV = (android.widget.TextView) bindings[6];
        this.deleteTV.setTag(null);
        this.progress.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        this.docImageCallback = new com.valdano.pv.generated.callback.OnClickListener(this, 3);
        this.icnImgCallback = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        this.deleteCallback = new com.valdano.pv.generated.callback.OnClickListener(this, 4);
        this.documentLabelCallback = new com.valdano.pv.generated.callback.OnClickListener(this, 2);
        // Sets flag 7 so the first pass runs every section, including the one that attaches
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing into them; 0x80 alone is enough because
                // every mask in executeBindings includes it, e.g. 0x80 & 0x9b = 0x80.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The field starts as all ones, so this reports true before the first pass even without a
        // call to invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not applied.
        boolean variableSet = true;
        if (BR.mediaUploadManager == variableId) {
            setMediaUploadManager((com.valdano.pv.core.widget.mediaWidget.MediaUploadManager) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM) variable);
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
        // Flag 4 (0x10) is part of masks 0x9b, 0x91, 0x92 and 0x98, so a new manager re-reads
        // uploadState, placeHolderText and placeHolderDesc but not the vm or data values.
        this.mMediaUploadManager = MediaUploadManager;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.mediaUploadManager);
        super.requestRebind();
    }
    public void setVm(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM Vm) {
        // Flag 5 (0x20) is part of mask 0xa4 only, so only the documentId read and the visibility
        // of docImage and deleteTV are redone.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setData(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData Data) {
        // Flag 6 (0x40) is part of mask 0xc0 only, so only the delete text is refreshed.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMediaUploadManagerUploadState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeMediaUploadManagerPlaceHolderText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmDocumentId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMediaUploadManagerPlaceHolderDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaUploadManagerUploadState(androidx.databinding.ObservableInt MediaUploadManagerUploadState, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other field id returns false and
        // leaves the flags as they were.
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
    private boolean onChangeMediaUploadManagerPlaceHolderDesc(androidx.databinding.ObservableField<java.lang.String> MediaUploadManagerPlaceHolderDesc, int fieldId) {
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
        // Takes the flags and clears them under the lock, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what reach the views when a source is null: null text, upload state
        // 0, documentId treated as absent.
        androidx.databinding.ObservableInt mediaUploadManagerUploadState = null;
        androidx.databinding.ObservableField<java.lang.String> mediaUploadManagerPlaceHolderText = null;
        java.lang.String mediaUploadManagerPlaceHolderTextGet = null;
        int mediaUploadManagerUploadStateGet = 0;
        androidx.databinding.ObservableField<java.lang.String> vmDocumentId = null;
        androidx.databinding.ObservableField<java.lang.String> mediaUploadManagerPlaceHolderDesc = null;
        boolean mediaUploadManagerUploadStateGetInt1 = false;
        // Copies the fields into locals so that every read in this pass uses the same three
        // objects.
        com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager = mMediaUploadManager;
        com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM vm = mVm;
        com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData data = mData;
        boolean vmDocumentIdGetJavaLangObjectNull = false;
        java.lang.String mediaUploadManagerPlaceHolderDescGet = null;
        java.lang.String vmDocumentIdGet = null;
        java.lang.String dataGetDeleteText = null;

        // 0x9b groups flags 0, 1, 3, 4 and 7, which are all the values that come from the manager.
        if ((dirtyFlags & 0x9bL) != 0) {


            // 0x91 is flags 0, 4 and 7: a new upload state value, a new manager, or a full
            // invalidation.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (mediaUploadManager != null) {
                        // read mediaUploadManager.uploadState
                        mediaUploadManagerUploadState = mediaUploadManager.getUploadState();
                    }
                    // Runs even when the observable is null, so a listener on an older
                    // ObservableInt is replaced or dropped and future changes arrive as field id
                    // 0.
                    updateRegistration(0, mediaUploadManagerUploadState);

                    // A missing manager or observable leaves the state at 0, so the flag is false;
                    // for example state 1 shows the progress bar, while 0 or 2 hides it.
                    if (mediaUploadManagerUploadState != null) {
                        // read mediaUploadManager.uploadState.get()
                        mediaUploadManagerUploadStateGet = mediaUploadManagerUploadState.get();
                    }

                    // read mediaUploadManager.uploadState.get() == 1
                    mediaUploadManagerUploadStateGetInt1 = (mediaUploadManagerUploadStateGet) == (1);
            }
            // 0x92 is flags 1, 4 and 7.
            if ((dirtyFlags & 0x92L) != 0) {

                    if (mediaUploadManager != null) {
                        // read mediaUploadManager.placeHolderText
                        mediaUploadManagerPlaceHolderText = mediaUploadManager.getPlaceHolderText();
                    }
                    updateRegistration(1, mediaUploadManagerPlaceHolderText);

                    if (mediaUploadManagerPlaceHolderText != null) {
                        // read mediaUploadManager.placeHolderText.get()
                        mediaUploadManagerPlaceHolderTextGet = mediaUploadManagerPlaceHolderText.get();
                    }
            }
            // 0x98 is flags 3, 4 and 7.
            if ((dirtyFlags & 0x98L) != 0) {

                    if (mediaUploadManager != null) {
                        // read mediaUploadManager.placeHolderDesc
                        mediaUploadManagerPlaceHolderDesc = mediaUploadManager.getPlaceHolderDesc();
                    }
                    updateRegistration(3, mediaUploadManagerPlaceHolderDesc);

                    if (mediaUploadManagerPlaceHolderDesc != null) {
                        // read mediaUploadManager.placeHolderDesc.get()
                        mediaUploadManagerPlaceHolderDescGet = mediaUploadManagerPlaceHolderDesc.get();
                    }
            }
        }
        // 0xa4 is flags 2, 5 and 7: a documentId change, a new vm, or a full invalidation.
        if ((dirtyFlags & 0xa4L) != 0) {



                if (vm != null) {
                    // read vm.documentId
                    vmDocumentId = vm.getDocumentId();
                }
            // Registered as id 2, which onFieldChange sends to onChangeVmDocumentId.
            updateRegistration(2, vmDocumentId);


                // A null vm, a null field or a null value all give false, which hides both
                // docImage and deleteTV at the write step below.
                if (vmDocumentId != null) {
                    // read vm.documentId.get()
                    vmDocumentIdGet = vmDocumentId.get();
                }


                // read vm.documentId.get() != null
                vmDocumentIdGetJavaLangObjectNull = (vmDocumentIdGet) != (null);
        }
        // 0xc0 is flags 6 and 7; deleteText is never registered as an observable, so it changes
        // only through setData or invalidateAll.
        if ((dirtyFlags & 0xc0L) != 0) {



                if (data != null) {
                    // read data.deleteText
                    dataGetDeleteText = data.getDeleteText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xa4L) != 0) {

            // docImage and deleteTV share one condition, so both appear or hide together depending
            // on whether a document id is present.
            obsavex.util.BindingUtil.goneUnless(this.docImage, vmDocumentIdGetJavaLangObjectNull);
            obsavex.util.BindingUtil.goneUnless(this.deleteTV, vmDocumentIdGetJavaLangObjectNull);
        }
        // Only a full invalidation (flag 7) re-attaches the listeners; the setters never set this
        // bit.
        if ((dirtyFlags & 0x80L) != 0) {

            this.docImage.setOnClickListener(docImageCallback);
            this.documentLabel.setOnClickListener(documentLabelCallback);
            this.icnImg.setOnClickListener(icnImgCallback);
            this.deleteTV.setOnClickListener(deleteCallback);
        }
        if ((dirtyFlags & 0x98L) != 0) {

            // Each write uses the same mask as its read, so a view is written only when its value
            // was read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentHint, mediaUploadManagerPlaceHolderDescGet);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentLabel, mediaUploadManagerPlaceHolderTextGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deleteTV, dataGetDeleteText);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            obsavex.util.BindingUtil.goneUnless(this.progress, mediaUploadManagerUploadStateGetInt1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the current fields at click time, not the values from the last binding pass; a
        // null manager turns the click into a no-op.
        switch(sourceId) {
            case 3: {
                // mediaUploadManager != null
                boolean mediaUploadManagerJavaLangObjectNull = false;
                // mediaUploadManager.onViewMediaClicked()
                com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager = mMediaUploadManager;

                mediaUploadManagerJavaLangObjectNull = (mediaUploadManager) != (null);
                if (mediaUploadManagerJavaLangObjectNull) {



                    mediaUploadManager.onViewMediaClicked();
                }
                break;
            }
            // Case 1 (icnImg) and case 2 (documentLabel) make the same
            // checkPermissionsAndCaptureMedia call.
            case 1: {
                // mediaUploadManager != null
                boolean mediaUploadManagerJavaLangObjectNull = false;
                // mediaUploadManager.checkPermissionsAndCaptureMedia()
                com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager = mMediaUploadManager;

                mediaUploadManagerJavaLangObjectNull = (mediaUploadManager) != (null);
                if (mediaUploadManagerJavaLangObjectNull) {



                    mediaUploadManager.checkPermissionsAndCaptureMedia();
                }
                break;
            }
            // Needs both the manager and the vm; if the documentId field is null nothing is
            // called, but a non-null field holding null passes null to onDeleteMediaClicked.
            case 4: {
                // vm
                com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM vm = mVm;
                // mediaUploadManager
                com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager = mMediaUploadManager;
                // vm.documentId
                androidx.databinding.ObservableField<java.lang.String> vmDocumentId = null;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // mediaUploadManager != null
                boolean mediaUploadManagerJavaLangObjectNull = false;
                // vm.documentId.get()
                java.lang.String vmDocumentIdGet = null;
                // mediaUploadManager != null && vm != null
                boolean mediaUploadManagerJavaLangObjectNullVmJavaLangObjectNull = false;


                mediaUploadManagerJavaLangObjectNull = (mediaUploadManager) != (null);
                vmJavaLangObjectNull = (vm) != (null);
                mediaUploadManagerJavaLangObjectNullVmJavaLangObjectNull = (mediaUploadManagerJavaLangObjectNull) && (vmJavaLangObjectNull);
                if (mediaUploadManagerJavaLangObjectNullVmJavaLangObjectNull) {


                    vmDocumentId = vm.getDocumentId();

                    if (vmDocumentId != null) {
                        // read vm.documentId.get()
                        vmDocumentIdGet = vmDocumentId.get();


                        mediaUploadManager.onDeleteMediaClicked(vmDocumentIdGet);
                    }
                }
                break;
            }
            case 2: {
                // mediaUploadManager != null
                boolean mediaUploadManagerJavaLangObjectNull = false;
                // mediaUploadManager.checkPermissionsAndCaptureMedia()
                com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager = mMediaUploadManager;

                mediaUploadManagerJavaLangObjectNull = (mediaUploadManager) != (null);
                if (mediaUploadManagerJavaLangObjectNull) {



                    mediaUploadManager.checkPermissionsAndCaptureMedia();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaUploadManager.uploadState
        flag 1 (0x2L): mediaUploadManager.placeHolderText
        flag 2 (0x4L): vm.documentId
        flag 3 (0x8L): mediaUploadManager.placeHolderDesc
        flag 4 (0x10L): mediaUploadManager
        flag 5 (0x20L): vm
        flag 6 (0x40L): data
        flag 7 (0x80L): null
    flag mapping end*/
}
