package com.valdano.pv.core.ui.activity

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.valdano.pv.core.legacy.fragment.GenericDialogFragment
import com.valdano.pv.core.model.CaptureSignatureDetails
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.databinding.PhonepeVerifiedSignatureCaptureActivityBinding
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The signature screen as PVContainerFragment opens it (a temporary file, then the screen for a
 * result; it takes no PhonePeVerifiedVM): a signature drawn and saved is written to that file as a
 * PNG, and the screen returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class SignatureCaptureActivityTest {

    @Test
    fun aSignatureDrawnAndSavedIsWrittenToTheFileAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val imagePath = PVFileUtils.generateTemporaryFileAndGetPath(app)!!.second
        // one stroke of 30 points (more than the 25 below which the screen asks to confirm)
        val activity = signAndSave(imagePath, 30)

        // the file is written on the IO task; the result comes back on the main thread
        repeat(200) {
            if (!activity.isFinishing) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()),
            File(imagePath).readBytes().copyOf(4))
    }

    @Test
    fun aShortSignatureSavedAsksForConfirmationOnce() {
        val app = RuntimeEnvironment.getApplication()
        // a file of its own: the PV file provider keeps the roots of the first test of a sandbox that uses it
        val imagePath = File(app.cacheDir, "signature.tmp").apply { createNewFile() }.absolutePath
        // one stroke of 5 points (25 or fewer: the screen asks to confirm instead of saving)
        val activity = signAndSave(imagePath, 5)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.supportFragmentManager.fragments.count { it is GenericDialogFragment })
        assertEquals(false, activity.isFinishing)
        assertEquals(0L, File(imagePath).length())
    }

    /** Opens the screen for [imagePath], draws one stroke of [points] points and taps Save. */
    private fun signAndSave(imagePath: String, points: Int): SignatureCaptureActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = SignatureCaptureActivity.getIntentForSignatureCaptureActivity(app, CaptureSignatureDetails(imagePath))
        val activity = Robolectric.buildActivity(SignatureCaptureActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.findBinding<PhonepeVerifiedSignatureCaptureActivityBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, i: Int) = binding.signatureView.dispatchTouchEvent(
            MotionEvent.obtain(time, time + i, action, 20f + 10 * i, 50f + (i % 5) * 8, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1 until points).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, points)
        binding.saveBtn.performClick()
        return activity
    }
}
