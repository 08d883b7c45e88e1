package com.valdano.pv.core.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.valdano.pv.databinding.PhonepeVerifiedMediaViewerActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The media viewer as PVContainerFragment opens it (it takes no PhonePeVerifiedVM): it opens on the
 * image at the path given (its binding inflated through the PV mapper, which hands the path to Glide)
 * and, closed, returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class MediaViewerActivityTest {

    @Test
    fun theViewerOpensOnTheImageAndReturnsWhenClosed() {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "document.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val intent = MediaViewerActivity.getIntentForSignatureCaptureActivity(app, image.absolutePath)
        val activity = Robolectric.buildActivity(MediaViewerActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.findBinding<PhonepeVerifiedMediaViewerActivityBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

        assertFalse(activity.isFinishing)

        binding.ivClose.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
