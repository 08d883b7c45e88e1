package com.valdano.pv.core.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.valdano.pv.core.helper.camera.CameraConstants
import com.valdano.pv.core.model.CaptureImageDetails
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.databinding.PhonepeVerifiedImageCaptureActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The capture screen as PVContainerFragment opens it (the path of a private capture file, the selfie
 * camera; it takes no PhonePeVerifiedVM). The test host has no camera, so
 * CameraX binds nothing and the screen says so; its back button returns RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner::class)
class ImageCaptureActivityTest {

    @Test
    fun withNoCameraTheScreenSaysSoAndBackReturnsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val file = PVFileUtils.getOutputMediaFileInPrivateDirectory(1, "capture", app)!!
        val intent = ImageCaptureActivity.getIntentForImageCaptureWithPath(
            app, CaptureImageDetails(CameraConstants.CameraType.SELFIE_CAMERA, file.absolutePath, null))
        val activity = Robolectric.buildActivity(ImageCaptureActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.findBinding<PhonepeVerifiedImageCaptureActivityBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

        // CameraX starts on its own threads and hands the provider to the main thread
        repeat(300) {
            if (ShadowToast.getLatestToast() == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals("Front Camera not available", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        binding.backBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
