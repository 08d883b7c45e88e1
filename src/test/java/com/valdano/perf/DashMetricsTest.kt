package com.valdano.perf

import android.content.Context
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.metrics.database.DBMetric
import com.valdano.perf.metrics.database.DashDBClient
import com.valdano.perf.metrics.gauges.GaugeCollector
import com.valdano.perf.metrics.gauges.StorageMetaDataManager
import com.valdano.perf.provider.DashProvider
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashConstants
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.PerfMetric
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

/**
 * Gauges (CPU, memory, metadata), storage and DB metrics go from their collectors through the log sync
 * (validation, sampling, rate limits) to the host's contract; a refused trace reaches it as an internal event.
 * Dash has no member that hands it a host contract and nothing in the tree implements one, so the test plays
 * the host and sets it. Its own sandbox (instrumentedPackages), as Dash's singletons outlive a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valdano.perf.v1"])
class DashMetricsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val metrics = CopyOnWriteArrayList<PerfMetric>()
    private val events = CopyOnWriteArrayList<Pair<String, HashMap<String, Any?>>>()

    private val host = object : IDashContract {
        override fun onPerfMetricReceived(perfMetric: PerfMetric, appState: ApplicationProcessState) {
            metrics.add(perfMetric)
        }

        override fun sendInternalEvents(eventName: String, info: HashMap<String, Any?>) {
            events.add(eventName to info)
        }
    }

    private fun <T> waitFor(find: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            find()?.let { return it }
            Thread.sleep(20)
        }
        return checkNotNull(find()) { "metrics: $metrics, events: $events" }
    }

    @Test
    fun gaugesStorageAndDbMetricsReachTheHostAndARefusedTraceIsReported() {
        app.getSharedPreferences("dashSDKConfig", Context.MODE_PRIVATE).edit()
            .putBoolean("performanceMonitoringEnabled", true)
            .putBoolean("gaugeCollectionEnabled", true)
            .putFloat("sessionGaugeSamplingRate", 100f)
            .putLong("cpuCaptureFrequencyBackgroundMs", 50L)
            .putLong("memoryCaptureFrequencyBackgroundMs", 50L)
            .putBoolean("dbProfileEnabled", true)
            .putInt("dbProfileThreshold", 20)
            .putFloat("dbQuerySamplingRate", 100f)
            .putLong("bgDBRateLimitCapacity", 5L)
            .putLong("bgDBRateLimitSec", 60L)
            .putFloat("traceSamplingRate", 0f)
            .commit()
        Dash::class.java.getDeclaredField("dashContract").apply { isAccessible = true }.set(null, host)
        Dash::class.java.getDeclaredField("isHostAppContractInitialised").apply { isAccessible = true }.setBoolean(null, true)

        // The CPU collector reads /proc/<pid>/stat: Robolectric's process id is 0 unless set.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        // Started as the host installs it; its session starts the CPU and memory collectors.
        val info = app.packageManager.resolveContentProvider("com.fos.dashprovider", 0)!!
        DashProvider().attachInfo(app, info)
        val sessionId = SessionManager.instance.perfSession().sessionId
        val gauges = waitFor {
            metrics.mapNotNull { it.getGaugeMetric() }.firstOrNull {
                it.getCpuMetricReadingsCount() > 0 && it.getAndroidMemoryReadingsCount() > 0
            }
        }
        assertTrue(gauges.toString().contains("sessionId=$sessionId"))

        assertTrue(GaugeCollector.getInstance().logGaugeMetadata(sessionId, ApplicationProcessState.BACKGROUND))
        val metadata = waitFor { metrics.mapNotNull { it.getGaugeMetric()?.gaugeMetadata }.firstOrNull() }
        assertTrue(metadata.hasMaxAppJavaHeapMemoryKb())

        // A 2 MiB database file the test makes is reported in whole MiB.
        File(app.filesDir.parentFile, "databases").apply { mkdirs() }.resolve("orders.db")
            .writeBytes(ByteArray(2 * 1024 * 1024))
        StorageMetaDataManager.getInstance(app).logAllDatabaseSizeMB()
        val storage = waitFor { metrics.mapNotNull { it.getStorageMetric() }.firstOrNull() }
        assertTrue(storage.toString().contains("orders.db=2"))

        // A slow query (above the threshold) becomes a DB trace named after its table, tagged with its database.
        DashDBClient.sendDBMetric(DBMetric("SELECT * FROM orders WHERE id = 1", Clock.time.millis, 120), "shop")
        val dbTrace = waitFor { metrics.mapNotNull { it.getTraceMetric() }.firstOrNull { it.name == "db_orders" } }
        assertEquals("shop", dbTrace.customAttributes[DashConstants.CommonAttributeKeys.DB_NAME.name])
        assertEquals(DashConstants.EventType.DB, dbTrace.metricType)

        // With a trace sampling rate of 0 a session trace is refused and reported as an invalid trace.
        val start = Clock.time
        SessionManager.instance.perfSession()
            .sendSessionLog(DashConstants.TraceNames.FOREGROUND_TRACE_NAME.toString(), start, Clock.time)
        val refused = waitFor { events.firstOrNull { it.first == "INVALID_TRACE" } }
        assertEquals("SessionNotAllowedToSendMetric", refused.second["invalidTraceReason"])
        assertTrue(metrics.none { it.getTraceMetric()?.name == DashConstants.TraceNames.FOREGROUND_TRACE_NAME.toString() })
    }
}
