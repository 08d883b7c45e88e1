package com.valdano.kernel

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.startup.AppInitializer
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.valdano.ncore.anchor.phonePeApplicationState.PhonePeApplicationStateConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate.PhonePeApplicationStateAnchorCallback
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.workmanager.WorkManagerInitializer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The start-up tasks registered at application create (WorkManager through androidx.startup)
 * run, and the application state that Core registers tells its anchors about the application's
 * creation and its first activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class StartUpTasksTest {

    class EchoWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result = Result.success(inputData)
    }

    private class StateAnchor : PhonePeApplicationStateAnchorCallback<Context>() {
        val events = LinkedBlockingQueue<String>()
        override fun acbOnApplicationCreated(context: Context) {
            events.add("created")
        }

        override fun acbOnApplicationStarted(sessionId: String?, context: Context) {
            events.add("started")
        }
    }

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun startUpTasksRun_andApplicationStateReachesItsAnchors() {
        val app: Application = RuntimeEnvironment.getApplication()
        val anchor = StateAnchor()
        KernelStart.start(app, server, startUpTasks = true) {
            PhonePeManifest.registerAnchor(
                AnchorType.PhonePeApplicationState, PhonePeApplicationStateConstraint(), anchor
            )
        }

        // The start-up task made WorkManager, and it runs work.
        assertTrue(WorkManager.isInitialized())
        val workManager = WorkManager.getInstance(app)
        assertSame(workManager, AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java))
        val request = OneTimeWorkRequestBuilder<EchoWorker>()
            .setInputData(workDataOf("echo" to "start-up"))
            .build()
        workManager.enqueue(request).result.get(5, TimeUnit.SECONDS)
        var finished: WorkInfo? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (finished == null && System.currentTimeMillis() < deadline) {
            finished = workManager.getWorkInfoById(request.id).get()?.takeIf { it.state.isFinished }
            if (finished == null) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, finished?.state)
        assertEquals("start-up", finished?.outputData?.getString("echo"))

        // Application state: created at start, then started with the first activity.
        assertEquals("created", anchor.events.poll(5, TimeUnit.SECONDS))
        val state = PhonePeManifest.getPhonePeApplicationState()
        app.registerActivityLifecycleCallbacks(state)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertEquals("started", anchor.events.poll(5, TimeUnit.SECONDS))
        assertTrue(state.isAppInForeground())
        assertSame(activity, state.getForegroundActivityToInflateHurdle())
    }
}
