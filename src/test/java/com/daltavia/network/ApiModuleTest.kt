package com.daltavia.network

import android.os.SystemClock
import com.daltavia.JsEvents
import com.daltavia.ShadowNativeArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * JS's Api module: a polled request sends each answer to JS as the poll's event until the poll's
 * time is up; a file JS uploads comes back through download, saved under the server's file name;
 * a download the server refuses resolves with the server's status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class, ShadowNativeArray::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class ApiModuleTest {

    private val polls = AtomicInteger()
    private val uploads = mutableMapOf<String, String>()

    private val server = MockWebServer().apply {
        val signed = NetworkTestHost.signed { request ->
            when (request.requestUrl!!.encodedPath) {
                "/apis/orders/42/status" -> MockResponse().setBody("""{"poll":${polls.incrementAndGet()}}""")
                "/files/upload" -> {
                    // the multipart body: the part's file name and its content after the part headers
                    val body = request.body.readUtf8()
                    val name = Regex("filename=\"([^\"]+)\"").find(body)!!.groupValues[1]
                    synchronized(uploads) { uploads[name] = body.substringAfter("\r\n\r\n").substringBefore("\r\n--") }
                    MockResponse().setBody("""{"stored":"$name"}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        // downloads go without a checksum
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method != "GET" || !request.path!!.startsWith("/files/")) return signed.dispatch(request)
                if (request.path == "/files/offer") return MockResponse().setHeader("content-disposition", "attachment; filename=\"Q3 50% off.pdf\"").setBody("offer")
                val name = request.requestUrl!!.encodedPath.removePrefix("/files/")
                val content = synchronized(uploads) { uploads[name] } ?: return MockResponse().setResponseCode(404)
                return MockResponse().setHeader("content-disposition", "attachment; filename=\"copy of $name\"").setBody(content)
            }
        }
        start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun start(): Pair<ApiModule, List<Pair<String, Any?>>> {
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-a", "refresh-a")
        val js = ReactApplicationContext(context)
        val events = JsEvents.record(js)
        return ApiPackage().createNativeModules(js).filterIsInstance<ApiModule>().single() to events
    }

    private fun call(block: (PromiseImpl) -> Unit): JavaOnlyMap {
        val answer = CompletableFuture<JavaOnlyMap>()
        block(PromiseImpl({ answer.complete(it.first() as JavaOnlyMap) }, { answer.completeExceptionally(AssertionError(it.first())) }))
        return NetworkTestHost.await(NetworkTestHost.async { answer.get() })
    }

    @Test
    fun aPolledRequestEmitsEachAnswerUntilItsTimeIsUp() {
        val (api, events) = start()
        val request = """{"subUrl":"apis/orders/42/status","httpMethod":"GET"}"""

        val started = SystemClock.uptimeMillis()
        api.startPollingRequest("ORDER_42", request, 1000, 3500)
        // a second start under a live name is ignored
        api.startPollingRequest("ORDER_42", request, 1000, 3500)
        NetworkTestHost.await(NetworkTestHost.async { while (SystemClock.uptimeMillis() - started < 6000) Thread.sleep(10) })

        val answers = synchronized(events) { events.filter { it.first == "ORDER_42" }.map { it.second as JavaOnlyMap } }
        assertEquals(setOf(1, 2, 3, 4), answers.map { JSONObject(it.getString("data")!!).getInt("poll") }.toSet())
        answers.forEach { assertEquals(true, it.getBoolean("isSuccessful")) }
        assertEquals(4, polls.get())
    }

    @Test
    fun anUploadedFileComesBackThroughDownload() {
        val (api, _) = start()
        val file = File.createTempFile("visit", ".txt").apply { writeText("visit 42: shop open, stock counted") }
        val url = server.url("/").toString()

        val uploaded = call {
            api.upload(url + "files/upload", "files/upload", null, JavaOnlyMap.of("visitId", "42"),
                JavaOnlyMap.of("name", "proof", "fileName", "visit-42.txt", "filePath", file.absolutePath), it)
        }
        assertEquals(true, uploaded.getBoolean("isSuccessful"))
        // the part carries the file's own name (a file transfer's answer body stays in the raw response)
        val stored = synchronized(uploads) { uploads.keys.single() }
        assertEquals(file.name, stored)

        val downloaded = call { api.download(url + "files/$stored", null, "GET", null, "fallback.txt", true, it) }
        assertEquals(true, downloaded.getBoolean("isSuccessful"))
        // the server's name, without the characters a path can't take
        val saved = File(JSONObject(downloaded.getString("data")!!).getString("url"))
        assertEquals("copy of " + file.name.replace("-", "").removeSuffix(".txt").replace(".", "") + ".txt", saved.name)
        assertEquals("visit 42: shop open, stock counted", saved.readText())
    }

    @Test
    fun aRefusedDownloadResolvesWithTheServersStatus() {
        val (api, _) = start()

        val refused = call { api.download(server.url("/files/missing.txt").toString(), null, "GET", null, "fallback.txt", true, it) }
        assertEquals(false, refused.getBoolean("isSuccessful"))
        assertEquals(404, refused.getInt("status"))
    }

    @Test
    fun aDownloadNamedWithAPercentSignIsSaved() {
        val (api, _) = start()

        val downloaded = call { api.download(server.url("/files/offer").toString(), null, "GET", null, "fallback.pdf", true, it) }
        val saved = File(JSONObject(downloaded.getString("data")!!).getString("url"))
        assertEquals("Q3 50 off.pdf", saved.name)
        assertEquals("offer", saved.readText())
    }
}
