/*
 * Decides whether a performance metric may be sent, in two stages. First, each instance draws one
 * random bucket value in [0, 100) and compares it with the configured sampling rates for traces,
 * DB queries and network requests, so an app instance is either in or out of each sample as a
 * whole. Metrics that pass and are subject to limiting then go through one of three token buckets,
 * one per resource type. A coroutine started at construction listens for app state changes and
 * switches all three buckets between their foreground and background limits.
 */
package com.valdano.perf.controls

import android.content.Context
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.concurrencyUtils.DashExecutor.Tasks
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SupportedResourceTypes
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.DashConstants
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.PerfMetric
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Random

internal class RateLimiter(private val context: Context) {

    /**
     * The bucket id to which the application instance belongs to. This helps in getting
     * sampling bucket for session to create statically
     */
    private val samplingBucketId: Float = getSamplingBucketId()
    private val traceRateLimiter = TokenBucketRateLimiterImpl(SupportedResourceTypes.TRACE)
    private val networkRateLimiter = TokenBucketRateLimiterImpl(SupportedResourceTypes.NETWORK)
    private val dbRateLimiter = TokenBucketRateLimiterImpl(SupportedResourceTypes.DB)

    /**
     * Until the flow emits a first state, changeRate has not run, so each bucket has zero capacity
     * and zero tokens, and every rate-limited metric is refused.
     */
    init{
        Tasks.dashTaskScope.launch{
            AppStateNotifier.appStateFlow.collect{newAppState->
                DashLogger.debug{"app state changed to $newAppState , reflecting rate change"}
                changeRate(newAppState)
            }
        }
    }

    private fun isDeviceAllowedToSendTraces():Boolean{
        val traceSamplingRate = DashSharedPref.traceSamplingRate
        // The rate is read on every call, so config changes apply without a new instance. The
        // comparison is strict: with bucket 42.5, a rate of 50 admits the instance and 40 rejects
        // it; a rate of 0 admits none, and 100 admits all.
        return samplingBucketId < traceSamplingRate
    }

    private fun isDeviceAllowedToSendDBEvents():Boolean{
        val dbQuerySamplingRate = DashSharedPref.dbQuerySamplingRate
        return samplingBucketId < dbQuerySamplingRate
    }

    private fun isDeviceAllowedToSendNetworkEvents():Boolean{
        val networkRequestSamplingRate = DashSharedPref.networkRequestSamplingRate
        return samplingBucketId < networkRequestSamplingRate
    }

    /**
     * returns a random number between 0 and 100.
     *
     * If this number falls below the decided threshold for an event, the metric is allowed through.
     * If not, the metric is rejected.
     */
    fun getSamplingBucketId():Float{
        val samplingId = Random().nextFloat()*100
        DashLogger.debug { "sampling ID $samplingId" }
        return samplingId
    }


    /**
     * Change the rate of token bucket based on input app state
     */
    fun changeRate(newAppState: ApplicationProcessState){
        // Any state other than FOREGROUND uses the background limits.
        val isForeGround = (newAppState == ApplicationProcessState.FOREGROUND)
        traceRateLimiter.changeRate(isForeGround)
        networkRateLimiter.changeRate(isForeGround)
        dbRateLimiter.changeRate(isForeGround)
    }

    fun check(metric: PerfMetric):Boolean{

        // Sampling is checked for each kind present, so a metric with several kinds must pass each
        // check; only a trace rejection is reported to the internal event manager.
        if(metric.hasTraceMetric() && !isDeviceAllowedToSendTraces()){
            DashInternalEventManager.logInvalidTrace(metric.getTraceMetric(), "SessionNotAllowedToSendMetric")
            return false
        }

        if(metric.hasDBMetric() && !isDeviceAllowedToSendDBEvents()){
            return false
        }

        if(metric.hasNetworkRequestMetric() && !isDeviceAllowedToSendNetworkEvents()){
            return false
        }

        if(!isRateLimited(metric)) {
            return true
        }
        // A metric uses one bucket only, picked network first, then DB, then trace; a rate-limited
        // metric with none of these kinds is refused.
        return if (metric.hasNetworkRequestMetric()) {
            networkRateLimiter.check(metric)
        } else if (metric.hasDBMetric()) {
            dbRateLimiter.check(metric)
        } else if (metric.hasTraceMetric()){
            traceRateLimiter.check(metric)
        } else {
            false
        }
    }


    private fun isRateLimited(perfMetric:PerfMetric):Boolean{
        if (perfMetric.hasTraceMetric()) {
            val traceMetric = perfMetric.getTraceMetric()
            val isForeground = (traceMetric?.name == DashConstants.TraceNames.FOREGROUND_TRACE_NAME.toString())
            val isBackground = (traceMetric?.name == DashConstants.TraceNames.BACKGROUND_TRACE_NAME.toString())

            // foreground/background traces carrying counters bypass the rate limit
            if ((isForeground || isBackground) && perfMetric.getTraceMetric()!!.countersCount > 0) {
                return false
            }
        }
        // Gauge and storage metrics are never limited; anything else that reaches the end is.
        if (perfMetric.hasGaugeMetric()) {
            return false
        }
        return !perfMetric.hasStorageMetric()
    }


}
