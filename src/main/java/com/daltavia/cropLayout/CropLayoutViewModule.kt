/*
 * React Native module "Crop" that opens UCrop's crop screen for a local image and resolves a JS
 * promise with the path of the cropped copy. JS must call init before crop so this module is
 * registered for activity results. crop stores the promise, reads attributes with defaults, and
 * starts UCrop. onActivityResult later settles whichever promise was stored last.
 */
package com.daltavia.cropLayout

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.daltavia.R
import com.zalnevio.scan.ui.Files
import com.zalnevio.workflow.cropping.CropTypeBehaviour
import com.zalnevio.workflow.cropping.CropTypes
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

class CropLayoutViewModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    /**
     * Set by every crop call and not cleared after it is resolved or rejected, so a second crop
     * call before a result replaces the first promise.
     */
    private var promise: Promise? = null

    override fun getName(): String {
        return "Crop"
    }
    @ReactMethod
    fun init() {
        // Without this registration onActivityResult is never delivered here, and the stored
        // promise stays pending.
        reactApplicationContext.addActivityEventListener(this)
    }

    @ReactMethod
    fun crop(cropAttributes: ReadableMap, promise: Promise) {
        this.promise = promise
        // Missing keys fall back to defaults: 1:1 aspect ratio, RECTANGULAR, FIXED_CROP, border
        // width 1 and title "Crop". The type and behaviour strings must be exact enum names,
        // otherwise valueOf throws.
        val aspectX = if (cropAttributes.hasKey("aspectX")) cropAttributes.getInt("aspectX") else 1;
        val type = if (cropAttributes.hasKey("type")) CropTypes.valueOf(cropAttributes.getString("type")!!) else CropTypes.RECTANGULAR;
        val behaviour = if (cropAttributes.hasKey("behaviour")) CropTypeBehaviour.valueOf(cropAttributes.getString("behaviour")!!) else CropTypeBehaviour.FIXED_CROP;
        val aspectY = if (cropAttributes.hasKey("aspectY")) cropAttributes.getInt("aspectY") else 1;
        val borderColor = if (cropAttributes.hasKey("borderColor")) cropAttributes.getString("borderColor") else null;
        val backgroundColor = if (cropAttributes.hasKey("backgroundColor")) cropAttributes.getString("backgroundColor") else null;
        val withBorders = if (cropAttributes.hasKey("withBorders")) cropAttributes.getBoolean("withBorders") else null;
        val borderWidth = if (cropAttributes.hasKey("borderWidth")) cropAttributes.getInt("borderWidth") else 1;
        val maxScale = if (cropAttributes.hasKey("maxScale")) cropAttributes.getDouble("maxScale") else null;
        val percentWidth = if (cropAttributes.hasKey("percentWidth")) cropAttributes.getDouble("percentWidth") else null;
        val percentHeight = if (cropAttributes.hasKey("percentHeight")) cropAttributes.getDouble("percentHeight") else null;
        val srcUrl = if (cropAttributes.hasKey("srcUrl")) cropAttributes.getString("srcUrl") else null;
        val cropTitle = if (cropAttributes.hasKey("cropTitle")) cropAttributes.getString("cropTitle") else "Crop";

        // This throws rather than rejecting, even though the promise has already been stored.
        if(srcUrl === null) {
            throw RuntimeException("scr url can not be null")
        }
        val options  = UCrop.Options()
        options.setCropFrameStrokeWidth(borderWidth);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);
        // Bottom controls are hidden, so all adjustment is done through the gestures enabled
        // below.
        options.setHideBottomControls(true);
        // use gesture for rotation
        options.setAllowedGestures(
            UCropActivity.ALL,
            UCropActivity.ALL,
            UCropActivity.ALL);
        options.setToolbarColor(reactApplicationContext.resources.getColor(R.color.colorPrimary));
        options.setStatusBarColor(reactApplicationContext.resources.getColor(R.color.colorPrimaryDark));
        options.setToolbarTitle(cropTitle);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setToolbarWidgetColor(reactApplicationContext.resources.getColor(
            R.color.colorWhiteFillPrimary));

        // Without a current activity the call returns silently and the promise is never settled.
        if(reactApplicationContext.currentActivity === null) return;
        // destinationUri is the image handed to UCrop as its input; the cropped result is written
        // to saveImage.
        val destinationUri = Uri.fromFile(File(srcUrl));
        // The extension is kept, so "/x/photo.jpg" gives ".jpg", and a path with no dot gives "".
        val format = if (srcUrl.lastIndexOf('.') >= 0) srcUrl.substring(srcUrl.lastIndexOf('.')) else ""
        val tmpDir = Files.tempImageDirectory(reactApplicationContext)
        // A generated name in the temp directory means the source file is never overwritten.
        val imageName =  Files.generateFileName() + format;
        val saveImage = File(tmpDir, imageName)
        UCrop
            .of(destinationUri, Uri.fromFile(saveImage))
            .withAspectRatio(aspectX.toFloat(), aspectY.toFloat())
            .withOptions(options)
            .start(reactApplicationContext.currentActivity!!)
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // The promise is resolved only when the result is OK, it came from UCrop's request code,
        // and an output URI is present.
        if(resultCode === Activity.RESULT_OK && requestCode === UCrop.REQUEST_CROP) {
            val resultUri = if (data != null) UCrop.getOutput(data) else null;
            if(resultUri !== null) {
                this.promise?.resolve(resultUri.path)
                return
            }
        } else if (resultCode === UCrop.RESULT_ERROR) {
            if(data != null) {
                // On UCrop's error code with data present, the promise is rejected with the
                // throwable UCrop reports.
                this.promise?.reject(UCrop.getError(data!!))
                return
            }
        }
        // Every other case falls through to this rejection: a cancelled crop, an unrelated
        // request, or missing data.
        this.promise?.reject("No able to crop")
    }

    /**
     * Required by ActivityEventListener; new intents play no part in cropping.
     */
    override fun onNewIntent(intent: Intent?) {
    }
}
