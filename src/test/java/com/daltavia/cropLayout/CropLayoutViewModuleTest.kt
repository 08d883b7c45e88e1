package com.daltavia.cropLayout

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zalnevio.scan.ui.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS's Crop: init, then crop({srcUrl, ...}) opens uCrop on the image with its output in the temp
 * image folder; uCrop's result comes back through the React context and resolves the cropped
 * file's path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropLayoutViewModuleTest {

    @Test
    fun cropOpensUCropAndResolvesItsOutput() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(activity.application)
        context.onHostResume(activity)
        val module = CropLayoutViewPackage().createNativeModules(context).single() as CropLayoutViewModule
        assertEquals("Crop", module.name)
        val answers = mutableListOf<Any?>()
        fun promise() = PromiseImpl({ answers.add(it.firstOrNull()) }, { answers.add("rejected") })

        module.init()
        module.crop(JavaOnlyMap.of("srcUrl", "/sdcard/shop/front.jpg", "aspectX", 4, "aspectY", 3, "type", "RECTANGULAR"), promise())

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, started.requestCode)
        assertEquals(UCropActivity::class.java.name, started.intent.component!!.className)
        assertEquals(Uri.fromFile(java.io.File("/sdcard/shop/front.jpg")), started.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        val output = started.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        assertEquals(Files.tempImageDirectory(activity).absolutePath, java.io.File(output.path!!).parent)
        assertTrue(output.path!!.endsWith(".jpg"))
        assertEquals(4f / 3f, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f) / started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f))

        context.onActivityResult(activity, UCrop.REQUEST_CROP, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        assertEquals(output.path, answers.single())
    }

    @Test
    fun aSourceWithoutAnExtensionOpensUCrop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(activity.application)
        context.onHostResume(activity)
        val module = CropLayoutViewPackage().createNativeModules(context).single() as CropLayoutViewModule

        module.init()
        module.crop(JavaOnlyMap.of("srcUrl", "/sdcard/shop/front"), PromiseImpl({}, {}))

        val output = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        assertEquals(Files.tempImageDirectory(activity).absolutePath, java.io.File(output.path!!).parent)
    }
}
