package com.valdano.appandroid.uil.core.flushinvocation

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import com.valdano.appandroid.prereq.util.PreReqConstants.AppEvent
import com.valdano.appandroid.prereq.util.PreReqConstants.HomePressType
import com.valdano.appandroid.prereq.util.PreReqConstants.IPreReqValue
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.core.generator.GeneratorManager
import com.valdano.appandroid.uil.core.scheduler.UILInvocationScheduler
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import java.util.concurrent.atomic.AtomicBoolean

object UILFlushInvocationHandler {

    private val dataCollectionInProgressForLastInvocation: AtomicBoolean = AtomicBoolean(false)

    var isExpeditedWorkInProgress: Boolean = false

    suspend fun onRegisteredPreReqMet(preReqValue: IPreReqValue) {
        try {
            UILLogger.debug { "UILInvocationHandler onRegisteredPreReqMet $preReqValue" }
            // getAndSet claims the slot atomically, so only one concurrent caller gets through. A
            // prereq arriving while collection or expedited work is running is logged and dropped,
            // not queued.
            if (isExpeditedWorkInProgress || dataCollectionInProgressForLastInvocation.getAndSet(true)) {
                UILAnalyticManager.logPreReqMetWhileDataCollectionInProgress(preReqValue)
                UILLogger.debug {
                    "UILInvocationHandler cannot Invoke UIL for $preReqValue " +
                        "since data collection in progress"
                }
                return
            }
            try {
                checkAndStartDataCollectionAndFlush(preReqValue)
            } finally {
                UILLogger.debug { "UILInvocationHandler setting dataCollectionInProgressForLastInvocation to false" }
                // On the API 31+ home-press path this clears while isExpeditedWorkInProgress stays
                // true, so later prereqs remain blocked until the expedited worker runs.
                dataCollectionInProgressForLastInvocation.set(false)
            }
        } catch (e: Throwable) {
            UILLogger.error {
                "UILInvocationHandler " +
                    "Exception in onRegisteredPreReqMet : ${e.stackTraceToString()}"
            }
            // Analytics only receives exceptions that carry a message.
            e.localizedMessage?.run {
                UILAnalyticManager.logException(UILExceptions.ON_REGISTERED_PRE_REQ_MET, this)
            }
        }
    }

    /**
     *  Check if
     *      1. Network is avaialble
     *      2. Time is above threshold
     *      3. The event to invoke is registered
     *
     *  If these are fulfilled, start data collection
     */
    private suspend fun checkAndStartDataCollectionAndFlush(preReqValue: IPreReqValue) {
        // Check for conditions only in the registered prereq listener.
        if (!shouldInvokeUILForFlush(preReqValue)) {
            UILLogger.debug { "UILInvocationHandler cannot Invoke UIL for $preReqValue since conditions are not met" }
            return
        }

        // This runs before every branch, so the start time and standby bucket are recorded once
        // per accepted invocation.
        performTasksOnUILInvoked()

        // Only home presses can be deferred to WorkManager, and every other event collects inline.
        if (preReqValue !in setOf(HomePressType.HOME_PRESS, HomePressType.HOME_LONG_PRESS)) {
            UILLogger.debug { "UILInvocationHandler Triggering Normal collection" }
            GeneratorManager.onStartDataCollection()
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            UILLogger.debug {
                "UILInvocationHandler Triggering Normal collection since OS version " +
                    "${Build.VERSION.SDK_INT} is smaller than 31"
            }
            GeneratorManager.onStartDataCollection()
            return
        }

        // This is set before scheduling, so a prereq arriving before the worker runs is rejected
        // in onRegisteredPreReqMet.
        isExpeditedWorkInProgress = true

        UILLogger.debug {
            "UILInvocationHandler Triggering Work Manager request since OS version " +
                "${Build.VERSION.SDK_INT} is greater than or equal to 31"
        }

        UILInvocationScheduler.triggerExpeditedWorkRequest()
    }

    // if hard invocation return true. UIl gets invoked for every change
    // check param for time based or others. Invoked once in x hrs
    private suspend fun shouldInvokeUILForFlush(preReqValue: IPreReqValue): Boolean {

        // A forced invocation skips both the cooldown and the event check below, but it still
        // requires network.
        if (UILFlushInvocationUtils.shouldForceInvokeUILForFlush(preReqValue)) {
            return UILFlushInvocationUtils.isNetworkConnected(preReqValue)
        }

        // Do not start flush if conditions for time have not met
        if (!UILFlushInvocationUtils.isCoolDownForDataCollectionAndFlushCompleted()) {
            UILLogger.debug { "Cool down since last data collection is not completed" }
            return false
        }

        // After cooldown, only these three events qualify, and every other prereq is rejected.
        return when (preReqValue) {
            AppEvent.BG_LAUNCH, HomePressType.HOME_PRESS, HomePressType.HOME_LONG_PRESS -> {
                UILLogger.debug { "UILInvocationHandler Invoking UIL because of $preReqValue" }
                // The invocation type is recorded only on this non-forced path.
                UILFlushInvocationAnalyticsRegistry.setUILInvocationType(preReqValue.toString())
                UILFlushInvocationUtils.isNetworkConnected(preReqValue)
            }
            else -> false
        }
    }

    /**
     *  Triggers data collection
     */
    suspend fun onWorkManagerConstraintSatisfied() {
        try {
            GeneratorManager.onStartDataCollection()
        } finally {
            // This is cleared only after collection returns or throws.
            isExpeditedWorkInProgress = false
        }
    }

    /**
     * Notifies the Flush launcher to prepare for things.
     */
    private suspend fun performTasksOnUILInvoked() {
        // Check if Previous session failed somehow
        UILFlushInvocationUtils.checkForPreviousFailedUILState()
        // Register the time at which the invocation started
        UILFlushInvocationAnalyticsRegistry.setTimeToStartUILFlushInvocation()

        // Get App Standby Bucket of the user for sending in analytics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // appStandbyBucket needs API 28, and the step is skipped when no app context is set.
            UILInteractor.appContext?.run {
                val usageStatsManager =
                    this.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                UILSharedPref.commitAppStandByBucket(usageStatsManager.appStandbyBucket)
            }
        }

        UILFlushInvocationUtils.performTaskOnUILInvoked()
    }

    fun isDataCollectionAndFlushInProgress(): Boolean {
        return dataCollectionInProgressForLastInvocation.get()
    }

    fun isFlushInvocationTriggeredByWM(): Boolean {
        return isExpeditedWorkInProgress
    }

    fun onUILDataCollectionAndFlushCompleted(isCompleted: Boolean){
        UILLogger.debug {
            "UILInvocationHandler " +
                "setting onUILDataCollectionAndFlushCompleted to $isCompleted"
        }
        // Passing true clears the in-progress flag, and passing false marks collection as still
        // running.
        dataCollectionInProgressForLastInvocation.set(!isCompleted)
    }
}
