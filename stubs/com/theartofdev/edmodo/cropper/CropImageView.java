// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper 2.x, not served by the
// registries this build reaches): the members that the PV crop view calls. An image view that loads a uri
// through the content resolver, rotates by whole steps of 90 degrees and gives back the whole shown image as
// the crop (there is no draggable crop window; shape, aspect ratio, overlay and progress bar are kept as state).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

  public enum CropShape {
    RECTANGLE,
    OVAL
  }

  public interface OnCropImageCompleteListener {
    void onCropImageComplete(CropImageView view, CropResult result);
  }

  public interface OnSetImageUriCompleteListener {
    void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
  }

  public static class CropResult {
    private final Bitmap bitmap;

    CropResult(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }
  }

  private OnCropImageCompleteListener onCropImageCompleteListener;
  private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
  private Bitmap bitmap;
  private CropShape cropShape = CropShape.RECTANGLE;
  private boolean fixedAspectRatio;
  private boolean showCropOverlay = true;
  private boolean showProgressBar = true;

  public CropImageView(Context context) {
    super(context);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
    onCropImageCompleteListener = listener;
  }

  public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    onSetImageUriCompleteListener = listener;
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    super.setImageBitmap(bitmap);
  }

  /** Loads the image (on the caller's thread here) and then reports to the listener, as the library does. */
  public void setImageUriAsync(Uri uri) {
    Exception error = null;
    try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
      setImageBitmap(BitmapFactory.decodeStream(stream));
    } catch (Exception e) {
      error = e;
    }
    if (onSetImageUriCompleteListener != null) {
      onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, error);
    }
  }

  public void getCroppedImageAsync() {
    if (onCropImageCompleteListener != null) {
      onCropImageCompleteListener.onCropImageComplete(this, new CropResult(bitmap));
    }
  }

  public void rotateImage(int degrees) {
    if (bitmap != null) {
      Matrix matrix = new Matrix();
      matrix.postRotate(degrees);
      setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }
  }

  public void setCropShape(CropShape cropShape) {
    this.cropShape = cropShape;
  }

  public void setFixedAspectRatio(boolean fixedAspectRatio) {
    this.fixedAspectRatio = fixedAspectRatio;
  }

  public void setShowCropOverlay(boolean showCropOverlay) {
    this.showCropOverlay = showCropOverlay;
  }

  public void setShowProgressBar(boolean showProgressBar) {
    this.showProgressBar = showProgressBar;
  }

  @Override
  public Parcelable onSaveInstanceState() {
    return super.onSaveInstanceState();
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(state);
  }
}
