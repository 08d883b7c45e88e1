package com.valdano.perf.metrics.frame

import android.app.Activity
import android.util.SparseIntArray
import androidx.core.app.FrameMetricsAggregator
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.DashConstants.CounterNames.FRAMES_FROZEN
import com.valdano.perf.util.DashConstants.CounterNames.FRAMES_SLOW
import com.valdano.perf.util.DashConstants.CounterNames.FRAMES_TOTAL
import java.util.concurrent.locks.ReentrantLock

/**
 * Holds a single shared set of running frame totals, guarded by a lock, plus a 100ms cache so that
 * frequent callers reuse the last computed totals.
 */
object UiFrameCollector {

    /**
     * Serialises recomputation, so that reading, resetting and adding into the running totals
     * happen as one step.
     */
    private val mutex by lazy { ReentrantLock() }
    private var hasFrameMetricsAggregator: Boolean = false
    /**
     * Running totals since collection began, updated in place on each recompute; callers get
     * copies or fresh maps, never this instance.
     */
    internal val lastCollectedFrameMetrics by lazy {
        hashMapOf(
            FRAMES_TOTAL.mName to 0L,
            FRAMES_SLOW.mName to 0L,
            FRAMES_FROZEN.mName to 0L
        )
    }
    /**
     * Stays null until initialize runs; addActivity and removeActivity quietly do nothing while it
     * is null.
     */
    private var frameMetricsAggregator: FrameMetricsAggregator? = null

    /**
     * caching the last calculated frame metrics and the time
     * this is to prevent re-calculation of frame metrics
     * when the method getFrameMetric is frequently called within 100ms.
     */
    private var lastCollectedFrameTimeStamp: Long =
        System.currentTimeMillis()

    /**
     * Call this before getFrameMetric: until then the enabled flag is false, so every query
     * returns an empty map.
     */
    fun initialize() {
        hasFrameMetricsAggregator = hasFrameMetricsAggregatorClass()
        if (hasFrameMetricsAggregator) frameMetricsAggregator = FrameMetricsAggregator()
    }

    /**
     * A call at t=1050 after a refresh at t=1000 gets a copy of the cached totals; a call at
     * t=1100 or later recomputes.
     */
    suspend fun getFrameMetric(): HashMap<String, Long> {
        if (!isFrameAggregatorEnabled()) {
            DashLogger.debug { "FrameAggregator is disabled" }
            return hashMapOf()
        }

        val currentTime = System.currentTimeMillis()

        // The timestamp is checked outside the lock, so two callers can both decide to recompute.
        return if (currentTime - lastCollectedFrameTimeStamp < 100L) {
            DashLogger.debug {
                "Last frame was calculated less than 100ms before, " +
                        "sending previously calculated frame metrics ${lastCollectedFrameMetrics[FRAMES_TOTAL.mName]}"
            }
            HashMap(lastCollectedFrameMetrics)
        } else {
            DashLogger.debug { "Last frame was calculated more than 100ms before, " +
                    "calculating frame metrics and updating" }
            getCumulatedFrameMetricsTillNow()
        }
    }

    private suspend fun getCumulatedFrameMetricsTillNow(): HashMap<String, Long> {
        mutex.lock()
        try {
            // The aggregator's histogram is read first and then reset, so each recompute adds only
            // the frames since the previous reset; resetting first would drop those frames.
            val currentFrameTime = getCurrentFrameTime()
            frameMetricsAggregator!!.reset()
            // With cached totals {total 100, slow 5, frozen 1} and new frames {total 20, slow 2,
            // frozen 0}, the result is {120, 7, 1}.
            val frameMetrics = calculateFrameMetricsUntilNow(currentFrameTime, lastCollectedFrameMetrics)

            lastCollectedFrameMetrics[FRAMES_TOTAL.mName] = frameMetrics[FRAMES_TOTAL.mName] ?: 0
            lastCollectedFrameMetrics[FRAMES_SLOW.mName] = frameMetrics[FRAMES_SLOW.mName] ?: 0
            lastCollectedFrameMetrics[FRAMES_FROZEN.mName] = frameMetrics[FRAMES_FROZEN.mName] ?: 0
            lastCollectedFrameTimeStamp = System.currentTimeMillis()
            DashLogger.debug { "Last frame was calculated more than 100ms before, " +
                    "sending newly calculated frame metrics ${lastCollectedFrameMetrics[FRAMES_TOTAL.mName]}" }
            return frameMetrics
        } catch (e: Exception) {
            e.localizedMessage?.let {
                DashInternalEventManager.logExceptionInUiFrameCollector(it)
            }
        } finally {
            mutex.unlock()
        }
        return hashMapOf()
    }

    fun addActivity(activity: Activity) {
        DashLogger.debug { "UiFrameCollector Adding activity ${activity.localClassName}" }
        frameMetricsAggregator?.add(activity)
    }

    fun removeActivity(activity: Activity) {
        DashLogger.debug { "UiFrameCollector removing activity ${activity.localClassName}" }
        frameMetricsAggregator?.remove(activity)
    }

    private fun getCurrentFrameTime(): SparseIntArray {
        return if (isFrameAggregatorEnabled()) {
            // Index 0 of the aggregator's metrics is the total-duration histogram: the keys are
            // frame durations in ms and the values are frame counts. It is null before any
            // activity is tracked, and then an empty array is used.
            frameMetricsAggregator?.metrics?.get(0) ?: SparseIntArray()
        } else {
            SparseIntArray()
        }
    }

    /**
     * The thresholds are strict. With histogram {10:50, 30:3, 800:1}, slow=16 and frozen=700, this
     * gives total 54, slow 4 and frozen 1; the frozen frame is also counted as slow. These counts
     * are then added to lastCalculatedMetrics.
     */
    private fun calculateFrameMetricsUntilNow(frameTimes: SparseIntArray, lastCalculatedMetrics: HashMap<String, Long>): HashMap<String, Long> {
        val numberOfFrameIntervals = frameTimes.size()
        var totalFrames = 0L
        var totalFrozenFrames = 0L
        var totalSlowFrames = 0L
        if (numberOfFrameIntervals > 0) {
            for (index in 0 until numberOfFrameIntervals) {
                val frameTime = frameTimes.keyAt(index)
                val frequency = frameTimes.valueAt(index)
                totalFrames += frequency
                if (frameTime > DashSharedPref.frozenFrameTime) {
                    totalFrozenFrames += frequency
                }
                if (frameTime > DashSharedPref.slowFrameTime) {
                    totalSlowFrames += frequency
                }
            }
        }

        return hashMapOf(
            FRAMES_TOTAL.mName to (totalFrames + (lastCalculatedMetrics[FRAMES_TOTAL.mName] ?: 0L)),
            FRAMES_SLOW.mName to (totalSlowFrames + (lastCalculatedMetrics[FRAMES_SLOW.mName] ?: 0L)),
            FRAMES_FROZEN.mName to (totalFrozenFrames + (lastCalculatedMetrics[FRAMES_FROZEN.mName] ?: 0L))
        )
    }

    private fun hasFrameMetricsAggregatorClass(): Boolean {
        return try {
            DashLogger.debug { "UiFrameCollector hasFrameMetricsAggregatorClass true" }
            true
        } catch (classNotFound: ClassNotFoundException) {
            DashLogger.error { "UiFrameCollector error in hasFrameMetricsAggregatorClass $classNotFound" }
            false
        }
    }

    /**
     * This reflects only what initialize recorded and is false before initialize is called.
     */
    fun isFrameAggregatorEnabled(): Boolean {
        return hasFrameMetricsAggregator
    }
}
