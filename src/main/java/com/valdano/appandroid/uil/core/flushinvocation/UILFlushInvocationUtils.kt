/*
 * Decides whether an incoming pre-req event should force a UIL invocation for flush, and runs a
 * cool-down window that gates new data collection. shouldForceInvokeUILForFlush tries three checks
 * in order: app-loaded thresholds (unflushed session count, age of the oldest unflushed app-loaded
 * timestamp, critical file size), then custom invocation triggers, then home presses that follow a
 * non-home-press state. Counters, timestamps and the latest UIL state live in UILSharedPref. The
 * cool-down state is an in-memory Job plus an AtomicBoolean. When the cool-down ends, it calls
 * back into UILFlushInvocationHandler with COOL_DOWN_TIMER_COMPLETED, which is itself a custom
 * trigger value.
 */
package com.valdano.appandroid.uil.core.flushinvocation

import android.content.Context
import com.valdano.appandroid.prereq.util.PreReqConstants
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.concurrency.UILExecutor
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants
import com.valdano.appandroid.uil.util.UILNetworkUtils
import com.valdano.appandroid.uil.util.UILUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object UILFlushInvocationUtils {

    /**
     * Pending cool-down coroutine; it is replaced on every trigger so that at most one timer is
     * live.
     */
    private var coolDownTimerForNextDataCollection: Job? = null
    /**
     * Starts true, so collection is allowed before any cool-down has ever been triggered; it is
     * false only while a timer is pending.
     */
    private val coolDownTimerForDataCollectionCompleted = AtomicBoolean(true)

    /**
     * The when short-circuits, so the app-loaded check always runs first and its counter side
     * effects happen before any later branch. That branch logs but sets no invocation type here,
     * because shouldForceInvokeUILOnAppLoaded records one itself.
     */
    suspend fun shouldForceInvokeUILForFlush(preReqValue: PreReqConstants.IPreReqValue): Boolean {
        return  when{
            shouldForceInvokeUILForPreReq(preReqValue) -> {
                UILLogger.debug{"Invoking UIL because of $preReqValue"}
                true
            }
            shouldForceInvokeFromUILCustomInvocation(preReqValue) -> {
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(preReqValue.toString())
                UILLogger.debug{"Invoking UIL because of $preReqValue"}
                true
            }
            isInvocationAtEndOfTheSession(preReqValue) -> {
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(preReqValue.toString())
                UILLogger.debug { "Invoking UIL because of $preReqValue" }
                true
            }
            else -> {
                false
            }
        }
    }

    private fun shouldForceInvokeFromUILCustomInvocation(preReqValue: PreReqConstants.IPreReqValue): Boolean {
        // Matches only when the event is one of the UILCustomInvocationTriggers enum constants.
        return UILConstants.UILCustomInvocationTriggers.values().contains(preReqValue)
    }

    private suspend fun shouldForceInvokeUILForPreReq(preReqValue: PreReqConstants.IPreReqValue): Boolean {
        // Any other event returns false without touching the stored counters or timestamp.
        if (preReqValue != PreReqConstants.AppEvent.ON_APP_LOADED)
            return false

        val sharedPreferences = UILSharedPref
        val lastDataCollectionTime = sharedPreferences.getAppLoadedPublishWithoutFlushTimeStamp()

        // -1 means no unflushed app-loaded timestamp exists, so only the first load after a flush
        // records the time; later loads keep the oldest value for the age check.
        if (lastDataCollectionTime == -1L){
            val currentTime = System.currentTimeMillis()
            sharedPreferences.commitAppLoadedPublishWithoutFlushTimeStamp(currentTime)
        }

        // The session count is bumped before the threshold check, so the current load is included:
        // with a max of 3, the fourth unflushed load makes the count 4 and breaches it.
        sharedPreferences.incrementUISessionCountWithoutFlush()
        sharedPreferences.resetUILInvocationCountSinceAppLoaded()

        return if(shouldForceInvokeUILOnAppLoaded()){
            UILLogger.debug{"Invoking UIL because of $preReqValue"}
            true
        }else{
            false
        }
    }

    private fun isInvocationAtEndOfTheSession(preReqValue: PreReqConstants.IPreReqValue): Boolean {
        val listOfEvents = setOf(PreReqConstants.HomePressType.HOME_LONG_PRESS,
            PreReqConstants.HomePressType.HOME_PRESS)

        val checkingCases = listOfEvents.map { it.name }

        // Fires only for home presses whose latest stored state is not itself a home-press name,
        // so a HOME_LONG_PRESS right after a stored HOME_PRESS state returns false.
        return if(listOfEvents.contains(preReqValue)){
            !checkingCases.contains(UILSharedPref.getLatestUILState())
        }else
            false
    }

    /**
     * Callers consult this before starting collection; it only reads the flag and logs.
     */
    fun isCoolDownForDataCollectionAndFlushCompleted(): Boolean{
        return if (coolDownTimerForDataCollectionCompleted.get()) {
            UILLogger.debug { "Cool down timer is completed thus new data collection can start" }
            true
        } else {
            UILLogger.debug { "Cool down for another flush not completed thus new data collection can not be started" }
            false
        }
    }

    private suspend fun shouldForceInvokeUILOnAppLoaded(): Boolean{
        // Without an app context, all thresholds are skipped and no invocation is forced.
        UILInteractor.appContext ?: return false

        val sharedPreferences = UILSharedPref
        // The first breached threshold wins and records its analytic invocation type; later
        // thresholds are not evaluated.
        return when{
            // check the number of UI session
            sharedPreferences.getUISessionCountWithoutFlush() > sharedPreferences.getMaxUISessionAllowedWithoutFlush() -> {
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(
                    UILConstants.UILInvocationTypesAnalytic.
                    UI_SESSION_COUNT_BREACHED_ON_APP_LOADED.name)
                UILLogger.debug{"shouldForceInvokeUILOnAppLoaded Number Of UI session is more than  ${sharedPreferences.getUISessionCountWithoutFlush()}"}
                true
            }
            // check for the time since oldest app loaded Event
            System.currentTimeMillis() - sharedPreferences.getAppLoadedPublishWithoutFlushTimeStamp() >
                    sharedPreferences.getMaxTimeAllowedSinceOldestAppLoadedSecs() * 1000 -> {
                UILLogger.debug{"shouldForceInvokeUILOnAppLoaded  time : " +
                        "${System.currentTimeMillis() - sharedPreferences.getAppLoadedPublishWithoutFlushTimeStamp()}"}
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(
                    UILConstants.UILInvocationTypesAnalytic.
                    TIME_SINCE_LAST_UI_SESSION_BREACHED_ON_APP_LOADED.name)
                true
            }
            // check for the file size
            UILUtils.isCriticalThresholdFileSizeBreached() -> {
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(
                    UILConstants.UILInvocationTypesAnalytic.
                    CRITICAL_THRESHOLD_BREACHED_ON_APP_LOADED.name)
                true
            }
            else -> false
        }
    }

    // Counts a UIL invocation since the last app load
    fun performTaskOnUILInvoked(){
        UILSharedPref.incrementUILInvocationCountSinceAppLoaded()
    }

    /**
     * Passes the -1 sentinel through unchanged instead of computing an elapsed time from it.
     */
    fun getTimeSinceFirstAppLoadedPublishedWithoutFlush(): Long{
        val time = UILSharedPref.getAppLoadedPublishWithoutFlushTimeStamp()
        return if(time == -1L)
            -1L
        else System.currentTimeMillis() - time
    }

    fun triggerCoolDownTimerForNextDataCollectionAndFlush(){
        UILLogger.debug { "Triggering cool down for next data collection" }

        // Cancelling the earlier job restarts the whole window; the cancelled job never sets the
        // flag back to true.
        coolDownTimerForNextDataCollection?.cancel()
        coolDownTimerForDataCollectionCompleted.set(false)

        coolDownTimerForNextDataCollection = UILExecutor.UILThreadTask.taskScope.launch(UILExecutor.exceptionHandler) {
            // The seconds value is multiplied into milliseconds for delay, e.g. 30 becomes 30,000
            // ms.
            val delayTime = UILSharedPref.getCoolDownTimeToStartCollectingDataInSecs() * 1000
            delay(delayTime)
            coolDownTimerForDataCollectionCompleted.set(true)
            // Runs after the flag is reset to true, so the handler sees the cool-down as completed
            // when it reacts to this trigger.
            UILFlushInvocationHandler.onRegisteredPreReqMet(
                UILConstants.UILCustomInvocationTriggers.COOL_DOWN_TIMER_COMPLETED)
        }
    }

    suspend fun checkForPreviousFailedUILState(){
        // A latest state of data collection started, flush started or flush completed is treated
        // as a previous failed run and reported to analytics; any other state only logs.
        val casesFailed = setOf(
            UILConstants.UILState.DATA_COLLECTION_STARTED.name,
            UILConstants.UILState.FLUSH_STARTED.name,
            UILConstants.UILState.FLUSH_COMPLETED.name
            )
        if (casesFailed.contains(UILSharedPref.getLatestUILState())){
            UILLogger.error { "checkForPreviousFailedUILState : previous failed case ${UILSharedPref.getLatestUILState()}" }
            UILFlushInvocationAnalyticsRegistry.logPreviousFailedUILInvocation(UILSharedPref.getLatestUILState())
        }else
            UILLogger.debug { "checkForPreviousFailedUILState : No previous failed case" }
    }

    suspend fun isNetworkConnected(preReqValue: PreReqConstants.IPreReqValue): Boolean {
        // A missing context returns false without analytics. Any throwable from the check is
        // logged with its localized message, when one is present, and also yields false.
        return try {
            val context: Context = UILInteractor.appContext ?: return false
            if(!UILNetworkUtils.isNetworkConnected(context)) {
                UILAnalyticManager.onNoNetworkFound(preReqValue)
                false
            }
            else true
        }catch (exception: Throwable){
            exception.localizedMessage?.let {
                UILAnalyticManager.logException(
                    UILConstants.UILExceptions.ON_NETWORK_CONNECTION, it)
            }
            false
        }
    }

}
