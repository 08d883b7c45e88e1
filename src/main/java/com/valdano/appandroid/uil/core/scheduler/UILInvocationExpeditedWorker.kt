/*
 * Runs the data collection and flush when WorkManager starts expedited work, then reports the
 * outcome. It notifies the analytics registry, then returns early if there is no network or if a
 * collection and flush started by another trigger is already running. Otherwise it records the
 * invocation type and the doWork time, and passes control to onWorkManagerConstraintSatisfied.
 * Every path, including any caught Throwable, returns success, so WorkManager never retries this
 * request. On a throwable the handler is told the collection completed and the expedited flag is
 * cleared before the error is logged.
 */
package com.valdano.appandroid.uil.core.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationHandler
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationUtils
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.UILCustomInvocationTriggers
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import com.valdano.appandroid.uil.util.UILConstants.UILInvocationTypesAnalytic

internal class UILInvocationExpeditedWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): ListenableWorker.Result {
        return try {
            // This runs before any check, so the registry hears of runs that are skipped later.
            UILFlushInvocationAnalyticsRegistry.invokedByWM()
            // Without network the run ends as success, so WorkManager schedules no retry; the
            // expedited flag is cleared so later triggers are not blocked.
            if (!UILFlushInvocationUtils.isNetworkConnected(UILCustomInvocationTriggers.APP_WOKEN_UP_BY_WORK_MANAGER)) {
                UILFlushInvocationHandler.isExpeditedWorkInProgress = false
                return ListenableWorker.Result.success()
            }
            // A run that WorkManager itself started is let through, so only work begun by another
            // trigger makes this worker step aside.
            if (UILFlushInvocationHandler.isDataCollectionAndFlushInProgress() && !UILFlushInvocationHandler.isFlushInvocationTriggeredByWM()) {
                UILLogger.debug { "UILInvocationExpeditedWorker : Not running DoWork since ${UILFlushInvocationAnalyticsRegistry.getLatestUILInvocationType()} is running" }
                return ListenableWorker.Result.success()
            }
            UILFlushInvocationAnalyticsRegistry.setUILInvocationType(
                UILInvocationTypesAnalytic.APP_WOKEN_UP_BY_WORK_MANAGER.name
            )
            UILFlushInvocationAnalyticsRegistry.setTimeAtWhichWorkManagerDoWorkCalled()

            UILLogger.debug { "UILInvocationExpeditedWorker : doWork called" }
            UILFlushInvocationHandler.onWorkManagerConstraintSatisfied()
            ListenableWorker.Result.success()
        } catch (e: Throwable) {
            // This ends the handler's in-progress state, so a later trigger is not blocked by a
            // run that threw.
            UILFlushInvocationHandler.onUILDataCollectionAndFlushCompleted(true)
            UILFlushInvocationHandler.isExpeditedWorkInProgress = false
            UILLogger.error { "UILInvocationExpeditedWorker Exception caught : ${e.stackTraceToString()}" }
            e.localizedMessage?.let {
                UILAnalyticManager.logException(
                    UILExceptions.WORK_MANAGER_DO_WORK,
                    it
                )
            }
            return ListenableWorker.Result.success()
        }
    }
}
