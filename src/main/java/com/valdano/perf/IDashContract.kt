/*
 * Declares callbacks for delivering a performance metric together with the app process state, and
 * for sending named internal events; both default bodies only log an error, so implementers
 * override them.
 */
package com.valdano.perf

import com.valdano.perf.logging.DashLogger
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.PerfMetric
import java.util.HashMap

interface IDashContract {

    fun onPerfMetricReceived(
        perfMetric: PerfMetric,
        appState: ApplicationProcessState
    ) {
        DashLogger.error { "onPerfMetricReceived : IDashContract not yet implemented" }
    }

    fun sendInternalEvents(eventName: String, info: HashMap<String, Any?>) {
        DashLogger.error { "sendInternalEvents : IDashContract not yet implemented" }
    }

}
