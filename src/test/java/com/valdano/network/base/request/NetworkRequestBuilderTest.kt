package com.valdano.network.base.request

import com.google.gson.Gson
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.async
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
 * A REST call built with NetworkRequestBuilder on the network stack the application starts,
 * run blocking and from a coroutine; the success and error bodies the server makes are parsed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class NetworkRequestBuilderTest {

    private class Greeting(val greeting: String)

    private val server = MockWebServer()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        return if (request.method == "POST" && path == "/apis/greetings") {
            val name = JSONObject(request.body.clone().readUtf8()).getString("name")
            MockResponse().setBody("""{"greeting":"hello $name"}""")
        } else {
            MockResponse().setResponseCode(404)
                .setBody("""{"code":"NO_ROUTE","message":"no route for ${request.method} $path"}""")
        }
    }

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun restCall_runsSyncAndAsync_andParsesSuccessAndErrorBodies() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")

        val success = NetworkTestHost.await(NetworkTestHost.async {
            NetworkRequestBuilder(context)
                .subUrl("apis/greetings")
                .body(mapOf("name" to "Asha"))
                .build()
                .processSyncForJava()
        })

        assertTrue("${success.errorType} ${success.httpResponseCode} ${success.response}", success.isSuccess)
        assertEquals(200, success.httpResponseCode)
        assertEquals("hello Asha", success.getSuccessResponse(Greeting::class.java)?.greeting)

        // The request as the JS bridge hands it over, run from a coroutine.
        val restData = Gson().fromJson(
            """{"subUrl":"apis/unknown","httpMethod":"GET"}""",
            GenericRestData::class.java
        )
        val failure = NetworkTestHost.await(NetworkTestHost.async {
            runBlocking {
                TaskManager.taskIO.async {
                    NetworkRequestBuilder(context, restData).build().processSync()
                }.await()
            }
        })

        assertFalse(failure.isSuccess)
        assertEquals(404, failure.httpResponseCode)
        val error = failure.getErrorResponse(GenericErrorResponse::class.java)
        assertEquals("NO_ROUTE", error?.code)
        assertEquals("no route for GET /apis/unknown", error?.message)
    }

    @Test
    fun retriedCall_repeatsAfterServerErrorButNotAfterClientError() {
        // Each path fails its first call: with 503 on "busy", with 400 on "bad".
        val seen = mutableMapOf<String, Int>()
        server.dispatcher = NetworkTestHost.signed { request ->
            val path = request.requestUrl!!.encodedPath
            val count = synchronized(seen) { seen.merge(path, 1, Int::plus)!! }
            when {
                count > 1 -> MockResponse().setBody("""{"attempt":$count}""")
                path.endsWith("busy") -> MockResponse().setResponseCode(503)
                else -> MockResponse().setResponseCode(400).setBody("""{"code":"BAD","message":"bad"}""")
            }
        }
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val call = { subUrl: String ->
            NetworkTestHost.await(NetworkTestHost.async {
                NetworkRequestBuilder(context)
                    .subUrl(subUrl)
                    .retry()
                    .retryStrategy(RetryStrategyType.NO_BACKOFF)
                    .build()
                    .processSyncForJava()
            })
        }

        val busy = call("apis/busy")
        val bad = call("apis/bad")

        assertTrue("${busy.errorType} ${busy.httpResponseCode}", busy.isSuccess)
        assertEquals("""{"attempt":2}""", busy.response)
        assertFalse(bad.isSuccess)
        assertEquals(400, bad.httpResponseCode)
        assertEquals(1, seen["/apis/bad"])
    }
}
