package com.daltavia.fileviewer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.ui.PermissionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * JS's FILE_PICKER: buildMediaPicker, then pickGallery asks for the gallery permission, opens the
 * gallery, and resolves with a copy of the picked image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class FileViewerModuleTest {

    @Test
    fun galleryPickResolvesACopyOfThePickedImage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        RNPermissions.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        context.onHostResume(activity)
        val module = FileViewerPackage().createNativeModules(context).single() as FileViewerModule
        assertEquals("FILE_PICKER", module.name)

        module.buildMediaPicker(JavaOnlyMap.of("title", "Shop photo", "copyImageToGallery", false,
            "type", "CAMERA_AND_GALLERY", "path", "Shops", "allowMultiple", false, "compressImage", false))
        var answer: Any? = null
        module.pickGallery(PromiseImpl({ answer = it[0] }, { answer = it.toList() }))
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, asked.intent.action)
        val photo = File(app.cacheDir, "shop.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        context.onActivityResult(activity, asked.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val picked = (answer as JavaOnlyArray).getMap(0)
        assertEquals(2048.0, picked.getDouble("fileSize"), 0.0)
        assertArrayEquals(photo.readBytes(), File(picked.getString("path")!!).readBytes())
    }
}
