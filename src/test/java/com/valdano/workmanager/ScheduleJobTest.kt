package com.valdano.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.valdano.phonepecore.userStateAnchor.startup.RegisterAppStartUpTasks
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * WorkManager started by the app's start-up task, then a job scheduled by its tag and cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobTest {

    class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result = Result.success()
    }

    /** A job in the shape of the app's reminder job: delayed, tagged, carrying the task's message. */
    object ReminderJob : ScheduleJob() {
        override fun buildJobRequest(tag: String, data: WMInputDataModel, delay: Long): WorkRequest =
            OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(Data.Builder().putString("taskMessage", data.message).build())
                .addTag(tag)
                .build()
    }

    @Test
    fun enqueueOneTimeJob_schedulesUniqueWorkByTagThenCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        RegisterAppStartUpTasks.onApplicationCreated(app)
        val workManager = WorkManager.getInstance(app)
        val data = WMInputDataModel(tag = "task-42", message = "Call the customer", taskState = "OPEN")

        ReminderJob.enqueueOneTimeJob(app, true, ExistingWorkPolicy.REPLACE, data, TimeUnit.HOURS.toMillis(1))
        val scheduled = workManager.getWorkInfosForUniqueWork("task-42").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)
        assertTrue("task-42" in scheduled.tags)

        ReminderJob.enqueueOneTimeJob(app, false, ExistingWorkPolicy.REPLACE, data, 0)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(scheduled.id).get()!!.state)
    }
}
