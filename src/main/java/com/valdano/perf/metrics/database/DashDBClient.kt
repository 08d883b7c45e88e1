/*
 * Turns a slow database query into a TraceMetric and passes it to PerfLogSyncManager along with
 * the current app state. The work runs as a coroutine in DashExecutor's SingleThreadTask scope, so
 * filtering, flow counting and attribute attachment happen off the caller's thread. Each metric is
 * tagged with every active flow from DashFlowGlobal, and each of those flows has its flowDbCount
 * raised by one. It then gets the database name and any attributes registered for that name in
 * dbAttributesMap.
 */
package com.valdano.perf.metrics.database

import com.valdano.perf.DashApplication
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.DashUtils
import com.valdano.perf.v1.TraceMetric

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

internal object DashDBClient {

    /**
     * The threshold and the enabled flag are read from DashSharedPref once, when the object is
     * first initialised, so later preference changes are not seen here.
     */
    private val thresholdMs = DashSharedPref.dbProfileThreshold
    private val isDBProfilingEnabled = DashSharedPref.isDbProfileEnabled
    /**
     * Keyed by the dbName passed to sendDBMetric, and copied into that database's metrics after
     * the DB_NAME attribute is set.
     */
    val dbAttributesMap = ConcurrentHashMap<String, HashMap<String, String>>()

    fun sendDBMetric(dbMetric: DBMetric, dbName: String) {
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            // The checks run again inside the coroutine, so a metric the caller already filtered
            // is still dropped if, for example, its duration of 50 equals a threshold of 50.
            if (!shouldLogDBMetric(dbMetric.duration)) {
                return@launch
            }

            val traceMetric = TraceMetric()
                    .setName(DashUtils.truncateDBQuery(dbMetric.name))
                    .setClientStartTimeMs(dbMetric.startTime)
                    .setDurationMs(dbMetric.duration)
                    .setMetricType(DashConstants.EventType.DB)
                    .putAllCustomAttributes(dbMetric.attributes)

            DashFlowGlobal.getActiveFlowsForDBQueries().forEach {
                // Count DB metrics per active flow
                DashFlowGlobal.apply {
                    // A flow with no entry starts at 1 and an existing count is incremented, so a
                    // flow seen in two queries ends at 2.
                    flowDbCount[it]?.let { count ->
                        flowDbCount[it] = count + 1
                    } ?: run {
                        flowDbCount[it] = 1L
                    }
                }

                traceMetric.addActiveFlow(it)
            }

            // Attach the database name and the attributes registered for it
            if (dbName != "UNDEFINED") {
                // This step is skipped when dbName is "UNDEFINED", which is DashRoomDatabase's
                // default, so unnamed databases get neither a name nor registered attributes.
                traceMetric.putCustomAttributes(DashConstants.CommonAttributeKeys.DB_NAME.name, dbName)
                dbAttributesMap[dbName]?.let {
                    traceMetric.putAllCustomAttributes(it)
                }
            }
            // The app state is read when the coroutine runs, not when the query ran.
            PerfLogSyncManager.getInstance().log(traceMetric, AppStateNotifier.appState)
        }
    }

    /**
     * The checks run in order, and the first one that fails logs why. The duration must be
     * strictly greater than the threshold: with a threshold of 50, a 50 ms query is dropped and a
     * 51 ms query passes.
     */
    private fun shouldLogDBMetric(duration: Long): Boolean =
            when {
                DashApplication.appContext == null -> {
                    DashLogger.error { "DashApplication appContext is null. Not logging DB queries" }
                    false
                }
                !DashSharedPref.isPerformanceMonitoringEnabled() -> {
                    DashLogger.error { "Dash is not enabled. Not logging DB queries" }
                    false
                }
                !isDBProfilingEnabled -> {
                    DashLogger.error { "DB Profiling is disabled . Not logging DB queries" }
                    false
                }
                duration <= thresholdMs -> {
                    DashLogger.error { "DB Query duration ($duration) is less than the threshold $thresholdMs. Not logging DB queries" }
                    false
                }
                else -> true
            }
}
