package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel;
import com.valdano.pv.core.widget.mediaWidget.MediaUploadManager;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM;

/**
 * Base type for the nc_media_widget layout. It exposes the camera preview, the capture button and
 * its text, the captured image, its outline card and the remove-photo text. It also holds four
 * layout variables whose setters are abstract here.
 */
public abstract class NcMediaWidgetBinding extends ViewDataBinding {
    @NonNull
    public final PreviewView cameraPreview;
    @NonNull
    public final AppCompatImageView captureBtn;
    @NonNull
    public final AppCompatTextView captureTxt;
    @NonNull
    public final AppCompatImageView capturedImage;
    @NonNull
    public final CardView photoViewOutline;
    @NonNull
    public final AppCompatTextView removePhoto;
    /**
     * These hold the last values handed to the setters. They are protected for the implementing
     * subclass, and nothing in this class reads them.
     */
    protected ImageCaptureViewModel mImageCaptureVM;
    protected MediaUploadManager mMediaUploadManager;
    protected MediaWidgetVM mVm;
    protected MediaWidgetComponentData mData;

    /**
     * Internal use only. Do not call. The processor will call it.
     */
    protected NcMediaWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   PreviewView cameraPreview, AppCompatImageView captureBtn,
                                   AppCompatTextView captureTxt, AppCompatImageView capturedImage,
                                   CardView photoViewOutline, AppCompatTextView removePhoto) {
        // The view fields are final and set once here, so callers can keep these references for
        // the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraPreview = cameraPreview;
        this.captureBtn = captureBtn;
        this.captureTxt = captureTxt;
        this.capturedImage = capturedImage;
        this.photoViewOutline = photoViewOutline;
        this.removePhoto = removePhoto;
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The generated binding.
     */
    @NonNull
    public static NcMediaWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot) {
        // Uses the default binding component. The overload below takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The binding for the given args.
     * @deprecated Used internally.
     */
    @Deprecated
    @NonNull
    public static NcMediaWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot, Object bindingComponent) {
        // Always inflates nc_media_widget, so the binding returned matches that layout.
        return inflateInternal(inflater, R.layout.nc_media_widget, root, attachToRoot, bindingComponent);
    }

    /**
     * There is one abstract setter per layout variable. The subclass decides what each one
     * triggers.
     */
    public abstract void setImageCaptureVM(ImageCaptureViewModel value);

    public abstract void setMediaUploadManager(MediaUploadManager value);

    public abstract void setVm(MediaWidgetVM value);

    public abstract void setData(MediaWidgetComponentData value);

    public ImageCaptureViewModel getImageCaptureVM() {
        return mImageCaptureVM;
    }

    public MediaUploadManager getMediaUploadManager() {
        return mMediaUploadManager;
    }

    public MediaWidgetVM getVm() {
        return mVm;
    }

    public MediaWidgetComponentData getData() {
        return mData;
    }

}
