/*
 * Lets JavaScript configure a media picker once and then open the camera or gallery, getting back
 * an array of maps that describe the picked files. buildMediaPicker keeps the Picker, the
 * blur-detection settings and an optional compressor in fields. pick, pickCamera and pickGallery
 * each need that Picker, save the caller's Promise, request runtime permissions and, if they are
 * granted, launch the camera or gallery. The outcome arrives in onActivityResult, which passes it
 * to the Picker and resolves or rejects the saved Promise. Only one Promise is held, so a new pick
 * call replaces the one stored before it.
 */
package com.daltavia.fileviewer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valdano.rn.permissions.RNPermissions;
import com.valdano.rn.permissions.model.PermissionRequest;
import com.valdano.rn.permissions.model.PermissionResult;
import com.zalnevio.imagepicker.ChooserType;
import com.zalnevio.imagepicker.MediaFile;
import com.zalnevio.imagepicker.MediaSource;
import com.zalnevio.scan.ui.ActivityResultCallback;
import com.zalnevio.scan.ui.Picker;
import com.zalnevio.utils.ImageCompression;
import com.zalnevio.utils.Util;
import com.zalnevio.utils.blurDetection.BlurDetector;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

public class FileViewerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  /**
   * Also returned by getName, so JavaScript reaches this module as FILE_PICKER.
   */
  private static final String TAG = "FILE_PICKER";

  private static final String CAMERA_AND_GALLERY = "CAMERA_AND_GALLERY";
  private static final String CAMERA_AND_DOCUMENTS = "CAMERA_AND_DOCUMENTS";
  /**
   * Blur detection runs on picked files only when both TURN_BLUR_DETECTOR_ON and DETECT_BLUR have
   * been set to true.
   */
  private static final String TURN_BLUR_DETECTOR_ON = "TURN_BLUR_DETECTOR_ON";
  private static final String DETECT_BLUR = "DETECT_BLUR";
  /**
   * The string values under these option keys are copied into imageBlurConstants and handed to the
   * blur detector unchanged.
   */
  private static final String CONVOLUTIONAL_MATRIX = "CONVOLUTIONAL_MATRIX";
  private static final String SOFT_BLUR_RADIUS = "SOFT_BLUR_RADIUS";
  private static final String THRESHOLD_COLOR = "THRESHOLD_COLOR";
  private boolean turnBlurDetectorOnFromConfig = false;
  private boolean shouldDetectBlur = false;
  private Picker picker;
  private Promise promise;
  /**
   * Persists across buildMediaPicker calls, so a key left out of a later option keeps its earlier
   * value.
   */
  private Map<String, String> imageBlurConstants = new HashMap<>();
  private List<PermissionRequest> permissionRequestList;
private final String[] PERMISSIONS = new String[]{
  Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.CAMERA
};
  private final String PERMISSIONS_CAMERA= Manifest.permission.CAMERA;
  /**
   * On API 33 (TIRAMISU) and above the gallery needs READ_MEDIA_IMAGES; older versions ask for
   * WRITE_EXTERNAL_STORAGE instead.
   */
  private final String PERMISSIONS_GALLERY= Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
  private ImageCompression imageCompression;

  public FileViewerModule(@Nullable ReactApplicationContext reactContext) {
    super(reactContext);
    // Registration is what routes the camera or gallery result back into onActivityResult.
    reactContext.addActivityEventListener(this);
  }

  @NonNull
  @Override
  public String getName() {
    return TAG;
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {

    // The value sent back as option "type" goes through ChooserType.valueOf, so it must exactly
    // match a ChooserType constant name or an IllegalArgumentException is thrown.
    Map<String, Object> constants = new HashMap<>();

    constants.put(CAMERA_AND_GALLERY, CAMERA_AND_GALLERY);

    constants.put(CAMERA_AND_DOCUMENTS, CAMERA_AND_DOCUMENTS);

    return constants;
  }

  @ReactMethod
  public void buildMediaPicker(ReadableMap option) {

    picker = new Picker.Builder(getCurrentActivity())
      .setChooserTitle(option.getString("title"))
      .setCopyImagesToPublicGalleryFolder(option.getBoolean("copyImageToGallery"))
      .setChooserType(ChooserType.valueOf(option.getString("type")))
      .setFolderName(option.getString("path"))
      .allowMultiple(option.getBoolean("allowMultiple"))
      .build();

    // A blur key that is present with a null value makes requireNonNull throw a
    // NullPointerException.
    if (option.hasKey(CONVOLUTIONAL_MATRIX)) {
      imageBlurConstants.put(CONVOLUTIONAL_MATRIX, Objects.requireNonNull(option.getString(CONVOLUTIONAL_MATRIX)));
    }
    if (option.hasKey(SOFT_BLUR_RADIUS)) {
      imageBlurConstants.put(SOFT_BLUR_RADIUS, Objects.requireNonNull(option.getString(SOFT_BLUR_RADIUS)));
    }
    if (option.hasKey(THRESHOLD_COLOR)) {
      imageBlurConstants.put(THRESHOLD_COLOR, Objects.requireNonNull(option.getString(THRESHOLD_COLOR)));
    }
    if (option.hasKey(DETECT_BLUR)) {
      shouldDetectBlur = option.getBoolean(DETECT_BLUR);
    }
    if (option.hasKey(TURN_BLUR_DETECTOR_ON)) {
      turnBlurDetectorOnFromConfig = option.getBoolean(TURN_BLUR_DETECTOR_ON);
    }

    // When compressImage is false nothing is cleared, so a compressor built by an earlier call
    // stays in use.
    if (option.getBoolean("compressImage")) {
      imageCompression = new ImageCompression.Builder(getCurrentActivity())
          .getCompressionRatio(option.getInt("compressionRatio"))
          .build();
    }
  }

  @ReactMethod
  public void pick(final Promise promise) {

    // Rejects at once instead of requesting permissions when buildMediaPicker has not run yet.
    if (picker == null) {
      promise.reject(new RuntimeException("FILE_PICKER.buildMediaPicker is not initialised"));
      return;
    }

    this.promise = promise;

    // Both the gallery and the camera permission must be granted before the camera opens.
    permissionRequestList = new ArrayList<>();

    permissionRequestList.add(new PermissionRequest(PERMISSIONS_GALLERY));
    permissionRequestList.add(new PermissionRequest(PERMISSIONS_CAMERA));
    
    // The method reference returns Unit because the permission callback is a Kotlin function type.
    RNPermissions.INSTANCE.requestMultiple(permissionRequestList, this::onCameraAndGalleryPermissionResult);
  }

  @ReactMethod
  public void pickCamera(final Promise promise){

    if (picker == null) {
      promise.reject(new RuntimeException("FILE_PICKER.buildMediaPicker is not initialised"));
      return;
    }

    this.promise = promise;
    RNPermissions.INSTANCE.request(new PermissionRequest(PERMISSIONS_CAMERA),this::onCameraPermissionResult);
  }

  @ReactMethod
  public void pickGallery(final Promise promise){

    if (picker == null) {
      promise.reject(new RuntimeException("FILE_PICKER.buildMediaPicker is not initialised"));
      return;
    }

    this.promise = promise;
    RNPermissions.INSTANCE.request(new PermissionRequest(PERMISSIONS_GALLERY),this::onGalleryPermissionResult);

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Results that arrive before any picker is built are ignored, and the Promise is left as it
    // is.
    if (picker == null) {
      return;
    }

    if (getCurrentActivity() == null) {
      return;
    }

    picker.handleActivityResult(requestCode, resultCode, data, getCurrentActivity(), new ActivityResultCallback() {

      @Override
      public void onMediaFilesPicked(@NotNull MediaFile[] imageFiles, @NotNull MediaSource source) {

        WritableArray filePaths = Arguments.createArray();


        for (MediaFile result : imageFiles) {

          WritableMap info = Arguments.createMap();
          // The full file is decoded into an ARGB_8888 bitmap, so memory use grows with image
          // resolution.
          if (shouldDetectBlur && turnBlurDetectorOnFromConfig) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(result.getFile().getAbsolutePath(), opts);
            boolean blurry = BlurDetector.INSTANCE.runBlurDetection(activity,bitmap, imageBlurConstants);
            info.putBoolean("blurry", blurry);
          }

          Uri fileUri = Util.getUriFromFile(getCurrentActivity(), result.getFile());

          info.putString("uri", fileUri.toString());
          // Only "path" points to the compressed copy; "uri", "fileName" and "fileSize" still
          // describe the original file.
          info.putString("path", imageCompression != null ? imageCompression.compressImage(result.getFile().getAbsolutePath()) : result.getFile().getAbsolutePath());
          info.putString("fileName", result.getFile().getName());
          // Length in bytes, stored as a double because the bridge has no long type.
          info.putDouble("fileSize", result.getFile().length());

          // The MIME type comes from the extension found for the content URI, not from the file's
          // contents.
          String mimeType, extension = Util.getExtension(getCurrentActivity(), fileUri);
          mimeType = Util.getMimeTypeFromExtension(extension);

          info.putString("type", mimeType);

          filePaths.pushMap(info);
          Log.d("FILE PICKER", "Image file returned: " + result.getFile().toString());
        }

        // Resolved once with all files, after every file has been processed.
        promise.resolve(filePaths);

      }

      @Override
      public void onImagePickerError(@NotNull Throwable e, @NotNull MediaSource source) {
        e.printStackTrace();
        promise.reject(e);
      }

      @Override
      public void onCanceled(@NotNull MediaSource source) {
        // A cancelled picker counts as a failure, so callers must handle the "cancelled"
        // rejection.
        promise.reject(new RuntimeException("cancelled"));
      }
    });
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  /**
   * Succeeds only if every entry is granted; the loop stops at the first refusal, and an empty map
   * counts as granted.
   */
  public Unit onCameraAndGalleryPermissionResult(Map<String, PermissionResult> resultMap){
    boolean allGranted = true;
    Set<Map.Entry<String, PermissionResult>> entrySet = resultMap.entrySet();
    for(Map.Entry<String, PermissionResult> mapEntry: entrySet){
        if (!(allGranted && mapEntry.getValue().isGranted())) {
            allGranted = false;
            break;
        }
    }

    if(allGranted){
      // Opens the camera even though the gallery permission was also requested.
      picker.openCameraForImage(getCurrentActivity());
    }
    else{
      promise.reject(new RuntimeException("Permissions weren't granted"));
    }

    return Unit.INSTANCE;
  }

  public Unit onCameraPermissionResult(boolean isGranted){
    if(isGranted){
      picker.openCameraForImage(getCurrentActivity());
    }
    else {
      promise.reject(new RuntimeException("Permissions weren't granted"));
    }
    return Unit.INSTANCE;
  }

  /**
   * Opens the gallery on success; otherwise it rejects the saved Promise with the same message as
   * the camera path.
   */
  public Unit onGalleryPermissionResult(boolean isGranted){
    if(isGranted){
      picker.openGallery(getCurrentActivity());
    }
    else {
      promise.reject(new RuntimeException("Permissions weren't granted"));
    }
    return Unit.INSTANCE;
  }
}
