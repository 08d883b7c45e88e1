package com.valdano.network.base

import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The offset between the server's clock and the device's, taken from a server answer, kept by
 * the ServerTimeOffset that the network initializer sets up, and stamped on later calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class ServerTimeOffsetTest {

    // The server's clock runs two hours ahead of the device's.
    private val serverAhead = TimeUnit.HOURS.toMillis(2)
    private fun serverNow() = System.currentTimeMillis() + serverAhead

    private val server = MockWebServer()

    /**
     * Each answer carries the server's clock; a call stamped with its start time learns how far
     * the stamp is from the server's clock.
     */
    private fun answer(request: RecordedRequest): MockResponse {
        val answer = MockResponse().setHeaders(Headers.Builder().set("Date", Date(serverNow())).build())
        if (request.method == "HEAD") return answer
        val stamp = request.getHeader("X-REQUEST-START-TIME")?.toLong() ?: return answer.setBody("{}")
        return answer.setBody("""{"skewMillis":${serverNow() - stamp}}""")
    }

    private class Skew(val skewMillis: Long?)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun offsetFromTheServerDate_isKeptAndStampsLaterCalls() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val call = { method: HttpRequestType ->
            NetworkTestHost.await(NetworkTestHost.async {
                NetworkRequestBuilder(context).subUrl("apis/clock").httpMethod(method).build().processSyncForJava()
            })
        }

        // The server's clock is read from the Date of a HEAD answer, as the server-time fetch does.
        val first = call(HttpRequestType.HEAD)
        assertTrue("${first.errorType} ${first.httpResponseCode} ${first.response}", first.isSuccess)
        val deviceTime = System.currentTimeMillis()
        val date = first.headers!!.entries.first { it.key.equals("Date", ignoreCase = true) }.value.first()
        ServerTimeOffset.getInstance().saveTimeOffset(headersOf("Date", date).getDate("Date")!!.time, deviceTime)

        // The Date header has whole seconds, so the kept clock is within a few seconds.
        assertTrue(abs(ServerTimeOffset.getInstance().currentServerTime - serverNow()) < 3_000)

        val skew = call(HttpRequestType.GET).getSuccessResponse(Skew::class.java)?.skewMillis
        assertNotNull("the call carries no start time", skew)
        assertTrue("skew $skew", abs(skew!!) < 3_000)
    }
}
