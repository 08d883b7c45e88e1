package com.daltavia.analytics

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonParser
import com.valdano.analytics.KernelAnalytics
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.bridge.AnalyticsModule
import com.valdano.rn.analytics.bridge.AnalyticsPackage
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's analytics contract (AnalyticsContractImpl, as the app's component builds it) under the
 * JS bridge and under the kernel's analytics contract: each event reaches the ingestion call with
 * the fingerprint that GuardianHelper generated at the start, in the FINGERPRINT header and in the
 * event.
 */
@RunWith(RobolectricTestRunner::class)
// the analytics bridge test's sandbox (the kernel keeps the first host's context)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class AnalyticsContractTest {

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
        // the kernel's config outlives the test in this sandbox: the agent logs out
        NetworkTestHost.runOffMain {
            CoreSingletonModule.getInstance(RuntimeEnvironment.getApplication()).provideCoreConfig().setCurrentUser(null)
        }
        server.shutdown()
    }

    @Test
    fun jsAndKernelEventsArePostedWithTheGuardFingerprint() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        val context = NetworkTestHost.start(server)
        val kernel = CoreSingletonModule.getInstance(app)
        val coreConfig = kernel.provideCoreConfig()
        app.analyticsContract = AnalyticsContractImpl(app, kernel.provideGson(), coreConfig, kernel.provideCoreDataBase())
        // what MainApplication.onCreate does: GuardianHelper.init on the task thread, the kernel's contract
        NetworkTestHost.await(NetworkTestHost.async {
            runBlocking { TaskManager.taskHT.launch { GuardianHelper.init(app) }.join() }
        })
        val analytics = EntryPointAccessors.fromApplication(app, RNAnalyticsEntryPoint::class.java).provideAnalytics()
        KernelAnalytics.init(KernelAnalyticsContractImpl(analytics))
        // a logged-in agent; the stored circuit close time as a passed back-off leaves it (unset, it
        // reads as the clock at the read, after pushEvents' own clock read)
        NetworkTestHost.runOffMain {
            coreConfig.setCurrentUser("agent-7")
            coreConfig.nextValidCircuitCloseTime = 0L
        }
        val fingerprint = GuardianHelper.getFingerprint()!!
        assertTrue(fingerprint.matches(Regex("""([0-9a-f-]{36}\.){3}[0-9a-f-]{36}""")))

        fun nextEvent() = NetworkTestHost.await(NetworkTestHost.async { server.takeRequest(10, TimeUnit.SECONDS) })!!.let {
            assertEquals(fingerprint, it.getHeader("FINGERPRINT"))
            JsonParser.parseString(it.body.readUtf8()).asJsonArray.single().asJsonObject
        }

        // JS posts a single event through the bridge
        val module = AnalyticsPackage().createNativeModules(ReactApplicationContext(context)).single() as AnalyticsModule
        module.logEvent("PAGE_VIEW", false, "ppe_ace_app", "e-1", "group-e-1", "0", JavaOnlyMap.of("screen", "home"))
        val jsEvent = nextEvent()
        assertEquals("PAGE_VIEW", jsEvent["eventType"].asString)
        assertEquals(fingerprint, jsEvent["eventData"].asJsonObject["fingerprint"].asString)
        assertEquals("agent-7", jsEvent["eventData"].asJsonObject["agentId"].asString)

        // the kernel's event is queued, then pushed as MainActivity pushes the queue
        KernelAnalytics.logEvent("KERNEL_SYNC", mapOf("attempt" to 1))
        NetworkTestHost.await(NetworkTestHost.async {
            while (app.analyticsContract.analyticsDao.getEventCount() < 1) Thread.sleep(10)
        })
        analytics.pushQueuedEvents(true)
        val kernelEvent = nextEvent()
        assertEquals("KERNEL_SYNC", kernelEvent["eventType"].asString)
        assertEquals(fingerprint, kernelEvent["eventData"].asJsonObject["fingerprint"].asString)
    }
}
