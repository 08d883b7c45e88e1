package com.valdano.pv.core.widget.mediaWidget

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.UserInteractionListener
import com.valdano.base.section.model.UserLocationData
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The media widget's capture flow as its parser wires it: the widget's tap asks for the
 * permissions, the host captures a photo, compressor 2.1.1 re-encodes it as a smaller JPEG (its
 * power-of-two subsampling towards 640x480), and the compressed file goes to the host's upload,
 * whose document id becomes the widget's field data.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: its upload starts the kernel, which keeps the first application it is started with
@Config(application = Application::class, instrumentedPackages = ["com.valdano.pv.core.widget.mediaWidget"])
class MediaUploadManagerTest {

    /** A widget host that does nothing on the calls that these cases leave alone. */
    private abstract class QuietHost : WidgetActionHandler {
        override fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>) {}
        override fun handleAction(action: BaseSectionAction, widgetActionCallback: WidgetActionCallback?) {}
        override fun fetchMedia(config: FetchMediaConfig) {}
        override fun getUserLocationData(): UserLocationData? = null
        override fun <T_SUCCESS, T_ERROR> getWidgetResponse(widgetApiMetaData: BaseWidgetApiMetaData,
            shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>) {}
        override fun handleUserInteractionListener(userActivityListener: UserInteractionListener, register: Boolean,
            interactionStartTime: Long, noInteractionNotifyThreshold: Long) {}
    }

    @Test
    fun capture_compressesTheCapturedPhoto_andUploadsIt() {
        val context = RuntimeEnvironment.getApplication()
        val photo = File(context.cacheDir, "captured.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        val data = Gson().fromJson(
            """{"type":"MEDIA_WIDGET","id":"m1","uploadUrl":"https://pv.test/upload","deleteUrl":"https://pv.test/delete",
               "documents":[{"documentType":"SELFIE","placeholderList":[{"documentLabel":"FRONT","description":{"title":"Take a selfie"}}]}]}""",
            MediaWidgetComponentData::class.java
        )
        var uploaded: MediaUploadApiMetaData? = null
        val host = object : QuietHost() {
            override fun onRequestPermissions(permissions: Array<String>, callback: (Int) -> Unit) =
                callback(PackageManager.PERMISSION_GRANTED)
            override fun onCaptureMedia(captureMediaMetaData: CaptureMediaMetaData, callback: (Pair<String, Bitmap?>) -> Unit) =
                callback(Pair(photo.absolutePath, null))
            override fun onUploadMedia(mediaUploadApiMetaData: MediaUploadApiMetaData, callback: (Pair<Boolean, String?>) -> Unit) {
                uploaded = mediaUploadApiMetaData
                callback(Pair(true, "doc-" + mediaUploadApiMetaData.documentLabel))
            }
        }
        val manager = MediaUploadManager(data, host, context, 1)
        assertEquals("Take a selfie", manager.placeHolderText.get())

        manager.checkPermissionsAndCaptureMedia()
        val deadline = System.nanoTime() + 20_000_000_000
        while (manager.uploadState.get() == 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.nanoTime() < deadline) { "no upload" }
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, manager.uploadState.get())
        val sent = uploaded!!
        assertEquals("SELFIE", sent.documentType)
        assertEquals("https://pv.test/upload", sent.uploadUrl)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sent.imageFilePath, bounds)
        // compressor 2.x subsamples by a power of two while the photo is larger than 640x480
        assertEquals("800x600", "${bounds.outWidth}x${bounds.outHeight}")
        assertNotEquals(photo.absolutePath, sent.imageFilePath)
        assertEquals("doc-FRONT", manager.mediaUploadFieldData.value!!.first)
        assertEquals("doc-FRONT", manager.mediaUploadFieldData.value!!.second!!.value!!.documents[0].documentId)
    }

    @Test
    fun viewMedia_afterTheUpload_opensTheUploadedPhoto() {
        val context = RuntimeEnvironment.getApplication()
        val photo = File(context.cacheDir, "compressed.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val data = Gson().fromJson(
            """{"type":"MEDIA_WIDGET","id":"m1","uploadUrl":"https://pv.test/upload",
               "documents":[{"documentType":"SELFIE","placeholderList":[{"documentLabel":"FRONT"}]}]}""",
            MediaWidgetComponentData::class.java
        )
        val viewed = mutableListOf<String>()
        val host = object : QuietHost() {
            override fun onUploadMedia(mediaUploadApiMetaData: MediaUploadApiMetaData, callback: (Pair<Boolean, String?>) -> Unit) =
                callback(Pair(true, "doc-FRONT"))
            override fun launchMediaViewer(mediaPath: String) {
                viewed += mediaPath
            }
        }
        val manager = MediaUploadManager(data, host, context, 1)

        manager.uploadPhoto(photo, null)
        assertEquals(2, manager.uploadState.get())
        manager.onViewMediaClicked()

        assertEquals(listOf(photo.absolutePath), viewed)
    }
}
