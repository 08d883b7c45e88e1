/*
 * Enqueues the expedited worker under one unique work name, and does nothing while no app context
 * is set.
 */
package com.valdano.appandroid.uil.core.scheduler

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.logging.UILLogger

internal object UILInvocationScheduler {

    fun triggerExpeditedWorkRequest() {
        UILLogger.debug { "UILInvocationScheduler : triggerExpeditedWorkRequest " }
        val context = UILInteractor.appContext ?: return
        UILFlushInvocationAnalyticsRegistry.setTimeToStartWorkManagerRequest()
        val uilWorkRequest = getWorkRequest()
        // With APPEND_OR_REPLACE, a new request is chained after pending work of this name, or
        // replaces that chain if earlier work failed or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "UIL_EXPEDITE_WORK",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            uilWorkRequest
        )
    }

    private fun getWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(UILInvocationExpeditedWorker::class.java)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()

}
