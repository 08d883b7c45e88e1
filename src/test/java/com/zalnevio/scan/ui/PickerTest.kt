package com.zalnevio.scan.ui

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.zalnevio.imagepicker.ChooserType
import com.zalnevio.imagepicker.MediaFile
import com.zalnevio.imagepicker.MediaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The picker as FILE_PICKER drives it from the current activity: the gallery's picks come back
 * as copies in the temp image folder; the camera writes to a file that the app's FileProvider
 * shares, and a cancelled capture reports a cancel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerTest {

    private val events = mutableListOf<String>()
    private val picked = mutableListOf<MediaFile>()
    private val callback = object : ActivityResultCallback {
        override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
            picked += imageFiles
            events += "picked $source"
        }
        override fun onImagePickerError(error: Throwable, source: MediaSource) { events += "error $source" }
        override fun onCanceled(source: MediaSource) { events += "cancel $source" }
    }

    @Test
    fun galleryPicksAreCopiedAndCameraCancelIsReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = Picker.Builder(activity).setChooserTitle("Pick").setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .setFolderName("Shop").allowMultiple(true).setCopyImagesToPublicGalleryFolder(false).build()

        picker.openGallery(activity)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        val first = File(activity.filesDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val second = File(activity.filesDir, "b.jpg").apply { writeBytes(byteArrayOf(4, 5)) }
        val result = Intent().apply {
            clipData = ClipData.newRawUri("", Uri.fromFile(first)).apply { addItem(ClipData.Item(Uri.fromFile(second))) }
        }
        picker.handleActivityResult(gallery.requestCode, Activity.RESULT_OK, result, activity, callback)
        assertEquals(listOf("picked GALLERY"), events)
        assertEquals(listOf(listOf<Byte>(1, 2, 3), listOf<Byte>(4, 5)), picked.map { it.file.readBytes().toList() })
        assertTrue(picked.all { it.file.parentFile == Files.tempImageDirectory(activity) })
        assertEquals(listOf("png", "jpg"), picked.map { it.file.extension })

        picker.openCameraForImage(activity)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals("com.fos.provider.fileprovider", camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        picker.handleActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null, activity, callback)
        assertEquals("cancel CAMERA_IMAGE", events.last())
    }
}
