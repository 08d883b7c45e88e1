/*
 * Reports the SDK's own failures as internal events: each function builds a fresh HashMap of
 * string keys to values and hands it, with a fixed event name, to
 * Dash.dashContract.sendInternalEvents. The object holds no fields, so the functions share no
 * state and can be called in any order. logInvalidTrace also reads the current session id from
 * SessionManager. Most events carry the error text under dashException, so a consumer can read
 * that one key across event types.
 */
package com.valdano.perf.analytics

import com.valdano.perf.Dash
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.v1.TraceMetric

import java.util.HashMap

internal object DashInternalEventManager {

    fun logDashNullContext(errorType : String, exception: String) {
        val params = HashMap<String, Any?>()
        params["dashErrorType"] = errorType
        params["dashException"] = exception
        Dash.dashContract.sendInternalEvents("NULL_CONTEXT", params)
    }

    fun logFailureInAssetParse(exception: String) {
        val params = HashMap<String, Any?>()
        params["dashException"] = exception
        Dash.dashContract.sendInternalEvents("ASSET_PARSE_FAILURE", params)
    }

    fun logExceptionInHostAppConfig(exception: String) {
        val params = HashMap<String, Any?>()
        params["dashException"] = exception
        Dash.dashContract.sendInternalEvents("HOST_APP_FLOW_EXCEPTION", params)
    }

    fun logExceptionInUiFrameCollector(exception: String) {
        val params = HashMap<String, Any?>()
        params["dashException"] = exception
        Dash.dashContract.sendInternalEvents("UI_FRAME_COLLECTOR", params)
    }

    fun logExceptionInTraceFlow(traceName: String, exceptionCause: String, exception: String) {
        val params = HashMap<String, Any?>()
        params["dashException"] = exception
        // This key is upper-case, unlike the other parameter keys, so a consumer must match it
        // exactly as written.
        params["TRACE_FLOW_EXCEPTION_CAUSE"] = exceptionCause
        params["traceName"] = traceName
        Dash.dashContract.sendInternalEvents("TRACE_FLOW_EXCEPTION", params)
    }

    fun logNullTableName(dbQuery: String, errorMsg: String) {
        val params = HashMap<String, Any?>()
        params["dbQuery"] = dbQuery
        params["dashException"] = errorMsg
        Dash.dashContract.sendInternalEvents("NULL_TABLE_NAME", params)
    }

    fun logExceptionInSync(sync: String, errorMsg: String) {
        val params = HashMap<String, Any?>()
        // The sync label goes under dashErrorType, the same key logDashNullContext uses for its
        // error type, so the event name is what tells the two apart.
        params["dashErrorType"] = sync
        params["dashException"] = errorMsg
        Dash.dashContract.sendInternalEvents("SYNC_EXCEPTION", params)
    }

    fun logMemoryMetricNotScheduled(memoryMetricCollectionRate: Long, throwable: Throwable) {
        val params = HashMap<String, Any?>()
        params["memoryMetricRate"] = memoryMetricCollectionRate
        // message is nullable, and Kotlin's toString on a null value gives the text "null", so
        // this entry is always a non-null string.
        params["dashException"] = throwable.message.toString()
        Dash.dashContract.sendInternalEvents("MEMORY_METRIC_NOT_SCHEDULED", params)
    }

    fun logCpuMetricNotScheduled(cpuMetricCollectionRate: Long, throwable: Throwable) {
        val params = HashMap<String, Any?>()
        params["cpuMetricCollectionRate"] = cpuMetricCollectionRate
        params["dashException"] = throwable.message.toString()
        Dash.dashContract.sendInternalEvents("CPU_METRIC_NOT_SCHEDULED", params)
    }

    fun logGaugeCollectionFailure(applicationState: String) {
        val params = HashMap<String, Any?>()
        params["applicationProcessState"] = applicationState
        Dash.dashContract.sendInternalEvents("GAUGE_COLLECTION_FAILURE", params)
    }

    fun logTraceStartedButNotStopped(traceName: String) {
        val params = HashMap<String, Any?>()
        params["traceName"] = traceName
        Dash.dashContract.sendInternalEvents("TRACE_STARTED_NOT_STOPPED", params)
    }

    fun logTraceErrorInDestructor(traceName: String, exception: String) {
        val params = HashMap<String, Any?>()
        params["traceName"] = traceName
        params["dashException"] = exception
        Dash.dashContract.sendInternalEvents("TRACE_ERROR_IN_DESTRUCTOR", params)
    }

    /**
     * traceMetric may be null, in which case only the session id, the reason and the optional
     * value are sent.
     */
    fun logInvalidTrace(traceMetric: TraceMetric?, reason: String, value: String? = null) {
        val params = HashMap<String, Any?>()
        if (traceMetric != null) {
            // The traceName key is added only when the name is non-null, so a missing name leaves
            // the key absent rather than mapped to null.
            traceMetric.name?.let { params["traceName"] = it }
            params["clientStartTime"] = traceMetric.clientStartTimeMs
            params["traceDuration"] = traceMetric.durationMs
        }
        // The session id is read on every call and is attached even when traceMetric is null.
        params["sessionId"] = SessionManager.instance.perfSession().sessionId
        params["invalidTraceReason"] = reason
        // With the default value of null the invalidReasonValue key is left out entirely.
        if (value != null) params["invalidReasonValue"] = value
        Dash.dashContract.sendInternalEvents("INVALID_TRACE", params)
    }


}
