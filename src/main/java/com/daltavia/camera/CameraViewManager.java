/*
 * Runs a native camera screen for React Native. createViewInstance builds the view and wires four
 * image buttons, and the "init" prop parses settings and opens the camera into a preview. Capture,
 * cancel, approve and flash clicks then drive a take, review and send cycle. A taken picture is
 * written to a temp JPEG, optionally compressed, and its file URI is kept in path until approve
 * emits it as a device event under the view's tag. Views, camera and settings all live in manager
 * fields, so a later view instance replaces those of an earlier one, and dropping the view forces
 * portrait and releases the camera.
 */
package com.daltavia.camera;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.daltavia.R;
import com.zalnevio.scan.CameraPlugin;
import com.zalnevio.scan.ui.CameraPreview;
import com.zalnevio.scan.ui.Files;
import com.zalnevio.utils.ImageCompression;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraViewManager extends SimpleViewManager<CameraView> {

    private CameraView cameraView;
    /**
     * Defaults used until an init prop supplies parsed settings: ratio 40, compression on,
     * landscape, and preview bounds 1000 and 1600.
     */
    private CameraBridgeModel cameraBridgeModel = new CameraBridgeModel(40, true, false, 1000, 1600);
    private ImageCompression imageCompression;
    private Camera mCamera;
    private ThemedReactContext mContext;
    private RelativeLayout container;
    private ImageView captureButton, cancel, approve, flash;
    private String path;
    private boolean isFlashOn;
    /**
     * Passed to getCameraInstance when portrait capture is requested; the landscape path passes 0
     * instead.
     */
    private final int SCREEN_ORIENTATION_PORTRAIT = 90;

    @Override
    public String getName() {
        return CameraView.TAG;
    }

    @Override
    protected CameraView createViewInstance(ThemedReactContext reactContext) {
        if (reactContext == null) {
            return null;
        }
        mContext = reactContext;
        cameraView = new CameraView(reactContext);
        // initCamera adds the preview to this container, so createViewInstance must run before the
        // init prop opens the camera.
        container = cameraView.findViewById(R.id.camera_preview);
        captureButton = cameraView.findViewById(R.id.capture);
        cancel = cameraView.findViewById(R.id.cancel);
        approve = cameraView.findViewById(R.id.approve);
        flash = cameraView.findViewById(R.id.flash);
        cancel.setOnClickListener(cancelClick);
        approve.setOnClickListener(approveClick);
        captureButton.setOnClickListener(captureImage);
        flash.setOnClickListener(flashClick);
        return cameraView;
    }

    /**
     * Runs when JavaScript sets the init prop. An empty or null array keeps the current settings,
     * and without a context from createViewInstance the camera is not opened. Otherwise the
     * compressor is rebuilt with the current ratio and initCamera reopens the camera, so setting
     * the prop again restarts it.
     */
    @ReactProp(name = "init")
    public void initScan(CameraView cameraView, ReadableArray sources) {
        CameraBridgeModel cameraBridgeModel = parseReadableMapForCamera(sources);
        this.cameraBridgeModel = cameraBridgeModel == null ? this.cameraBridgeModel : cameraBridgeModel;
        if (mContext == null) {
            return;
        }
        imageCompression = new ImageCompression.Builder(mContext.getCurrentActivity())
                .getCompressionRatio(this.cameraBridgeModel.getCompressRatio()).build();
        initCamera(mContext);
    }

    /**
     * this method is used to parse {ReadableArray} received from the
     * React Native.
     *
     * @param sources ReadableArray object
     * @return Parsed data in CameraBridgeModel object, or null when sources is empty
     */
    private CameraBridgeModel parseReadableMapForCamera(ReadableArray sources) {

        // Only the first map of the array is read, and every key is optional with a default. For
        // example, a map holding only maxPreview "1800" gives ratio 0, compression on, landscape,
        // and bounds 1000 and 1800.
        if (sources != null && sources.size() > 0) {
            ReadableMap source = sources.getMap(0);

            int compressRatio = 0;
            if (source.hasKey("compressRatio")) {
                // Numeric settings arrive as strings; a value Integer.parseInt cannot read throws
                // NumberFormatException out of initScan.
                compressRatio = Integer.parseInt(source.getString("compressRatio"));
            }
            boolean isCompressEnable = true;
            if (source.hasKey("isCompressEnable")) {
                isCompressEnable = source.getBoolean("isCompressEnable");
            }
            boolean isCameraPortrait = false;
            if (source.hasKey("isCameraPortrait")) {
                isCameraPortrait = source.getBoolean("isCameraPortrait");
            }
            int minPreview = 1000;
            if (source.hasKey("minPreview")) {
                minPreview = Integer.parseInt(source.getString("minPreview"));
            }
            int maxPreview = 1600;
            if (source.hasKey("maxPreview")) {
                maxPreview = Integer.parseInt(source.getString("maxPreview"));
            }

            return new CameraBridgeModel(compressRatio, isCompressEnable, isCameraPortrait
                    , minPreview, maxPreview);
        }
        return null;
    }

    private View.OnClickListener captureImage = view -> {
        // Does nothing until initCamera has opened a camera.
        if (mCamera == null) {
            return;
        }
        try {
            // The buttons switch to the cancel/approve state before the file is written. If
            // writing fails, the cancel handler puts them back and clears path.
            Camera.PictureCallback mPicture = (bytes, camera) -> {

                captureButton.setVisibility(View.GONE);
                flash.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                approve.setVisibility(View.VISIBLE);

                // Returning here leaves the review buttons showing without writing a file.
                if (mContext == null) {
                    return;
                }
                Files files = Files.INSTANCE;
                File pictureFile = files.tempImageDirectory(mContext);
                try {

                    // createTempFile adds a unique part to the generated name, so repeated
                    // captures do not overwrite each other in the temp directory.
                    File output = File.createTempFile(
                            files.generateFileName(), ".jpg", pictureFile);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(output)) {
                        fileOutputStream.write(bytes);
                    }

                    // path holds a file URI string. With compression enabled it is replaced by the
                    // URI of the file compressImage returns, so approve sends the compressed file
                    // rather than the raw one.
                    path = Uri.fromFile(new File(output.getAbsolutePath())).toString();

                    if (cameraBridgeModel.isCompressEnable()) {
                        path = Uri.fromFile(new File(imageCompression.compressImage(output.getAbsolutePath()))).toString();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    this.cancelClick.onClick(view);
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancelClick.onClick(view);
                }
            };
            // Android stops the preview after takePicture, which is why cancel restarts it. A
            // RuntimeException thrown here is swallowed and the buttons stay in capture mode.
            mCamera.takePicture(null, null, mPicture);
        } catch (RuntimeException ignored) {
        }
    };

    /**
     * Returns to capture mode: it restores the capture and flash buttons, hides the review
     * buttons, forgets the taken picture and restarts the preview.
     */
    private View.OnClickListener cancelClick = v -> {
        captureButton.setVisibility(View.VISIBLE);
        flash.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.INVISIBLE);
        approve.setVisibility(View.INVISIBLE);
        path = null;
        if (mCamera != null)
            mCamera.startPreview();
    };

    /**
     * Sends the current path as the uri field; approving before a capture, or after a cancel,
     * sends a null uri.
     */
    private View.OnClickListener approveClick = v -> pushEventToReact(mContext, buildMapForResult(path));

    private View.OnClickListener flashClick = v -> {
        if (cameraView == null) {
            return;
        }
        // The flag flips first and is then applied to the camera and mirrored in the button icon.
        isFlashOn = !isFlashOn;
        CameraPlugin.Companion.setFlashMode(isFlashOn, mCamera);
        setFlashButtonIcon();
    };

    /**
     * this method is used to initCamera and add it with layout.
     *
     * @param themedReactContext {ThemedReactContext} is object of ThemedReactContext
     */
    private void initCamera(ThemedReactContext themedReactContext) {
        if (themedReactContext == null) {
            return;
        }
        // A camera from an earlier init is stopped and released first so the camera can be opened
        // again below.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Walks the children from the end so removing one does not shift the indices still to be
        // visited; only CameraPreview children are removed and other children stay.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof CameraPreview) {
                container.removeViewAt(i);
            }
        }
        // Landscape mode also locks the activity to landscape (ActivityInfo orientation 0);
        // portrait mode leaves the activity orientation unchanged.
        if (!cameraBridgeModel.isCameraPortrait()) {
            mContext.getCurrentActivity().setRequestedOrientation(0);
            mCamera = com.zalnevio.camera.Camera.Companion.getCameraInstance(0);
        } else {
            mCamera = com.zalnevio.camera.Camera.Companion.getCameraInstance(SCREEN_ORIENTATION_PORTRAIT);
        }
        CameraPlugin.Companion.setParametersForCamera(mCamera, cameraBridgeModel.isCameraPortrait(), 100, 256,
                cameraBridgeModel.getMinPreview(), cameraBridgeModel.getMaxPreview());
        // The new preview fills the container at MATCH_PARENT in both directions.
        CameraPreview mPreview = new CameraPreview(mCamera,
                themedReactContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mPreview.setLayoutParams(params);
        container.addView(mPreview);
    }

    /**
     * this method is used to destroy the view.
     *
     * @param view {@link CameraView} object of CameraView
     */
    @Override
    public void onDropViewInstance(CameraView view) {
        super.onDropViewInstance(view);
        if (mContext != null)
            mContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        releaseCamera();
    }

    /**
     * this method is used to release the camera when the view is destroyed.
     */
    private void releaseCamera() {
        if (mContext != null)
            mContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
        // With the camera and view cleared, later capture and flash clicks return without effect.
        cameraView = null;
    }

    /**
     * this method is used notify the launching app
     *
     * @param mContext      {ThemedReactContext} is object of ThemedReactContext
     * @param writableArray {WritableMap} object for sending data to the
     *                      launching application
     */
    private void pushEventToReact(ThemedReactContext mContext, WritableMap writableArray) {
        if (mContext == null) return;
        // The event is emitted under the same name as the view manager, so JavaScript listens on
        // that tag to receive the result map.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(CameraView.TAG, writableArray);
    }

    /**
     * this method is used to build WritableMap with the
     * provided data.
     *
     * @param path Captured image path
     * @return WritableMap object of WritableMap
     */
    private WritableMap buildMapForResult(String path) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uri", path);
        return writableMap;
    }

    /**
     * this method is used to set the flash mode button.
     */
    private void setFlashButtonIcon() {
        if (mContext == null) {
            return;
        }
        // The icon follows the new state: with flash off it shows ic_flash_on, and with flash on
        // it shows ic_flash_off.
        if (!isFlashOn) {
            flash.setImageResource(R.drawable.ic_flash_on);
        } else {
            flash.setImageResource(R.drawable.ic_flash_off);
        }
    }
}
