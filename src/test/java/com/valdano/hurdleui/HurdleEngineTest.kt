package com.valdano.hurdleui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import com.valdano.hurdleui.view.AckHurdleFragment
import com.valdano.hurdleui.view.BaseHurdleActivity
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.phonepecore.databinding.FragmentAckHurdleBinding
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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A call that the server answers with a hurdle (428) goes through the hurdle engine: the engine
 * shows the acknowledgement over the foreground screen, sends the user's answer to the hurdle
 * service, and the call is sent again carrying the hurdle instance's id and key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HurdleTestApplication::class)
class HurdleEngineTest {

    private val server = MockWebServer()
    private val executed = CopyOnWriteArrayList<JSONObject>()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun serverHurdleIsAcknowledgedAndTheCallRetried() {
        server.dispatcher = NetworkTestHost.signed { request ->
            val path = request.requestUrl!!.encodedPath
            when {
                // the call goes through once its hurdle instance is resolved and it shows the instance's key
                path == "/apis/orders" && executed.isNotEmpty() && request.getHeader("X-Instance-Id") == INSTANCE &&
                    request.getHeader("X-Handshake-Key") == "handshake-$INSTANCE" ->
                    MockResponse().setBody("""{"orders":["o-1"],"instance":"${request.getHeader("X-Instance-Id")}"}""")
                path == "/apis/orders" -> MockResponse().setResponseCode(428).setBody(hurdleAnswer())
                path == "/apis/sentinel/app/hurdles/v1/instance/$INSTANCE/onboarding/execute" -> {
                    val body = JSONObject(request.body.readUtf8())
                    val info = body.getJSONArray("hurdleInfoSet").getJSONObject(0)
                    val accepted = info.getString("key") == "ack-key" && info.getBoolean("accepted")
                    if (accepted) executed += body
                    MockResponse().setBody("""{"instanceId":"$INSTANCE","instanceState":"${if (accepted) "SUCCESS" else "FAILURE"}"}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val app = NetworkTestHost.start(server)
        NetworkTestHost.logIn(app, "token-1", "refresh-1")
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val call = NetworkTestHost.async {
            NetworkRequestBuilder(app).subUrl("apis/orders").build().processSyncForJava()
        }
        var started = shadowOf(host).nextStartedActivity
        val end = System.currentTimeMillis() + 20_000
        while (started == null) {
            assertTrue("no hurdle screen started", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            started = shadowOf(host).nextStartedActivity
        }
        val activity = Robolectric.buildActivity(BaseHurdleActivity::class.java, started).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("AckHurdleFragment") as AckHurdleFragment
        DataBindingUtil.getBinding<FragmentAckHurdleBinding>(fragment.requireView())!!.tvSkipOtp.performClick()

        val response = NetworkTestHost.await(call)
        assertTrue(response.response, response.isSuccess)
        assertEquals("""{"orders":["o-1"],"instance":"$INSTANCE"}""", response.response)
        assertEquals(1, executed.size)
        assertEquals("ACKNOWLEDGMENT", executed[0].getJSONArray("hurdleInfoSet").getJSONObject(0).getString("hurdleType"))
    }

    private fun hurdleAnswer() = """
        {"workflowId":"wf-1","hurdleResponse":{"hurdleType":"ACE","phoneNumber":"9876543210",
         "otpFetchResponse":{"otpRegex":"\\d{5}","otpToken":"otp-token-1"},
         "workflowInitResponse":{"instanceResponseV2":{"instanceId":"$INSTANCE","instanceState":"PENDING",
           "handshakeKey":"handshake-$INSTANCE","hurdleResponses":[{"hurdleType":"ACKNOWLEDGMENT","key":"ack-key","isNavigatable":false}]}}}}
    """.trimIndent()

    private companion object {
        const val INSTANCE = "instance-42"
    }
}
