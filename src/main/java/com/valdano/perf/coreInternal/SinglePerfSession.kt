/*
 * Represents one performance session, identified by a random id and its creation time, and decides
 * once at creation whether the session collects gauges and events. Between logs, it gathers
 * per-name rate-limit breach totals and a count of traces started but not stopped. sendSessionLog
 * drains both counters into a session trace metric and hands that metric to PerfLogSyncManager.
 * Counters incremented after a drain go into the next log.
 */
package com.valdano.perf.coreInternal

import com.google.android.gms.common.api.internal.BackgroundDetector
import com.valdano.perf.DashApplication
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.DashUtils
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.TraceMetric

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Build sessions through create(), because only create() sets the gauge and event flag;
 * constructing one directly leaves that flag false.
 */
class SinglePerfSession(
    val sessionId: String,
    val creationTime: Timer
) {

    // Number of traces started but not stopped, reported and reset with each session log
    private val tsnsCount: AtomicInteger = AtomicInteger(0)

    /**
     * Running totals keyed by breach name. They are emptied every time a session log is sent.
     */
    private val metrics: HashMap<String, Long> by lazy { HashMap<String, Long>() }

    var isGaugeAndEventCollectionEnabled: Boolean = false
        private set

    val isVerbose get() = isGaugeAndEventCollectionEnabled

    @Synchronized
    fun incrementCountOfRateLimitBreach(name: String, value: Long) {
        // Adds value to the existing total or starts a new one, so the calls ("x", 3) and then
        // ("x", 2) leave "x" at 5.
        metrics[name]?.run { metrics[name] = this + value } ?: run { metrics[name] = value }
    }

    /**
     * Does nothing when performance monitoring is disabled or when either timer is null. Otherwise
     * it sends a session trace whose duration runs from startTime to endTime.
     */
    internal fun sendSessionLog(name: String, startTime: Timer?, endTime: Timer?) {
        if (!DashSharedPref.isPerformanceMonitoringEnabled()) return

        if (startTime == null || endTime == null) {
            DashLogger.debug {
                "Cannot sendSessionLog null Timer values, " +
                        "startTime $startTime endTime$endTime"
            }
            return
        }
        val ctx = DashApplication.appContext
        val builder = TraceMetric()
            .setName(name)
            .setClientStartTimeMs(startTime.millis)
            .setDurationMs(startTime.getDurationMillis(endTime))
            .setMetricType(DashConstants.EventType.SESSION_TRACE)

        // Process importance and the background flag are attached only when an app context exists,
        // and the log is still sent without them.
        if (ctx != null) {
            builder.putCustomAttributes(
                DashConstants.CommonAttributeKeys.PROCESS_IMP_LEVEL.name,
                DashUtils.getProcessImportanceName(ctx)
            )
            val bgDetector: BackgroundDetector = BackgroundDetector.getInstance()
            builder.putCustomAttributes(
                DashConstants.CommonAttributeKeys.BG_DETECT_TRIM_LEVEL.name,
                bgDetector.isInBackground.toString()
            )
        } else
            DashLogger.debug { "Extremely weird .. how can app context be null here" }

        // Reading and zeroing in one atomic step means increments that arrive after this line
        // count toward the next log, not this one.
        val tsnsCount: Int = this.tsnsCount.getAndSet(0)

        // Copying the totals and clearing them in one block keeps a total from being sent twice.
        // The started-not-stopped counter is added only when it is non-zero.
        synchronized(this) {
            builder.putAllCounters(metrics)
            if (tsnsCount != 0)
                builder.putCounters(DashConstants.CounterNames.TRACE_STARTED_NOT_STOPPED.toString(), tsnsCount.toLong())
            metrics.clear()
        }

        PerfLogSyncManager.getInstance()
            .log(builder, ApplicationProcessState.FOREGROUND_BACKGROUND)
    }

    fun incrementTsnsCount(amount: Int) {
        tsnsCount.addAndGet(amount)
    }

    companion object {
        private val sessCharRegex = Regex("\\-")

        fun create(): SinglePerfSession {
            // Removing the hyphens from the UUID leaves a 32-character hexadecimal id.
            val sessid = sessCharRegex.replace(UUID.randomUUID().toString(), "")
            val session = SinglePerfSession(sessid, Clock.time)

            session.isGaugeAndEventCollectionEnabled = shouldCollectGaugesAndEvents()
            DashLogger.debug { "sampling :Creating a new session: verbose = ${session.isVerbose}" }

            return session
        }

        // Samples the session against the configured gauge sampling rate (in percent)
        private fun shouldCollectGaugesAndEvents(): Boolean {
            // sampleValue lies in [0, 100). A rate of 10 enables roughly one session in ten, 0
            // enables none, and 100 enables every session, provided monitoring and gauge
            // collection are also on.
            val sampleValue = Math.random() * 100
            DashLogger.debug { "gauge sampling $sampleValue" }

            val pref = DashSharedPref
            return pref.isPerformanceMonitoringEnabled()
                    && pref.gaugeCollectionEnabled
                    && sampleValue < pref.sessionGaugeSamplingRate
        }
    }
}
