package com.daltavia.fileviewer

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.ui.PermissionActivity
import com.zalnevio.scan.ui.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import java.io.File
import java.lang.reflect.Proxy

/**
 * JS's FILE_PICKER: buildMediaPicker, then pickGallery asks for the gallery permission, opens the
 * gallery, and resolves with a copy of the picked image, or of each image of a multiple pick;
 * pickCamera opens the camera, and a cancelled capture rejects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class FileViewerModuleTest {

    @Test
    fun galleryPicksResolveCopiesAndACancelledCaptureRejects() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        RNPermissions.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        context.onHostResume(activity)
        val module = FileViewerPackage().createNativeModules(context).single() as FileViewerModule
        assertEquals("FILE_PICKER", module.name)

        module.buildMediaPicker(JavaOnlyMap.of("title", "Shop photo", "copyImageToGallery", false,
            "type", "CAMERA_AND_GALLERY", "path", "Shops", "allowMultiple", true, "compressImage", false))
        var answer: Any? = null
        // JS's side of the promise, held plainly (PromiseImpl's rejection builds a map that needs React's native library)
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            answer = if (method.name == "resolve") args[0] else args.toList() } as Promise
        // the call, the permission screen it starts, then the activity the picker asks for
        fun ask(pick: (Promise) -> Unit): ShadowActivity.IntentForResult {
            pick(promise)
            shadowOf(Looper.getMainLooper()).idle()
            Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivityForResult
        }

        val asked = ask(module::pickGallery)
        assertEquals(Intent.ACTION_PICK, asked.intent.action)
        assertTrue(asked.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        val photo = File(app.cacheDir, "shop.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        context.onActivityResult(activity, asked.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val picked = (answer as JavaOnlyArray).getMap(0)
        assertEquals(2048.0, picked.getDouble("fileSize"), 0.0)
        assertArrayEquals(photo.readBytes(), File(picked.getString("path")!!).readBytes())

        // a multiple pick comes back as clip data: one copy for each image, in the temp image folder, with its extension
        val more = ask(module::pickGallery)
        val second = File(app.cacheDir, "door.png").apply { writeBytes(byteArrayOf(4, 5)) }
        context.onActivityResult(activity, more.requestCode, Activity.RESULT_OK,
            Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(photo)).apply { addItem(ClipData.Item(Uri.fromFile(second))) } })
        val copies = answer as JavaOnlyArray
        val copied = (0 until copies.size()).map { File(copies.getMap(it).getString("path")!!) }
        assertEquals(listOf(2048L, 2L), copied.map { it.length() })
        assertEquals(listOf("jpg", "png"), copied.map { it.extension })
        assertTrue(copied.all { it.parentFile == Files.tempImageDirectory(activity) })

        // the camera writes to a file the app's FileProvider shares; a cancelled capture rejects
        val camera = ask(module::pickCamera)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals("com.fos.provider.fileprovider", camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        context.onActivityResult(activity, camera.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue("$answer", answer.toString().contains("cancelled"))
    }
}
