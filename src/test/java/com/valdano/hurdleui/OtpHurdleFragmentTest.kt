package com.valdano.hurdleui

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import com.valdano.hurdle.contracts.IHurdleCoreCommunicator
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.HurdleValidationResponse
import com.valdano.hurdle.model.OtpHurdleResponse
import com.valdano.hurdle.model.OtpV5HurdleInfo
import com.valdano.hurdleui.view.BaseHurdleActivity
import com.valdano.hurdleui.view.OtpHurdleFragment
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor
import com.valdano.phonepecore.databinding.FragmentOtpHurdleBinding
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The OTP hurdle shown over the foreground screen by HurdleUiCommunicator takes the OTP the user types;
 * after a wrong OTP the sheet comes back saying so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HurdleTestApplication::class)
class OtpHurdleFragmentTest {

    @Test
    fun typedOtpIsSubmittedToTheHurdleCore() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // what the hurdle interceptor keeps from the server's 428 answer
        HurdleInterceptor.requestDataMap["OTP_TOKEN"] = "otp-token-7"
        HurdleInterceptor.requestDataMap["PHONE_NUMBER"] = "9876543210"
        var consumed = CompletableDeferred<BaseHurdleInfo>()
        val core = object : IHurdleCoreCommunicator {
            override suspend fun onHurdleConsumed(hurdleInfo: BaseHurdleInfo) {
                consumed.complete(hurdleInfo)
            }

            override suspend fun onHurdleDismissed(hurdleResponse: BaseHurdleResponse) {
                consumed.completeExceptionally(AssertionError("hurdle dismissed"))
            }
        }
        val hurdle = OtpHurdleResponse(
            hurdleType = "OTP_V5", key = "otp-key-1", async = null, chimeraKey = null, meta = null,
            hurdleValidationResponse = null, isNavigatable = false
        )

        // a wrong OTP first: the hurdle service answers it with the hurdle again, its validation failed,
        // and the sheet comes back with its error line
        val (first, firstBinding) = open(host, hurdle, core)
        assertEquals(View.GONE, firstBinding.tvErrorMsg.visibility)
        firstBinding.etHurdle.onCreateInputConnection(EditorInfo()).commitText("13579", 1)
        firstBinding.executePendingBindings()
        firstBinding.tvSubmit.performClick()
        val deviceId = DeviceIdGenerator.getInstance(RuntimeEnvironment.getApplication()).getDeviceId()
        assertEquals(
            OtpV5HurdleInfo(key = "otp-key-1", token = "otp-token-7", otpReferenceId = deviceId, otp = "13579", isOtpAutoRead = false),
            runBlocking { withTimeout(10_000) { consumed.await() } }
        )
        waitFor { first.isFinishing }
        consumed = CompletableDeferred()
        val (activity, binding) = open(host, hurdle.copy(hurdleValidationResponse = HurdleValidationResponse("OTP_V5", false, "WRONG_OTP")), core)
        assertEquals(View.VISIBLE, binding.tvErrorMsg.visibility)
        assertEquals("The OTP entered is wrong", binding.tvErrorMsg.text.toString())

        assertEquals("Enter the 5 digit OTP sent to 9876543210", binding.tvSubTitle.text.toString())
        assertFalse(binding.tvSubmit.isEnabled)

        binding.etHurdle.onCreateInputConnection(EditorInfo()).commitText("24680", 1)
        binding.executePendingBindings()
        assertTrue(binding.tvSubmit.isEnabled)
        binding.tvSubmit.performClick()

        val info = runBlocking { withTimeout(10_000) { consumed.await() } }
        assertEquals(
            OtpV5HurdleInfo(key = "otp-key-1", token = "otp-token-7", otpReferenceId = deviceId, otp = "24680", isOtpAutoRead = false),
            info
        )
        waitFor { activity.isFinishing }
    }

    /** A configuration change recreates the OTP screen: the screen stays open and the sheet comes back. */
    @Test
    fun otpScreenIsKeptOpenAcrossRecreation() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        HurdleInterceptor.requestDataMap["OTP_TOKEN"] = "otp-token-7"
        HurdleInterceptor.requestDataMap["PHONE_NUMBER"] = "9876543210"
        val core = object : IHurdleCoreCommunicator {
            override suspend fun onHurdleConsumed(hurdleInfo: BaseHurdleInfo) {}

            override suspend fun onHurdleDismissed(hurdleResponse: BaseHurdleResponse) {}
        }
        val hurdle = OtpHurdleResponse(
            hurdleType = "OTP_V5", key = "otp-key-1", async = null, chimeraKey = null, meta = null,
            hurdleValidationResponse = null, isNavigatable = false
        )
        assertTrue(HurdleUiCommunicator.showHurdle(hurdle, "instance-1", core))
        val controller = Robolectric.buildActivity(BaseHurdleActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val before = controller.get()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(before.isFinishing)
        assertFalse(controller.get().isFinishing)
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("OtpHurdleFragment") as OtpHurdleFragment
        assertTrue(fragment.dialog!!.isShowing)
    }

    /** HurdleUiCommunicator shows the hurdle as the hurdle core asks; the started screen holds the OTP sheet. */
    private fun open(host: ComponentActivity, hurdle: OtpHurdleResponse, core: IHurdleCoreCommunicator): Pair<BaseHurdleActivity, FragmentOtpHurdleBinding> {
        assertTrue(HurdleUiCommunicator.showHurdle(hurdle, "instance-1", core))
        val started = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(BaseHurdleActivity::class.java, started).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("OtpHurdleFragment") as OtpHurdleFragment
        assertTrue(fragment.dialog!!.isShowing)
        val binding = DataBindingUtil.getBinding<FragmentOtpHurdleBinding>(fragment.requireView())!!
        waitFor { binding.executePendingBindings(); binding.tvSubTitle.text.isNotEmpty() }
        return activity to binding
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
