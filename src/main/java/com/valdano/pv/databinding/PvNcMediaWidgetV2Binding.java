/*
 * Declares the binding for a media-capture widget. It holds a camera PreviewView, an image view
 * for the captured picture, an outline ConstraintLayout and a remove-photo label, together with
 * four bindable variables: image-capture view model, component data, upload manager and widget
 * view model. Each variable has a protected field, a public getter that returns it, and an
 * abstract setter that a concrete subclass implements. The static inflate methods build the
 * binding from R.layout.pv_nc_media_widget_v2.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel;
import com.valdano.pv.core.widget.mediaWidget.MediaUploadManager;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData;
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM;

public abstract class PvNcMediaWidgetV2Binding extends ViewDataBinding {
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final AppCompatImageView capturedImage;

  @NonNull
  public final ConstraintLayout photoViewOutline;

  @NonNull
  public final AppCompatTextView removePhoto;

  /**
   * This field and the three below hold the latest values given to the setters; the getters return
   * them and may return null before a setter has run.
   */
  protected ImageCaptureViewModel mImageCaptureVM;

  protected MediaWidgetComponentData mData;

  protected MediaUploadManager mMediaUploadManager;

  protected MediaWidgetVM mVm;

  /**
   * The view references are final and assigned once here; _localFieldCount tells the base class
   * how many observable slots a subclass can register.
   */
  protected PvNcMediaWidgetV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      PreviewView cameraPreview, AppCompatImageView capturedImage,
      ConstraintLayout photoViewOutline, AppCompatTextView removePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreview = cameraPreview;
    this.capturedImage = capturedImage;
    this.photoViewOutline = photoViewOutline;
    this.removePhoto = removePhoto;
  }

  public abstract void setImageCaptureVM(ImageCaptureViewModel imageCaptureVM);

  public abstract void setData(MediaWidgetComponentData data);

  public abstract void setMediaUploadManager(MediaUploadManager mediaUploadManager);

  public abstract void setVm(MediaWidgetVM vm);

  public ImageCaptureViewModel getImageCaptureVM() {
    return mImageCaptureVM;
  }

  public MediaWidgetComponentData getData() {
    return mData;
  }

  public MediaUploadManager getMediaUploadManager() {
    return mMediaUploadManager;
  }

  public MediaWidgetVM getVm() {
    return mVm;
  }

  @NonNull
  public static PvNcMediaWidgetV2Binding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; both inflate forms return the same
    // binding type.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PvNcMediaWidgetV2Binding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout is attached to root only when attachToRoot is true, and the cast throws
    // ClassCastException if the layout produces a different binding class.
    return (PvNcMediaWidgetV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.pv_nc_media_widget_v2, root, attachToRoot, component);
  }
}
