/*
 * Schedules or cancels one-time WorkManager jobs, using the input model's tag to identify the
 * work.
 */
package com.valdano.workmanager

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest

abstract class ScheduleJob {

    abstract fun buildJobRequest(tag: String, data: WMInputDataModel, delay: Long): WorkRequest

    fun enqueueOneTimeJob(
        appContext: Context,
        runJob: Boolean,
        policy: ExistingWorkPolicy,
        data: WMInputDataModel,
        delay: Long
    ) {
        if (runJob) {
            // Subclasses must return a OneTimeWorkRequest, or this cast throws ClassCastException.
            val workRequest = buildJobRequest(data.tag, data, delay) as OneTimeWorkRequest

            // The tag serves as the unique work name, and policy decides what happens when work
            // with that name already exists.
            WorkManager.getInstance(appContext)
                .enqueueUniqueWork(data.tag, policy, workRequest)

        } else {
            // This cancels by tag, so it only reaches the job if buildJobRequest adds the tag to
            // the request.
            cancelAllWorkByTag(appContext, data.tag)

        }
    }

    fun cancelAllWorkByTag(appContext: Context, tag: String) {
        val workManagerInstance: WorkManager = WorkManager.getInstance(appContext)
        workManagerInstance.cancelAllWorkByTag(tag)
    }
}
