package com.daltavia.analytics

import android.content.Context
import com.daltavia.anchor.AnchorFactoryImpl
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.google.gson.JsonParser
import com.valdano.analytics.KernelAnalytics
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The analytics config that arrives under "analyticsConfig" reaches the processor that the app's
 * anchor factory registers for that key, which keeps it and applies its sampling; the
 * kernel's events then reach the ingestion call through the app's kernel analytics contract, less
 * the ones the config samples out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class AnalyticsConfigTest {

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

    @Test
    fun aConfigThatArrivesSamplesTheKernelEvents() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        val contract = AnalyticsBridgeTest.HostContract(app).also { app.analyticsContract = it }
        NetworkTestHost.start(server)
        val analytics = EntryPointAccessors.fromApplication(app, RNAnalyticsEntryPoint::class.java).provideAnalytics()
        KernelAnalytics.init(KernelAnalyticsContractImpl(analytics))
        val config = """{"noAuthEventWhitelist":["APP_OPEN"],"sampledEvents":{"KERNEL_NOISE":false}}"""

        // the config manager hands a fetched key to the anchors that the registry resolves from each
        // registered factory, here the app's (registered at the app start, not here: the sandbox's
        // registry outlives this test)
        val anchors = AnchorFactoryImpl().resolveConfigProcessorAnchor<Context>(ConfigProcessorConstraint().apply {
            configKey = "analyticsConfig"
        }, null)
        assertEquals(1, anchors.size)
        anchors.forEach { it.onRawConfigReceived("analyticsConfig", config, app, "ALWAYS") }
        assertEquals(config, CoreSingletonModule.getInstance(app).provideCoreConfig().analyticsConfig)
        NetworkTestHost.await(NetworkTestHost.async { Thread.sleep(300) })
        KernelAnalytics.logEvent("KERNEL_SYNC", mapOf("attempt" to 1, "skipped" to null))
        KernelAnalytics.logEvent("KERNEL_NOISE", mapOf("attempt" to 2))
        KernelAnalytics.logEvent("KERNEL_DONE", mapOf("attempt" to 3))
        NetworkTestHost.await(NetworkTestHost.async {
            while (contract.analyticsDao.getEventCount() < 2) Thread.sleep(10)
            Thread.sleep(200)
        })
        analytics.pushQueuedEvents(true)

        val upload = NetworkTestHost.await(NetworkTestHost.async { server.takeRequest(10, TimeUnit.SECONDS) })!!
        val events = JsonParser.parseString(upload.body.readUtf8()).asJsonArray.map { it.asJsonObject }
        assertEquals(setOf("KERNEL_SYNC", "KERNEL_DONE"), events.map { it["eventType"].asString }.toSet())
        val sync = events.single { it["eventType"].asString == "KERNEL_SYNC" }["eventData"].asJsonObject
        assertEquals(1, sync["attempt"].asInt)
        assertEquals(false, sync.has("skipped"))
    }
}
