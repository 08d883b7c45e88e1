package com.valdano.rn.analytics

import android.content.Context
import androidx.room.Room
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.bridge.AnalyticsModule
import com.valdano.rn.analytics.bridge.AnalyticsPackage
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.db.dao.AnalyticsDao
import com.valdano.rn.analytics.db.model.AnalyticsEntity
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS logs events through the AnalyticsManager module: single events are posted at once, bulk ones
 * are queued in the analytics table and pushed as one batch when the queue reaches its threshold;
 * sampling decides which events go at all.
 */
@RunWith(RobolectricTestRunner::class)
// the same sandbox as the chimera bridge test: the kernel started here keeps this host's context and
// entry points for the sandbox, away from the kernel tests' hosts
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class AnalyticsBridgeTest {

    /** The app's side of the analytics contract, as AnalyticsContractImpl gives it, over an in-memory table. */
    class HostContract(context: Context) : RNAnalyticsContract {
        override var isFirstLogin = false
        override val isEventIngestionAllowed = true
        override var isAnalyticsEnabled = true
        override val isReactAnalyticsEnabled = true
        override val analyticsSamplingConfig: String? = null
        override val bridgeConstantsMap = hashMapOf<String, String>()
        override val eventSchemaVersion = "v1"
        override val queueThreshold = 5
        override val appTableName = "ppe_ace_app"
        override var nextValidCircuitCloseTime = 0L
        override val circuitBackOff = 60_000L
        override val eventBatchSize = 6
        override val restrictedKeys = setOf("deviceId")
        override val defaultNoAuthEventWhitelist = setOf("APP_OPEN")
        override val gson = Gson()
        override var isAuthorized = true
        override val userId = "agent-7"
        override val analyticsDao: AnalyticsDao = Room.inMemoryDatabaseBuilder(context, CoreDataBase::class.java)
            .allowMainThreadQueries().build().analyticsDao()
        override val subUrl = "apis/dp-ingestion-api/ingestion/v1/bulk"
        override val serverTime: Long get() = System.currentTimeMillis()
        override fun addGenericData(eventPayload: EventPayload.Builder) {
            eventPayload.safeAddField("deviceId", "device-7")
        }
        override fun addExtraData(extraData: HashMap<String, Any?>) {}
        override fun logEventToEventBrowser(analyticsEntity: AnalyticsEntity) {}
    }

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

    private val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
    private val contract = HostContract(app).also { app.analyticsContract = it }
    private val module = AnalyticsPackage().createNativeModules(ReactApplicationContext(NetworkTestHost.start(server)))
        .single() as AnalyticsModule

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun logEvent(type: String, bulk: Boolean, id: String) =
        module.logEvent(type, bulk, "ppe_ace_app", id, "group-$id", "0", JavaOnlyMap.of("screen", "home", "step", 2))

    private fun nextUpload(): RecordedRequest =
        NetworkTestHost.await(NetworkTestHost.async { server.takeRequest(10, TimeUnit.SECONDS) })!!

    private fun waitFor(condition: () -> Boolean) = NetworkTestHost.await(NetworkTestHost.async {
        while (!condition()) Thread.sleep(10)
    })

    @Test
    fun aSingleEventIsPostedAtOnceWithTheDataJsGave() {
        logEvent("PAGE_VIEW", bulk = false, id = "e-1")

        val events = JsonParser.parseString(nextUpload().body.readUtf8()).asJsonArray
        val event = events.single().asJsonObject
        assertEquals("e-1", event["id"].asString)
        assertEquals("PAGE_VIEW", event["eventType"].asString)
        assertEquals("group-e-1", event["groupingKey"].asString)
        val data = event["eventData"].asJsonObject
        assertEquals("home", data["screen"].asString)
        assertEquals("device-7", data["deviceId"].asString)
    }

    @Test
    fun bulkEventsAreQueuedAndPushedAsOneBatchAtTheThreshold() {
        (1..4).forEach { logEvent("TASK_DONE", bulk = true, id = "b-$it") }
        waitFor { contract.analyticsDao.getEventCount() == 4 }
        assertEquals(0, server.requestCount)

        logEvent("TASK_DONE", bulk = true, id = "b-5")

        val ids = JsonParser.parseString(nextUpload().body.readUtf8()).asJsonArray.map { it.asJsonObject["id"].asString }
        assertEquals((1..5).map { "b-$it" }.toSet(), ids.toSet())
        waitFor { contract.analyticsDao.getEventCount() == 0 }
    }

    @Test
    fun batchingGoesOnAfterABatchSucceedsWhileTheBackOffIsActive() {
        // another request is throttled while this batch is in flight: the back-off starts before it is answered
        server.dispatcher = NetworkTestHost.signed {
            contract.nextValidCircuitCloseTime = System.currentTimeMillis() + contract.circuitBackOff
            MockResponse().setBody("""{"success":true}""")
        }
        (1..5).forEach { logEvent("TASK_DONE", bulk = true, id = "c-$it") }
        nextUpload()
        waitFor { contract.analyticsDao.getEventCount() == 0 }
        Thread.sleep(300)

        // once the back-off is over, the next full queue is pushed again
        contract.nextValidCircuitCloseTime = 0L
        (6..10).forEach { logEvent("TASK_DONE", bulk = true, id = "c-$it") }
        val ids = JsonParser.parseString(nextUpload().body.readUtf8()).asJsonArray.map { it.asJsonObject["id"].asString }
        assertEquals((6..10).map { "c-$it" }.toSet(), ids.toSet())
    }

    @Test
    fun batchingGoesOnOnceAnalyticsIsSwitchedBackOn() {
        // five events wait out a back-off; analytics is switched off while a single event is in flight, and
        // its success starts a push of the five that finds analytics off
        contract.nextValidCircuitCloseTime = System.currentTimeMillis() + contract.circuitBackOff
        (1..5).forEach { logEvent("TASK_DONE", bulk = true, id = "d-$it") }
        waitFor { contract.analyticsDao.getEventCount() == 5 }
        contract.nextValidCircuitCloseTime = 0L
        server.dispatcher = NetworkTestHost.signed {
            contract.isAnalyticsEnabled = false
            MockResponse().setBody("""{"success":true}""")
        }
        logEvent("PAGE_VIEW", bulk = false, id = "d-0")
        nextUpload()
        Thread.sleep(300)

        contract.isAnalyticsEnabled = true
        (6..10).forEach { logEvent("TASK_DONE", bulk = true, id = "d-$it") }
        val ids = JsonParser.parseString(nextUpload().body.readUtf8()).asJsonArray.map { it.asJsonObject["id"].asString }
        assertEquals(contract.eventBatchSize, ids.size)
    }

    @Test
    fun beforeLoginOnlyWhitelistedEventsAreKept() {
        contract.isAuthorized = false
        logEvent("PAGE_VIEW", bulk = true, id = "n-1")
        logEvent("APP_OPEN", bulk = true, id = "n-2")
        waitFor { contract.analyticsDao.getEventCount() == 1 }
        Thread.sleep(300)
        assertEquals(listOf("APP_OPEN"), contract.analyticsDao.getEvents(10).map { it.eventType })

        contract.isAuthorized = true
        logEvent("PAGE_VIEW", bulk = true, id = "n-3")
        waitFor { contract.analyticsDao.getEventCount() == 2 }
    }

    @Test
    fun afLoginGoesToAppsFlyerOnlyOnTheFirstLogin() {
        // Crashlytics on this test's files (an app started by an earlier test in this sandbox holds that test's)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val reports = app.filesDir.resolve(".crashlytics.v3")
        fun failures() = reports.walk().filter { it.isFile && it.name.startsWith("event") }.map { it.readText() }
            .filter { "AppsFlyerEventFailure" in it }.toList()

        module.sendAppsFlyerEvent("af_login", null)
        contract.isFirstLogin = true
        module.sendAppsFlyerEvent("af_login", null)
        assertFalse(contract.isFirstLogin)

        // without a dev key AppsFlyer answers onError, which RNAnalytics records: once, for the first login only
        waitFor { failures().isNotEmpty() }
        Thread.sleep(500)
        val event = failures().single()
        assertTrue(event, "Event Name: af_login\\nError code: 41" in event)
    }
}
