/*
 * Compound view that loads an image from a Uri into an embedded cropper, lets the user crop and
 * rotate it, and passes the final bitmap to an ActionListener. When the cropper's async Uri load
 * completes, a task on a single-thread executor posts a shared runnable to the UI thread; that
 * runnable decodes the bitmap at the cropper's size and enables or disables upload. originalBitmap
 * is the working image: set by the decode, replaced by each crop result, and rotated on the
 * executor at upload time. A crop resets the angle, so upload applies only rotations made after
 * the last crop.
 */
package com.valdano.pv.core.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.R;
import com.valdano.pv.core.util.file.BitmapUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 *  Editable image view to crop and rotate images
 */
public class CropImageView extends LinearLayout {

    ActionListener listener;
    String originalImagePath;
    /**
     * Held while the decode runnable runs; a run that finds it already set does nothing.
     */
    private final AtomicBoolean isLocked = new AtomicBoolean(false);
    ThreadPoolExecutor bitmapThreadPoolExecutor;
    Bitmap originalBitmap;
    com.theartofdev.edmodo.cropper.CropImageView imageView;
    ViewGroup imgEditContainer;
    FrameLayout cropDoneButton;
    ProgressButton uploadButton;
    AppCompatImageView rotateButton;
    TextView cancelButton;
    ViewGroup imgActionContainer;
    AppCompatImageView ivCrop;
    AppCompatImageView ivRotate;
    /**
     * Degrees since the last crop or image load, kept at zero or below by subtracting 90 and
     * taking the remainder: four taps give -90, -180, -270, then back to 0.
     */
    Float currentAngle = 0.0f;
    /**
     * isLastActionCrop is set by a crop and cleared by a rotate. isImageEditable decides whether
     * the edit container appears after a successful decode.
     */
    boolean isLastActionCrop, isImageEditable;

    private Uri uri;
    /**
     * Created once and reused; it reads the uri field when it runs, so it always decodes the most
     * recently loaded Uri.
     */
    private Runnable runnable;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.shadow_crop_image_layout, this);
        imageView = view.findViewById(R.id.cropImageView);
        imgEditContainer = view.findViewById(R.id.img_edit_container);
        imgActionContainer = view.findViewById(R.id.img_action_container);
        cropDoneButton = view.findViewById(R.id.cropDoneBtn);
        uploadButton = view.findViewById(R.id.upload1);
        rotateButton = view.findViewById(R.id.ivRotate);
        cancelButton = view.findViewById(R.id.cancel_btn);
        ivCrop = view.findViewById(R.id.ivCrop);
        ivRotate = view.findViewById(R.id.ivRotate);
        // The crop result becomes the working bitmap with angle zero, and the view leaves crop
        // mode.
        imageView.setOnCropImageCompleteListener((view1, result) -> {
            originalBitmap = result.getBitmap();
            currentAngle = 0.0f;
            imageView.setImageBitmap(originalBitmap);
            toggleCropView(false);
            isLastActionCrop = true;
        });
        imageView.setOnSetImageUriCompleteListener((view1, uri, error) -> {
            // return if an error occurred while loading the image
            if (error != null) {
                return;
            }
            this.uri = uri;
            imageView.setShowProgressBar(true);
            // The executor task only creates and posts the runnable; the decode itself runs on the
            // UI thread through imageView.post.
            getBitmapThreadPoolExecutor().execute(() -> {
                if (runnable == null) {
                    initRunnable();
                }
                imageView.post(runnable);
            });
        });
        // Starts outside crop mode with the overlay hidden.
        toggleCropView(false);
        uploadButton.registerCallback(this::handleUploadAction);
        cancelButton.setOnClickListener(v -> handleCancelAction());
        ivCrop.setOnClickListener(v -> onUserClickedCrop());
        cropDoneButton.setOnClickListener(v -> onUserCompletedCropping());
        ivRotate.setOnClickListener(v -> handleRotateAction());
    }

    void handleCancelAction() {
        if (listener != null) {
            listener.handleCancelAction();
        }
    }

    void onUserClickedCrop() {
        toggleCropView(true);
    }

    void onUserCompletedCropping() {
        // Asynchronous; the result arrives in the crop-complete listener registered in init.
        imageView.getCroppedImageAsync();
    }

    private void initRunnable() {
        runnable = () -> {
            if (uri != null && isLocked.compareAndSet(false, true)) {
                getBitmapFromUriAndProcess(uri);
                isLocked.set(false);
            }
        };
    }

    /**
     * Crop mode hides the edit and action containers and shows only the done button; leaving it
     * restores them.
     */
    private void toggleCropView(boolean isVisible) {
        if (isVisible) {
            imgEditContainer.setVisibility(GONE);
            imgActionContainer.setVisibility(GONE);
            cropDoneButton.setVisibility(VISIBLE);
        } else {
            imgEditContainer.setVisibility(VISIBLE);
            imgActionContainer.setVisibility(VISIBLE);
            cropDoneButton.setVisibility(GONE);
        }
        imageView.setShowCropOverlay(isVisible);
    }

    /**
     * Rotate
     */
    void handleRotateAction() {
        // Each tap turns the image 90 degrees counter-clockwise in the cropper and records the
        // same turn in currentAngle.
        imageView.rotateImage(-90);
        currentAngle = (currentAngle - 90) % 360;
        isLastActionCrop = false;
    }

    /**
     * Rotate - if required
     */
    void handleUploadAction() {
        // Rotation is applied only when there is a net angle and no crop since the last rotate.
        // For example, a crop then two rotates gives -180 with the flag cleared, so the bitmap is
        // rotated. A crop after rotates zeroes both, so the crop result is sent as is.
        if (currentAngle != 0 && !isLastActionCrop) {
            rotateBitmapIfNeededAndUpload(currentAngle);
        } else {
            // no required transformations left
            uploadFinalImage();
        }
    }

    private void uploadFinalImage() {
        if (listener != null) {
            listener.handleCroppedImage(originalBitmap);
        }
    }

    /**
     * The rotation runs on the executor; re-enabling rotate and the hand-off are posted back to
     * the UI thread.
     */
    private void rotateBitmapIfNeededAndUpload(final float angle) {
        //disable buttons
        rotateButton.setEnabled(false);
        uploadButton.setInProgress(true);

        getBitmapThreadPoolExecutor().execute(() -> {
            originalBitmap = BitmapUtils.rotateBitmap(originalBitmap, angle);
            imageView.post(() -> {
                //enable buttons
                rotateButton.setEnabled(true);
                uploadFinalImage();
            });
        });
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The angle, the cropper's own state and the parent state go in one Bundle, under the keys
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putFloat("ANGLE", currentAngle);
        bundle.putParcelable("CROP_IMAGE_VIEW_STATE", imageView.onSaveInstanceState());
        bundle.putParcelable("PHONEPE_CROP_IMAGE_VIEW_STATE", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that isn't this view's Bundle goes straight to the parent.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            currentAngle = bundle.getFloat("ANGLE");
            imageView.onRestoreInstanceState(bundle.getParcelable("CROP_IMAGE_VIEW_STATE"));
            super.onRestoreInstanceState(bundle.getParcelable("PHONEPE_CROP_IMAGE_VIEW_STATE"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public interface ActionListener {
        public void handleCancelAction();

        public void handleCroppedImage(Bitmap bitmap);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setImage(Uri uri, boolean isEditable) {
        // Resets the working bitmap, angle and crop flag before loading. The edit container stays
        // hidden until the decode shows it for an editable image.
        setDefaults();
        isImageEditable = isEditable;
        imageView.setImageUriAsync(uri);
        imgEditContainer.setVisibility(GONE);
    }

    public void setImageAndPath(Uri uri, String path, boolean isEditable) {
        toggleCropView(false);
        isImageEditable = isEditable;
        // setImage, called next, hides the container again; the decode reveals it later if
        // editable.
        imgEditContainer.setVisibility(isEditable ? VISIBLE : GONE);
        setImage(uri, isEditable);
        // Set after the load starts, but still in time: the decode that reads it runs in a later
        // UI-thread post.
        originalImagePath = path;
    }

    /**
     * Switches the crop overlay to a free rectangular shape
     */
    public void enableRectangularCrop() {
        imageView.setCropShape(com.theartofdev.edmodo.cropper.CropImageView.CropShape.RECTANGLE);
        imageView.setFixedAspectRatio(false);
    }

    /**
     * Created lazily. Core and maximum size are both 1, and the queue is unbounded, so tasks run
     * one at a time in order. The keep-alive also applies to the core thread, so the single
     * thread ends when idle.
     */
    private ThreadPoolExecutor getBitmapThreadPoolExecutor() {
        if (bitmapThreadPoolExecutor == null) {
            bitmapThreadPoolExecutor = new ThreadPoolExecutor(1, 1,
                    200L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            bitmapThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return bitmapThreadPoolExecutor;
    }

    private void getBitmapFromUriAndProcess(Uri uri) {
        // Decodes to the cropper's current width and height. On null it shows an error toast and
        // disables upload. On success it enables upload and shows the edit container if editable.
        originalBitmap = BitmapUtils.getBitmapFromUri(getContext()
                        .getApplicationContext(), uri, originalImagePath,
                imageView.getWidth(), imageView.getHeight());
        if (originalBitmap == null) {
            Toast.makeText(getContext(), getContext().getString(R.string.kyc_image_fetch_error), Toast.LENGTH_LONG).show();
            uploadButton.setInProgress(false);
            uploadButton.setEnabled(false);
            imageView.setShowProgressBar(false);
        } else {
            imageView.setShowProgressBar(false);
            uploadButton.setInProgress(false);
            uploadButton.setEnabled(true);
            imgEditContainer.setVisibility(isImageEditable ? VISIBLE : GONE);
        }
    }

    private void setDefaults() {
        originalBitmap = null;
        isLastActionCrop = false;
        currentAngle = 0.0f;
    }

}
