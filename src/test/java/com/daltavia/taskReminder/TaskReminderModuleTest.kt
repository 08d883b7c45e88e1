package com.daltavia.taskReminder

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.daltavia.taskReminder.bridge.TaskReminderModule
import com.daltavia.taskReminder.bridge.TaskReminderPackage
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.phonepecore.userStateAnchor.startup.RegisterAppStartUpTasks
import com.valdano.realtime.ServerTime
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * JS's TaskReminder: addReminder schedules the task's reminder job for the signed-in user at its
 * due time (server time); a reminder that comes due after the user has signed out runs and is
 * dropped without a notification (this host has no CRM, so a notification attempt would fail the
 * job).
 */
@RunWith(RobolectricTestRunner::class)
// the analytics bridge test's sandbox: the kernel started there (or here) keeps a bridge host's context
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class TaskReminderModuleTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun reminderIsScheduledForTheUserAndDroppedAfterSignOut() {
        val app = NetworkTestHost.start(server)
        // as on a device, the app runs in the process named after its package: WorkManager runs
        // due work at once only in that process
        app.applicationInfo.processName = app.packageName
        RegisterAppStartUpTasks.onApplicationCreated(app)
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        coreConfig.setCurrentUser("enc-user-7")
        val module = TaskReminderPackage().createNativeModules(ReactApplicationContext(app)).single() as TaskReminderModule
        assertEquals("TaskReminder", module.name)
        val workManager = WorkManager.getInstance(app)

        module.addReminder("task-7", "Visit Ravi Stores", "openEnded", (ServerTime.getCurrentServerTime() + TimeUnit.HOURS.toMillis(2)).toDouble())
        val scheduled = workManager.getWorkInfosForUniqueWork("task-7").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)
        assertTrue("task-7" in scheduled.tags)
        val spec = NetworkTestHost.runOffMain { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(scheduled.id.toString())!! }
        assertEquals(TimeUnit.HOURS.toMillis(2).toDouble(), spec.initialDelay.toDouble(), 5_000.0)
        assertEquals("enc-user-7", spec.input.getString("userID"))
        assertEquals("Visit Ravi Stores", spec.input.getString("taskMessage"))

        coreConfig.setCurrentUser(null)
        module.syncAllReminders(JavaOnlyArray.of(JavaOnlyMap.of("taskId", "task-7", "taskDesc", "Visit Ravi Stores",
            "taskState", "openEnded", "time", ServerTime.getCurrentServerTime().toDouble())))
        val due = workManager.getWorkInfosForUniqueWork("task-7").get().single()
        var state = due.state
        repeat(500) {
            if (!state.isFinished) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                state = workManager.getWorkInfoById(due.id).get()!!.state
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
    }
}
