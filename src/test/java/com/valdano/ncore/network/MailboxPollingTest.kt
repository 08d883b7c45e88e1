package com.valdano.ncore.network

import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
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
 * A call made through the mailbox is only accepted by the server; the kernel polls the
 * mailbox for the answer and hands it to the caller once the server has responded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class MailboxPollingTest {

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
    fun mailboxCall_answerIsFetchedByPolling() {
        // request id -> the report asked for, and how often its answer has been polled
        val accepted = ConcurrentHashMap<String, String>()
        val polls = AtomicInteger()
        server.dispatcher = NetworkTestHost.signed { request ->
            val path = request.requestUrl!!.encodedPath
            if (path == "/apis/reports/v1/generate") {
                val requestId = request.getHeader("X-Request-ID")
                    ?: return@signed MockResponse().setResponseCode(400)
                accepted[requestId] = JSONObject(request.body.readUtf8()).getString("report")
                return@signed MockResponse().setHeader("x-polling-frequency", "100").setBody("{}")
            }
            if (path.startsWith("/revolver/v2/response/")) {
                val report = accepted[path.substringAfterLast('/')]
                    ?: return@signed MockResponse().setResponseCode(404)
                // the first poll finds the request still being worked on
                return@signed if (polls.incrementAndGet() == 1) {
                    MockResponse().setBody("""{"statusCode":200,"revolverRequestState":"REQUESTED"}""")
                } else {
                    MockResponse().setBody("""{"statusCode":200,"revolverRequestState":"RESPONDED","body":{"report":"$report","rows":3}}""")
                }
            }
            MockResponse().setResponseCode(404)
        }
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-m", "refresh-m")

        val response = NetworkTestHost.await(NetworkTestHost.async {
            runBlocking {
                NetworkRequestBuilder(context)
                    .subUrl("apis/reports/v1/generate")
                    .httpMethod(HttpRequestType.POST)
                    .body(mapOf("report" to "daily-visits"))
                    .mailBox(true)
                    .build()
                    .processSync()
            }
        })

        assertTrue(response.response, response.isSuccess)
        assertEquals("daily-visits", JSONObject(response.response!!).getString("report"))
        assertEquals(3, JSONObject(response.response!!).getInt("rows"))
        assertEquals(2, polls.get())
    }
}
