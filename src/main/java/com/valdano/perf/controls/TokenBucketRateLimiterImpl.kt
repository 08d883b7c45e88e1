/*
 * Keeps a token bucket for one resource type that admits or refuses metrics at a configured rate.
 * Construction reads foreground and background limits from DashSharedPref, each as an event count
 * per number of seconds, but leaves the active rate and capacity at zero until changeRate picks
 * one set and fills the bucket. check then refills tokens from the elapsed time and spends one per
 * admitted metric. Both public methods are @Synchronized on the instance, so a rate switch and a
 * check do not interleave.
 */
package com.valdano.perf.controls

import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.SupportedResourceTypes
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.Clock
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.PerfMetric
import java.util.concurrent.TimeUnit

internal class TokenBucketRateLimiterImpl(
    private val type: SupportedResourceTypes
    ){

    /**
     * 1000, used to turn the elapsed milliseconds into seconds for the per-second rate.
     */
    private val MILLIS_IN_SECONDS = TimeUnit.SECONDS.toMillis(1)
    private var rate = 0.0
    private var capacity = 0L
    private var tokenCount = 0L
    /**
     * Despite its name, this holds the time of the last refill: check moves it only when whole
     * tokens are added, never when one is spent.
     */
    private var mLastTimeTokenConsumed: Timer = Clock.time
    private var mForegroundRate = 0.0
    private var mForegroundCapacity = 0L
    private var mBackgroundRate = 0.0
    private var mBackgroundCapacity = 0L

    init{
        setRateByReadingConfigValues(type)
        // capacity is still 0 here, so the bucket starts empty.
        tokenCount = capacity
    }

    private fun setRateByReadingConfigValues(type: SupportedResourceTypes){
        // foreground limits
        val fgLimitSeconds= getFGlimitSec(type)
        val fgLimitEvents = getFGlimitEvents(type)
        // Tokens per second: 100 events per 60 seconds gives about 1.667, and the event count
        // doubles as the burst capacity.
        mForegroundRate = (fgLimitEvents.toDouble()/fgLimitSeconds)
        mForegroundCapacity = fgLimitEvents
        DashLogger.debug{
            "Foreground $type logging rate:$mForegroundRate, burst capacity:$mForegroundCapacity"
        }

        // background limits
        val bgLimitSeconds= getBGlimitSec(type)
        val bgLimitEvents = getBGlimitEvents(type)
        mBackgroundRate = (bgLimitEvents.toDouble()/bgLimitSeconds)
        mBackgroundCapacity = bgLimitEvents
        DashLogger.debug{
            "Background $type rate:$mBackgroundRate, capacity:$mBackgroundCapacity"
        }

    }

    @Synchronized
    fun check(metric: PerfMetric):Boolean{
        val timeNow = Clock.time
        // Refill is based on time since the last refill, truncated. At 0.5 tokens/s, 3000
        // ms adds 1 token. max(0, ...) stops a negative elapsed time from removing tokens.
        val bucketPrefill = Math.max(
            0, ((mLastTimeTokenConsumed.getDurationMillis(timeNow) * rate / MILLIS_IN_SECONDS).toLong())
        )
        // The timestamp moves only when whole tokens are added, so partial elapsed time keeps
        // counting toward the next refill.
        if (bucketPrefill > 0) {
            // Refill never exceeds capacity: 98 tokens plus 5 with capacity 100 leaves 100.
            tokenCount= Math.min(tokenCount + bucketPrefill, capacity)
            mLastTimeTokenConsumed=timeNow
        }
        return if (tokenCount>0){
            tokenCount-=1
            true
        } else{
            // Only trace metrics are reported as rateLimited; network and DB refusals are only
            // logged.
            if(metric.hasTraceMetric()) DashInternalEventManager.logInvalidTrace(metric.getTraceMetric(), "rateLimited")
            DashLogger.debug{
                "Exceeded log rate limit, dropping the log."+
                        " rateLimited ${metric.getTraceMetric()?.name}"
            }
            false
        }
    }

    @Synchronized
    fun changeRate(isForeground : Boolean){
        rate = if(isForeground) mForegroundRate else mBackgroundRate
        capacity = if(isForeground) mForegroundCapacity else mBackgroundCapacity
        // Every switch refills the bucket to the new capacity, so each foreground/background
        // transition grants a fresh full burst; the refill timestamp is left unchanged.
        tokenCount = capacity
    }

    private fun getFGlimitSec(type : SupportedResourceTypes):Long{
        // The when is an expression over the enum, so adding a resource type fails to compile
        // until each of these four getters handles it.
        return when(type){
            SupportedResourceTypes.TRACE
            -> DashSharedPref.fgTraceRateLimitSec
            SupportedResourceTypes.NETWORK
            -> DashSharedPref.fgNetworkRateLimitSec
            SupportedResourceTypes.DB
            -> DashSharedPref.fgDBRateLimitSec
        }
    }

    private fun getFGlimitEvents(type : SupportedResourceTypes):Long{
        return when(type){
            SupportedResourceTypes.TRACE
            -> DashSharedPref.fgTraceRateLimitCapacity
            SupportedResourceTypes.NETWORK
            -> DashSharedPref.fgNetworkRateLimitCapacity
            SupportedResourceTypes.DB
            -> DashSharedPref.fgDBRateLimitCapacity
        }
    }

    private fun getBGlimitSec(type: SupportedResourceTypes):Long{
        return when(type){
            SupportedResourceTypes.TRACE
            -> DashSharedPref.bgTraceRateLimitSec
            SupportedResourceTypes.NETWORK
            -> DashSharedPref.bgNetworkRateLimitSec
            SupportedResourceTypes.DB
            -> DashSharedPref.bgDBRateLimitSec
        }
    }

    private fun getBGlimitEvents(type: SupportedResourceTypes): Long {
        return when(type){
            SupportedResourceTypes.TRACE
            -> DashSharedPref.bgTraceRateLimitCapacity
            SupportedResourceTypes.NETWORK
            -> DashSharedPref.bgNetworkRateLimitCapacity
            SupportedResourceTypes.DB
            -> DashSharedPref.bgDBRateLimitCapacity
        }
    }

}
