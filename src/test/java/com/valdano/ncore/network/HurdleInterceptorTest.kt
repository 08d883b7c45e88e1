package com.valdano.ncore.network

import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleCallbackListener
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * N9: a call the server stops with a challenge (428) is parked, the challenge goes to the handler
 * registered on the hurdle interceptor, and once the handler resumes the workflow the call is
 * sent again and its answer reaches the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class HurdleInterceptorTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun challenge_goesToTheRegisteredHandler_andTheCallResumesAfterIt() {
        server.dispatcher = NetworkTestHost.signed { request ->
            if (request.requestUrl!!.encodedPath != "/apis/payouts/v1/settle") {
                return@signed MockResponse().setResponseCode(404)
            }
            val workflowId = request.getHeader("X-WORKFLOW-ID")
                ?: return@signed MockResponse().setResponseCode(428).setHeader("Content-Type", "application/json")
                    .setBody("""{"workflowId":"wf-${JSONObject(request.body.readUtf8()).getInt("amount")}","hurdleResponse":{"hurdleType":"KRATOS","workflowInitResponse":{}}}""")
            MockResponse().setBody("""{"settledUnder":"$workflowId"}""")
        }
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-h", "refresh-h")

        // registered the way the app's Hurdle bridge module registers its listener
        val hurdleInterceptor = CoreSingletonModule.getInstance(context).provideHurdleInterceptor() as HurdleInterceptor
        val challenged = CountDownLatch(1)
        var challenge: String? = null
        hurdleInterceptor.setHurdleCallbackListener(object : HurdleCallbackListener {
            override fun onKratosHurdleInvoke(errorResponse: String?) {
                challenge = errorResponse
                challenged.countDown()
            }
        })

        val call = NetworkTestHost.async {
            runBlocking {
                NetworkRequestBuilder(context)
                    .subUrl("apis/payouts/v1/settle")
                    .httpMethod(HttpRequestType.POST)
                    .body(mapOf("amount" to 100))
                    .build()
                    .processSync()
            }
        }
        NetworkTestHost.await(NetworkTestHost.async { challenged.await(20, TimeUnit.SECONDS) })
        val workflowId = JSONObject(challenge!!).getString("workflowId")
        assertEquals("wf-100", workflowId)

        NetworkTestHost.runOffMain { runBlocking { hurdleInterceptor.resumeKratosHurdle(workflowId) } }
        val response = NetworkTestHost.await(call)

        assertTrue(response.response, response.isSuccess)
        assertEquals("""{"settledUnder":"wf-100"}""", response.response)
        assertEquals(2, server.requestCount)
    }
}
