package com.valdano.ncore.network

import com.valdano.analytics.KernelAnalytics
import com.valdano.analytics.KernelAnalyticsContract
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With network metrics switched on, each finished call is reported to the kernel analytics as
 * NETWORK_API_METRICS, except the calls on the skip list (the analytics ingestion itself).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class NetworkEventLoggingTest {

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
    fun finishedCalls_areLoggedWithTheirMetrics_exceptSkippedOnes() {
        server.dispatcher = NetworkTestHost.signed { request ->
            when (request.requestUrl!!.encodedPath) {
                "/apis/catalog/v1/items" -> MockResponse().setBody("""{"items":[]}""")
                "/apis/dp-ingestion-api/ingestion/v1/bulk" -> MockResponse().setBody("{}")
                else -> MockResponse().setResponseCode(404)
            }
        }
        val events = Collections.synchronizedList(ArrayList<Pair<String, HashMap<String, Any>>>())
        KernelAnalytics.init(object : KernelAnalyticsContract {
            override fun logEvent(key: String, map: HashMap<String, Any>) {
                events.add(key to map)
            }
        })
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-l", "refresh-l")
        CoreSingletonModule.getInstance(context).provideCoreConfig().setIsNetworkMetricsLoggingEnabled(true)

        for (subUrl in listOf("apis/dp-ingestion-api/ingestion/v1/bulk", "apis/catalog/v1/items")) {
            val response = NetworkTestHost.await(NetworkTestHost.async {
                runBlocking {
                    NetworkRequestBuilder(context).subUrl(subUrl).httpMethod(HttpRequestType.GET).build().processSync()
                }
            })
            assertTrue(response.response, response.isSuccess)
        }
        NetworkTestHost.await(NetworkTestHost.async {
            while (events.none { it.first == "NETWORK_API_METRICS" }) Thread.sleep(10)
        })
        Thread.sleep(200)

        val metrics = events.filter { it.first == "NETWORK_API_METRICS" }.map { it.second }
        assertEquals(1, metrics.size)
        val event = metrics.single()
        assertEquals(200, event["responseCode"])
        assertEquals("catalog", event["serviceName"])
        assertTrue(event["requestUrl"].toString(), event["requestUrl"].toString().endsWith("/apis/catalog/v1/items"))
        assertTrue(event["latency"].toString(), (event["latency"] as Long) >= 0)
        // the last four characters of the token the call carried
        assertEquals("en-l", event["content_1"])
    }
}
