/*
 * Schedules, reschedules and cancels reminder jobs. An absolute due time becomes a delay measured
 * against server time and goes to NotificationScheduledJob, which uses REPLACE for any existing
 * work. An update cancels jobs by the data's tag before enqueueing again. Removal cancels by task
 * id alone.
 */
package com.daltavia.taskReminder.manager

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.daltavia.taskReminder.workmanager.NotificationScheduledJob
import com.valdano.realtime.ServerTime
import com.valdano.workmanager.WMInputDataModel

object ReminderManager {
    fun addReminder(appContext: Context, data: WMInputDataModel, dueTime: Long) {
        // A due time already in the past gives a negative delay, because nothing here clamps it.
        val delay = (dueTime - ServerTime.getCurrentServerTime())
        NotificationScheduledJob.enqueueOneTimeJob(
            appContext = appContext,
            runJob = true,
            policy = ExistingWorkPolicy.REPLACE,
            data = data,
            delay = delay
        )
    }

    fun updateReminder(appContext: Context, data: WMInputDataModel, dueTime: Long) {
        // This cancels by data.tag, the same value the job request copies into the worker's
        // taskInstanceId.
        NotificationScheduledJob.cancelAllWorkByTag(appContext, data.tag)
        NotificationScheduledJob.enqueueOneTimeJob(
            appContext = appContext,
            runJob = true,
            policy = ExistingWorkPolicy.REPLACE,
            data = data,
            delay = dueTime - ServerTime.getCurrentServerTime()
        )
    }

    fun removeReminder(appContext: Context, taskId: String) {
        NotificationScheduledJob.cancelAllWorkByTag(appContext, taskId)
    }

}
