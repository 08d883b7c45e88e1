package com.daltavia.sessionUpdate

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.sessionUpdate.bridge.SessionUpdateModule
import com.daltavia.sessionUpdate.bridge.SessionUpdatePackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.util.SetToken
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS gives SessionUpdate the agent's phone and profile; when the session lapses the PIN dialog
 * asks the server for an OTP for that phone, and the PIN the agent types is verified with the
 * OTP's token, the new session token then going into SetToken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class SessionUpdateTest {

    /** The OTP service: send answers with a token naming the phone, verify checks PIN and token. */
    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            val body = JSONObject(request.body.readUtf8())
            when (request.requestUrl!!.encodedPath) {
                "/apis/merchant-onboarding/v3/fos-app/otp/send" -> MockResponse().setBody(
                    """{"success":true,"code":"OK","message":"sent","data":{"token":"otp-${body.getString("phoneNumber")}-${body.getString("profileType")}"}}"""
                )
                "/apis/merchant-onboarding/v3/fos-app/otp/verify" ->
                    if (body.getString("otp") == "48213" && body.getString("token") == "otp-9876543210-AGENT") {
                        MockResponse().setBody("""{"success":true,"data":{"verified":true,"sessionToken":"session-${body.getString("workflowId")}"}}""")
                    } else {
                        MockResponse().setResponseCode(400).setBody("""{"code":"WRONG_OTP","message":"wrong otp"}""")
                    }
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun thePinDialogVerifiesTheOtpAndStoresTheNewSessionToken() {
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-s", "refresh-s")
        val module = SessionUpdatePackage().createNativeModules(ReactApplicationContext(context)).single() as SessionUpdateModule
        var initialised: Any? = null
        module.init("9876543210", "AGENT", 5, 60000, PromiseImpl({ initialised = it.first() }, {}))
        assertEquals(true, initialised)

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val helper = KycDialogHelper()
        var dismissed = false
        helper.showDialog(activity, "wf-31") { dismissed = true }
        assertTrue(helper.binding.tvDescription.text.contains("9876543210"))
        NetworkTestHost.await(NetworkTestHost.async { while (helper.token.isEmpty()) Thread.sleep(10) })

        helper.binding.pinView.editable.append("48213")
        assertTrue(helper.binding.btnSubmit.isEnabled)
        helper.binding.btnSubmit.performClick()
        NetworkTestHost.await(NetworkTestHost.async { while (!dismissed) Thread.sleep(10) })
        // the worker dismisses the dialog just after the callback, and Dialog posts that to the main thread
        var idled = 0
        while (helper.dialog.isShowing && idled++ < 2000) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

        assertEquals("session-wf-31", SetToken.token)
        assertTrue(!helper.dialog.isShowing)
    }
}
