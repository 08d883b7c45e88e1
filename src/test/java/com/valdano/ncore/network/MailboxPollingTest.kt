package com.valdano.ncore.network

import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    @Test
    fun failedPollOfOneMailbox_leavesTheOtherMailboxPolling() {
        val accepted = ConcurrentHashMap<String, String>()
        val otherPolls = AtomicInteger()
        val brokenFailed = AtomicBoolean()
        server.dispatcher = NetworkTestHost.signed { request ->
            val path = request.requestUrl!!.encodedPath
            if (path == "/apis/reports/v1/generate") {
                accepted[request.getHeader("X-Request-ID")!!] = JSONObject(request.body.readUtf8()).getString("report")
                return@signed MockResponse().setHeader("x-polling-frequency", "100").setBody("{}")
            }
            val report = accepted[path.substringAfterLast('/')] ?: return@signed MockResponse().setResponseCode(404)
            // the broken report's poll fails once the other report is being polled as well, and
            // the other report is answered after that
            if (report == "broken" && otherPolls.get() > 0) {
                brokenFailed.set(true)
                MockResponse().setResponseCode(500)
            } else if (report == "daily-visits" && otherPolls.incrementAndGet() > 1 && brokenFailed.get()) {
                MockResponse().setBody("""{"statusCode":200,"revolverRequestState":"RESPONDED","body":{"report":"$report"}}""")
            } else {
                MockResponse().setBody("""{"statusCode":200,"revolverRequestState":"REQUESTED"}""")
            }
        }
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-m", "refresh-m")
        fun generate(report: String) = NetworkTestHost.async {
            runBlocking {
                NetworkRequestBuilder(context)
                    .subUrl("apis/reports/v1/generate")
                    .httpMethod(HttpRequestType.POST)
                    .body(mapOf("report" to report))
                    .mailBox(true)
                    .build()
                    .processSync()
            }
        }

        val broken = generate("broken")
        val other = generate("daily-visits")

        assertFalse(NetworkTestHost.await(broken).isSuccess)
        val response = NetworkTestHost.await(other)
        assertTrue(response.response, response.isSuccess)
        assertEquals("daily-visits", JSONObject(response.response!!).getString("report"))
    }
}
