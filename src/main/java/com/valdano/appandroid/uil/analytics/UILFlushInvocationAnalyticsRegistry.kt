/*
 * Collects analytics for one flush run in a process-wide singleton. Callers record the invocation
 * type, per-generator metrics, state, network capability and stage timestamps into a concurrent
 * map. Each stage duration is measured from the previous stage's timestamp, so the timing setters
 * must run in pipeline order. setUILInvocationType also starts a coroutine that persists elapsed
 * time to shared preferences. Either completion method sends the map to UILAnalyticManager and
 * then resets the map, the stage timestamps and the ticker.
 */
package com.valdano.appandroid.uil.analytics

import com.valdano.appandroid.uil.concurrency.UILExecutor
import com.valdano.appandroid.uil.concurrency.UILExecutor.UILThreadTask
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import com.valdano.appandroid.uil.util.UILConstants.UILState
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object UILFlushInvocationAnalyticsRegistry {

    /**
     * Epoch-millisecond timestamps where -1 means the stage was not marked; each later stage
     * checks this before storing a duration.
     */
    private var timeToStartUILFlushInvocation = -1L
    private var timeToStartDataCollection = -1L
    private var timeToCompleteDataCollection = -1L
    private var timeToCompleteFlushing = -1L
    private var timeToStartWorkManagerEnqueue = -1L
    /**
     * Held so a new invocation or clearAll can cancel the running ticker.
     */
    private var realTimeElapseTimeSinceInvocationJob: Job? = null

    /**
     * Concurrent map so setters on different threads can write to it; values mix String, Long, Int
     * and Boolean.
     */
    private val invocationDetailsMap = ConcurrentHashMap<String, Any>()

    suspend fun setUILInvocationType(invocationType: String) {
        invocationDetailsMap["uilInvocationType"] = invocationType
        // Cancels any earlier ticker and restarts elapsed-time counting from zero for this
        // invocation.
        startCalculatingElapsedTimeSinceInvocation()
        UILSharedPref.commitUILInvocationType(invocationType)
    }

    fun getLatestUILInvocationType(): Any = UILSharedPref.getLatestUILInvocationType()

    fun setGeneratorDataSize(generatorName: GeneratorName, size: Long) {
        // The key is built from the generator name, so a generator printing as X gives
        // "XDataSizeBytes", and repeated calls overwrite it.
        invocationDetailsMap["${generatorName}DataSizeBytes"] = size
    }

    fun setGeneratorDataPointCountReceived(generatorName: GeneratorName, numberOfEvents: Int) {
        invocationDetailsMap["${generatorName}DataPointsCountReceived"] = numberOfEvents
    }

    fun setGeneratorDataPointCountAsked(generatorName: GeneratorName, numberOfEvents: Int) {
        invocationDetailsMap["${generatorName}DataPointsCountAsked"] = numberOfEvents
    }

    fun setTimeToGetGeneratorData(generatorName: GeneratorName, timeToGetData: Long) {
        invocationDetailsMap["${generatorName}TimeToGetData"] = timeToGetData
    }

    fun incrementFlushCallsMadeForDataCollection() {
        try {
            // Seeds the counter at 0 on the first call so the cast below finds an Int; the first
            // call stores 1, the second stores 2.
            if (!invocationDetailsMap.containsKey("numberOfFlushCallsMade")) {
                invocationDetailsMap["numberOfFlushCallsMade"] = 0
            }
            val previousFlushCallCount = invocationDetailsMap["numberOfFlushCallsMade"] as Int
            invocationDetailsMap["numberOfFlushCallsMade"] = previousFlushCallCount + 1
        } catch (e: Exception) {
            UILLogger.error { "Exception while incrementing flush calls in analytics : ${e.localizedMessage}" }
        }
    }

    fun setCurrentUILState(uilState: UILState) {
        invocationDetailsMap["latestUILState"] = uilState.name
        // Also persisted, so the state outlives clearAll, which only empties the in-memory map.
        UILSharedPref.commitLatestUILState(uilState.name)
    }

    fun setNetworkCapability(networkCapabilities: String) {
        invocationDetailsMap["uilDetectedNetworkCapability"] = networkCapabilities
    }

    fun setTimeToStartWorkManagerRequest() {
        timeToStartWorkManagerEnqueue = System.currentTimeMillis()
    }

    fun setTimeAtWhichWorkManagerDoWorkCalled() {
        // Stored only if setTimeToStartWorkManagerRequest ran first; an enqueue at 1000 and doWork
        // at 1450 gives 450.
        if (timeToStartWorkManagerEnqueue != -1L) {
            invocationDetailsMap["timeToInvokeWMDoWork"] =
                System.currentTimeMillis() - timeToStartWorkManagerEnqueue
        }
    }

    fun setTimeToStartUILFlushInvocation() {
        timeToStartUILFlushInvocation = System.currentTimeMillis()
    }

    fun setTimeToStartDataCollection() {
        timeToStartDataCollection = System.currentTimeMillis()
        // Reads the clock a second time instead of reusing timeToStartDataCollection, so the two
        // values can differ slightly.
        if (timeToStartUILFlushInvocation != -1L) {
            invocationDetailsMap["timeToStartDataCollection"] =
                System.currentTimeMillis() - timeToStartUILFlushInvocation
        }
    }

    fun setTimeToCompleteDataCollection() {
        timeToCompleteDataCollection = System.currentTimeMillis()
        if (timeToStartDataCollection != -1L) {
            invocationDetailsMap["timeToCompleteDataCollection"] =
                System.currentTimeMillis() - timeToStartDataCollection
        }
    }

    fun setTimeToCompleteFlushing() {
        timeToCompleteFlushing = System.currentTimeMillis()
        // Measured from the end of data collection, so this covers flushing alone.
        if (timeToCompleteDataCollection != -1L) {
            invocationDetailsMap["timeToCompleteFlushing"] =
                System.currentTimeMillis() - timeToCompleteDataCollection
        }
    }

    fun onReFlush() {
        invocationDetailsMap["uilIsReFlushAttempted"] = true
    }

    fun invokedByWM() {
        invocationDetailsMap["isInvokedByWM"] = true
    }

    /**
     * Logs the collected invocation details and then clears the registry.
     */
    suspend fun setTimeToCompleteUILInvocationAndFlushing() {
        // Total time since the flush start; if the start was never marked, an exception event is
        // logged and the details are still sent.
        if (timeToStartUILFlushInvocation != -1L) {
            invocationDetailsMap["timeToCompleteInvocationAndDataCollection"] =
                System.currentTimeMillis() - timeToStartUILFlushInvocation
        } else {
            UILAnalyticManager.logException(UILExceptions.DATA_COMPLETION_CALLED_BEFORE_STARTED)
            UILLogger.error { "Data collection completed called before data collection start" }
        }
        // Copies the map before clearAll empties it, so the logger receives a fixed snapshot.
        UILAnalyticManager.logUILInvocationDetails(HashMap(invocationDetailsMap))
        clearAll()
    }

    suspend fun logPreviousFailedUILInvocation(uilState: String) {
        // Drops partial details of the current run so the failure report holds only the persisted
        // type and the given state.
        invocationDetailsMap.clear()
        invocationDetailsMap["previousUilInvocationType"] = UILSharedPref.getLatestUILInvocationType()
        invocationDetailsMap["latestUILState"] = uilState
        // Passes the live map, which clearAll empties as soon as this call returns.
        UILAnalyticManager.logPreviousUILInvocationFailure(invocationDetailsMap)
        clearAll()
    }

    // Persists the elapsed time every 100 ms, for at most 20000 ticks
    private suspend fun startCalculatingElapsedTimeSinceInvocation() {
        realTimeElapseTimeSinceInvocationJob?.cancel()
        realTimeElapseTimeSinceInvocationJob = UILThreadTask.taskScope.launch(UILExecutor.exceptionHandler) {
            // Tick i stores i * 100 ms, so the fifth tick stores 500; after 20000 ticks (about
            // 2000 s) the loop ends on its own.
            for (i in 1..20000) {
                delay(100L)
                UILSharedPref.commitElapsedRealTimeSinceInvocation(i * 100L)
            }
        }
    }

    private fun clearAll() {
        invocationDetailsMap.clear()
        timeToStartUILFlushInvocation = -1L
        timeToStartDataCollection = -1L
        timeToCompleteDataCollection = -1L
        timeToCompleteFlushing = -1L
        // Zeroes the persisted elapsed time and stops the ticker so the next invocation starts
        // counting from zero.
        UILSharedPref.commitElapsedRealTimeSinceInvocation(0L)
        realTimeElapseTimeSinceInvocationJob?.cancel()
        UILSharedPref.resetUISessionCountWithoutFlush()
        UILSharedPref.resetAppLoadedPublishWithoutFlushTimeStamp()
    }
}
