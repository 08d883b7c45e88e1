package com.daltavia.hurdle

import com.daltavia.hurdle.bridge.HurdleModule
import com.daltavia.hurdle.bridge.HurdlePackage
import com.daltavia.network.ApiModule
import com.daltavia.network.ApiPackage
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.JsSide
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import java.util.concurrent.CompletableFuture
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A REST call that JS makes through Api meets a Kratos challenge: the Hurdle module hands the
 * challenge to JS as KRATOS_HURDLE_EVENT, JS resumes the workflow through resumeHurdle, and the
 * call's promise then resolves with the server's answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class HurdleModuleTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            if (request.requestUrl!!.encodedPath != "/apis/payouts/v1/settle") {
                return@signed MockResponse().setResponseCode(404)
            }
            val workflowId = request.getHeader("X-WORKFLOW-ID")
                ?: return@signed MockResponse().setResponseCode(428).setHeader("Content-Type", "application/json")
                    .setBody("""{"workflowId":"wf-${JSONObject(request.body.readUtf8()).getInt("amount")}","hurdleResponse":{"hurdleType":"KRATOS","workflowInitResponse":{}}}""")
            MockResponse().setBody("""{"settledUnder":"$workflowId"}""")
        }
        start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun aChallengedCallGoesToJsAndCompletesOnceJsResumesIt() {
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-h", "refresh-h")
        val js = JsSide(context)
        val hurdle = HurdlePackage().createNativeModules(js).single() as HurdleModule
        val api = ApiPackage().createNativeModules(js).filterIsInstance<ApiModule>().single()

        val answer = CompletableFuture<JavaOnlyMap>()
        api.processRequest(
            """{"subUrl":"apis/payouts/v1/settle","httpMethod":"POST","bodyJSON":"{\"amount\":250}"}""",
            PromiseImpl({ answer.complete(it.first() as JavaOnlyMap) }, { answer.completeExceptionally(AssertionError(it.first())) })
        )
        val challenge = NetworkTestHost.await(NetworkTestHost.async {
            while (js.events.none { it.first == HurdleModule.KRATOS_HURDLE_EVENT }) Thread.sleep(10)
            js.events.first { it.first == HurdleModule.KRATOS_HURDLE_EVENT }.second as JavaOnlyMap
        })
        val workflowId = JSONObject(challenge.getString("errorResponse")!!).getString("workflowId")
        assertEquals("wf-250", workflowId)

        hurdle.resumeHurdle(workflowId)
        val result = NetworkTestHost.await(NetworkTestHost.async { answer.get() })

        assertEquals(true, result.getBoolean("isSuccessful"))
        assertEquals(200, result.getInt("status"))
        assertEquals("""{"settledUnder":"wf-250"}""", result.getString("data"))
    }
}
