package com.daltavia.call

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.daltavia.call.bridge.CallModule
import com.daltavia.call.bridge.CallPackage
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS registers the number it is about to call on OutGoingCallListener; the receiver it registers
 * follows the call from the dial to the hang-up and posts the start and end events with JS's extras.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class CallModuleTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            if (request.requestUrl!!.encodedPath == "/apis/dp-ingestion-api/ingestion/v1/bulk") {
                MockResponse().setBody("""{"success":true}""")
            } else {
                MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun nextEvent(): JsonObject = NetworkTestHost.await(NetworkTestHost.async {
        JsonParser.parseString(server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()).asJsonArray.single().asJsonObject
    })

    @Test
    fun aRegisteredCallIsFollowedFromDialToHangUp() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        val context = ReactApplicationContext(NetworkTestHost.start(server))
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        val module = CallPackage().createNativeModules(context).single() as CallModule

        var registered: Any? = null
        module.register("+919876543210", JavaOnlyMap.of("taskId", "task-9"), PromiseImpl({ registered = it.first() }, {}))
        assertEquals(true, registered)

        app.sendBroadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9876543210"))
        for (state in listOf(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE)) {
            app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        }
        shadowOf(Looper.getMainLooper()).idle()

        val events = listOf(nextEvent(), nextEvent()).associateBy { it["eventType"].asString }
        assertEquals(setOf("OUTGOING_CALL_STARTED", "OUTGOING_CALL_ENDED"), events.keys)
        for (event in events.values) {
            val data = event["eventData"].asJsonObject
            assertEquals("9876543210", data["number"].asString)
            assertEquals("task-9", data["taskId"].asString)
        }
        assertTrue(events.getValue("OUTGOING_CALL_ENDED")["eventData"].asJsonObject.has("OUTGOING_CALL_DURATION"))
    }
}
