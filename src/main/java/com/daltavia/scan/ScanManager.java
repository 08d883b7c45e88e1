/*
 * Renders a native camera view for React Native and runs a barcode scanner inside it.
 * createViewInstance builds the view and wires the flash button. The initScan prop then merges its
 * options into scanBridgeModel, shows or hides the flash button and asks for camera permission. A
 * granted permission builds the CameraPlugin and starts scanning into the preview. Each decoded
 * barcode or error is emitted to JavaScript under ScanView.TAG, and in continuous mode scanning
 * restarts after each barcode. The view, scanner and flash state are single fields on the manager,
 * so they follow the most recently created view.
 */
package com.daltavia.scan;

import android.Manifest;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.daltavia.R;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;
import com.valdano.rn.permissions.RNPermissions;
import com.valdano.rn.permissions.model.PermissionRequest;
import com.zalnevio.scan.CameraPlugin;
import com.zalnevio.scan.IScanCallback;
import com.zalnevio.scan.ScanBuilder;
import com.zalnevio.scan.ui.CameraSourcePreview;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * To render our camera view component
 */

public class ScanManager extends SimpleViewManager<ScanView> {

    public static final String TAG = "ScanManager";

    private ImageView flashButton;
    private CameraPlugin scan;
    private ScanView scanView;
    private CameraSourcePreview cameraSourcePreview;
    private ThemedReactContext mContext;
    /**
     * Defaults used until initScan supplies options, and the base that parsed options override:
     * duration 300, flash and vibration both enabled.
     */
    private ScanBridgeModel scanBridgeModel = new ScanBridgeModel(300L, true, true);
    private boolean isFlashOn;
    /**
     * Set by each non-empty initScan array; when true, each decoded barcode restarts scanning
     * instead of stopping after one.
     */
    private boolean isContinuousScan;

    /**
     * @return
     * Returns the name of our camera view
     */
    @Override
    public String getName() {
        return ScanView.TAG;
    }

    /**
     * @param reactContext
     * @return View
     * @description
     * This method will return the instance of our camera preview
     */
    @Override
    protected ScanView createViewInstance(ThemedReactContext reactContext) {
        // Without a context no view is built and null is returned, leaving every field as it was.
        if (reactContext == null) {
            return null;
        }
        mContext = reactContext;
        scanView = new ScanView(reactContext);
        cameraSourcePreview = scanView.findViewById(R.id.id_camera_view);
        flashButton = scanView.findViewById(R.id.flash);
        flashButton.setOnClickListener(view -> {
            // Taps made before the permission callback has built the scanner are ignored, so the
            // flash state only changes once a camera exists.
            if (scanView == null || scan == null) {
                return;
            }
            isFlashOn = !isFlashOn;
            CameraPlugin.setFlashMode(isFlashOn, scan.getCameraClone());
            setFlashButtonIcon();
        });
        return scanView;
    }

    /**
     * @param scanView
     * @param readableArray
     * Init scan method with bridge function to receive the customization
     */
    @ReactProp(name = "initScan")
    public void initScan(ScanView scanView, ReadableArray readableArray) {
        // A null or empty array yields null, and then the current model is kept, so later initScan
        // calls preserve earlier options.
        ScanBridgeModel scanBridgeModel = parseReadableMapForScan(readableArray);
        if(scanBridgeModel == null) {
            scanBridgeModel = this.scanBridgeModel;
        }
        this.scanBridgeModel = scanBridgeModel;
        setFlashButtonVisibility(scanBridgeModel.isFlashEnable());
        init(mContext);
    }

    /**
     * @param context
     * @description
     * To initialise the camera scan
     */
    private void init(ThemedReactContext context) {
        // Only one scanner is built: once scan is set, further initScan calls change the stored
        // model and button visibility but not the running scanner.
        if (context != null && scan == null) {
            RNPermissions.INSTANCE.request(new PermissionRequest(Manifest.permission.CAMERA), this::onCameraPermissionResult);
        }
    }

    /**
     * @param readableArray
     * @return ScanBridgeModel
     * @description
     * To parse the react props
     */
    private ScanBridgeModel parseReadableMapForScan(ReadableArray readableArray) {
        if (readableArray != null && readableArray.size() > 0) {
            // Only the first map of the array is read, and keys it lacks keep the current model's
            // values. For example, [{vibrateDuration: "500"}] with the defaults gives duration
            // 500, flash and vibration still true, and continuous scan false.
            ReadableMap readableMap = readableArray.getMap(0);
            Long vibDuration = scanBridgeModel.getVibrateDuration();
            boolean flashEnable = scanBridgeModel.isFlashEnable();
            boolean vibEnable = scanBridgeModel.isVibrateEnable();
            if (readableMap.hasKey("vibrateDuration")) {
                // The duration arrives as a string and is parsed here, so a non-numeric string
                // throws NumberFormatException out of initScan.
                vibDuration = Long.parseLong(readableMap.getString("vibrateDuration"));
            }
            if (readableMap.hasKey("isFlashEnable")) {
                flashEnable = readableMap.getBoolean("isFlashEnable");
            }
            if (readableMap.hasKey("isVibrateEnable")) {
                vibEnable = readableMap.getBoolean("isVibrateEnable");
            }
            // Unlike the other options, continuous scan falls back to false rather than to its
            // previous value when the key is absent.
            if(readableMap.hasKey("isContinuousScan")) {
                isContinuousScan = readableMap.getBoolean("isContinuousScan");
            } else {
                isContinuousScan = false;
            }
            return new ScanBridgeModel(vibDuration, flashEnable, vibEnable);
        } else {
            return null;
        }

    }

    /***
     * This method will set the icon for flash
     */
    private void setFlashButtonIcon() {
        // mContext and flashButton are both set in createViewInstance, so this check also keeps
        // flashButton from being null.
        if (mContext == null) {
            return;
        }
        // The icon shows the opposite state: with the flash off it shows ic_flash_on, and with the
        // flash on it shows ic_flash_off.
        if (!isFlashOn) {
            flashButton.setImageResource(R.drawable.ic_flash_on);
        } else {
            flashButton.setImageResource(R.drawable.ic_flash_off);
        }
    }

    private void setFlashButtonVisibility(boolean flashEnable) {
        if (mContext == null) {
            return;
        }
        flashButton.setVisibility(flashEnable ? View.VISIBLE : View.GONE);
    }

    private void showSnackbar(View container, String message) {
        if (mContext == null) {
            return;
        }
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced.
        Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * @param context
     * @param eventData
     * To send the event to react native side
     */
    private void pushEventToReact(ThemedReactContext context, WritableMap eventData) {
        if (context == null) {
            return;
        }
        // Results go out as a device event named after ScanView.TAG, which the JavaScript side
        // must subscribe to.
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(ScanView.TAG, eventData);
    }

    /**
     * Scan callback from the scan library
     */
    private IScanCallback<Barcode> scanCallback = new IScanCallback<Barcode>() {
        @Override
        public void processBarCode(Barcode barcode) {
            Log.d(TAG, barcode.displayValue);
            // The decoded text is sent as uri, together with the barcode's format code.
            pushEventToReact(mContext, buildMapForResult(true, barcode.displayValue, barcode.format));
            if(isContinuousScan) {
                restartScanning();
            }
        }

        @Override
        public void error(@NotNull String error) {
            Log.d(TAG, error);
            pushEventToReact(mContext, buildMapForResult(false, error, null));
            // Clearing the scanner lets the next initScan request permission and build a new one;
            // flash taps are ignored in the meantime.
            scan = null;
        }
    };

    /**
     * @param isSuccess
     * @param value
     * @param format
     * @return WritableMap
     * To build the map for RN
     */
    private WritableMap buildMapForResult(boolean isSuccess, String value, Integer format) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", isSuccess);
        // Success maps carry uri and format, failure maps carry only error; putInt unboxes format,
        // so a success needs a non-null format.
        if (isSuccess) {
            map.putString("uri", value);
            map.putInt("format", format);
        } else {
            map.putString("error", value);
        }
        return map;
    }

    @Override
    public void onDropViewInstance(ScanView view) {
        super.onDropViewInstance(view);
        if (scan != null) {
            // The flash state is reset so a new view starts with the flash off. The flash is
            // switched off while the camera is still held, because release() drops getCameraClone().
            isFlashOn = false;
            // The scanner's callback runs with the settings in the model at the time permission is
            // granted.
            CameraPlugin.setFlashMode(false, scan.getCameraClone());
            scan.release();
            scan = null;
        }
    }

    private Unit onCameraPermissionResult(boolean granted) {
        if (granted) {
            // The scanner takes its vibration, flash and duration settings from the model stored
            // at the moment permission is granted.
            scan = new ScanBuilder<Barcode>(mContext)
                    .setVibrateAfterScan(scanBridgeModel.isVibrateEnable())
                    .setFlashMode(scanBridgeModel.isFlashEnable())
                    .setScanCallBack(scanCallback)
                    .setVibrateDuration(scanBridgeModel.getVibrateDuration())
                    .build();
            scan.scanInit(cameraSourcePreview);
        } else {
            // A denied permission leaves scan null, so a later initScan asks again.
            showSnackbar(cameraSourcePreview.getRootView(), "Camera Permission Rejected");
        }
        // The permission callback is a Kotlin function that expects a Unit result.
        return Unit.INSTANCE;
    }

    private void restartScanning() {
        // scanInit is called again on the same preview, and only while a scanner exists.
        if(scan != null) {
            scan.scanInit(cameraSourcePreview);
        }
    }
}
