/*
 * Holds typed references to the seven views of the image capture screen, plus two variables, a
 * capture view model and a document label. A concrete subclass reads these variables to pick which
 * outline is visible, to set the outline's title and to route clicks. Both variables change only
 * through abstract setters implemented by that subclass, and the getters return whatever was last
 * stored.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.ui.customviews.DocumentImageOutlineView;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel;

public abstract class PhonepeVerifiedImageCaptureActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final AppCompatImageView captureBtn;

  @NonNull
  public final DocumentImageOutlineView docOutlineView;

  @NonNull
  public final AppCompatImageView faceOutlineView;

  @NonNull
  public final AppCompatImageView fdImageview;

  @NonNull
  public final AppCompatTextView recordTxt;

  /**
   * May be null; while it is, the subclass's click handlers do nothing and both outline views get
   * a false visibility flag.
   */
  protected ImageCaptureViewModel mImageCaptureVM;

  /**
   * Pushed into the document outline view as its title whenever it is set.
   */
  protected String mDocumentLabel;

  protected PhonepeVerifiedImageCaptureActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backBtn, PreviewView cameraPreview,
      AppCompatImageView captureBtn, DocumentImageOutlineView docOutlineView,
      AppCompatImageView faceOutlineView, AppCompatImageView fdImageview,
      AppCompatTextView recordTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cameraPreview = cameraPreview;
    this.captureBtn = captureBtn;
    this.docOutlineView = docOutlineView;
    this.faceOutlineView = faceOutlineView;
    this.fdImageview = fdImageview;
    this.recordTxt = recordTxt;
  }

  public abstract void setImageCaptureVM(ImageCaptureViewModel imageCaptureVM);

  /**
   * Returns the last value given to setImageCaptureVM, or null if none has been set yet.
   */
  @Nullable
  public ImageCaptureViewModel getImageCaptureVM() {
    return mImageCaptureVM;
  }

  public abstract void setDocumentLabel(String documentLabel);

  @Nullable
  public String getDocumentLabel() {
    return mDocumentLabel;
  }
}
