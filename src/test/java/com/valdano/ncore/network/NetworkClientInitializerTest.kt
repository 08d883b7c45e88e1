package com.valdano.ncore.network

import android.content.Context
import com.valdano.ncore.integration.serialization.GsonIntegration
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.NetworkCommonConstant
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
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
 * After the initializer has run, calls are built against the base URL of the configured host
 * alias, and each priority goes out through its own OkHttp client (its own connections).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class NetworkClientInitializerTest {

    private val server = MockWebServer()
    private lateinit var context: Context

    @Before
    fun setUp() {
        GsonIntegration.initialiseSerializationAdapters(PhonePeManifest)
        server.dispatcher = NetworkTestHost.signed { MockResponse().setBody("""{"listed":true}""") }
        server.start()
        context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    private fun listOrders(priority: PriorityLevel) = NetworkTestHost.await(NetworkTestHost.async {
        runBlocking {
            NetworkRequestBuilder(context)
                .subUrl("apis/orders/v1/list")
                .httpMethod(HttpRequestType.GET)
                .priority(priority)
                .build()
                .processSync()
        }
    })

    @Test
    fun init_setsBaseUrlOfTheAliasHost_andEachPriorityHasItsOwnClient() {
        assertEquals("https://" + NetworkPrefConstants.getBaseHost(), NetworkCommonConstant.Config.getBaseUrl())

        val priorities = listOf(
            PriorityLevel.PRIORITY_TYPE_HIGH,
            PriorityLevel.PRIORITY_TYPE_HIGH,
            PriorityLevel.PRIORITY_TYPE_NORMAL,
            PriorityLevel.PRIORITY_TYPE_LOW,
            PriorityLevel.PRIORITY_TYPE_NORMAL
        )
        priorities.forEach { assertTrue(listOrders(it).isSuccess) }

        // A call on a connection another call already used has a sequence number above 0: the
        // second high and second normal call reuse their client's connection, while the first
        // normal and the low call open their own.
        assertEquals(listOf(0, 1, 0, 0, 1), priorities.map { server.takeRequest().sequenceNumber })
    }
}
