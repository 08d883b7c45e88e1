/*
 * Builds the one-time WorkManager request for reminder jobs. The request waits the given delay in
 * milliseconds and then runs NotificationScheduledWorker with the reminder fields copied into its
 * input Data.
 */
package com.daltavia.taskReminder.workmanager

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import com.valdano.workmanager.ScheduleJob
import com.valdano.workmanager.WMInputDataModel
import java.util.concurrent.TimeUnit

object NotificationScheduledJob : ScheduleJob() {
    override fun buildJobRequest(
        tag: String,
        data: WMInputDataModel,
        delay: Long
    ): WorkRequest {
        // The map keys must match the strings the worker reads. The worker's taskInstanceId comes
        // from data.tag, while the request's tag comes from the tag parameter, so the two need not
        // be equal.
        return OneTimeWorkRequestBuilder<NotificationScheduledWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(
                Data.Builder().putAll(
                    mapOf(
                        "taskInstanceId" to data.tag,
                        "taskMessage" to data.message,
                        "userID" to data.userId,
                        "taskState" to data.taskState
                    )
                ).build()
            )
            .addTag(tag)
            .build()
    }
}
