package com.valdano.appandroid.uil

import android.content.Intent
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.valdano.appandroid.prereq.PreReqInteractor
import com.valdano.appandroid.prereq.core.PreReqManager
import com.valdano.appandroid.prereq.prereqs.events.backgroundlaunch.BackgroundLaunchListener
import com.valdano.appandroid.prereq.util.PreReqConstants
import com.valdano.appandroid.uil.core.UILStateManager
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationHandler
import com.valdano.appandroid.uil.core.scheduler.UILInvocationExpeditedWorker
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.observer.PreReqSDKObserverHelper
import com.valdano.appandroid.uil.util.UILConstants
import com.valdano.appandroid.uil.util.UILUtils
import com.valdano.phonepecore.userStateAnchor.startup.RegisterAppStartUpTasks
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UILTest {

    /**
     * The expedited worker run by WorkManager: with no app context handed to UIL there is no
     * network to flush over, so the run ends as success without starting a data collection.
     */
    @Test
    fun expeditedWorkerRunByWorkManager_succeedsWithoutCollectingWhenNoNetwork() {
        val app = RuntimeEnvironment.getApplication()
        RegisterAppStartUpTasks.onApplicationCreated(app)
        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(UILInvocationExpeditedWorker::class.java).build()

        workManager.enqueue(request).result.get()
        var info = workManager.getWorkInfoById(request.id).get()!!
        val deadline = System.currentTimeMillis() + 10_000
        while (!info.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            info = workManager.getWorkInfoById(request.id).get()!!
        }

        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals(UILConstants.UILState.UN_INITIALIZED, UILStateManager.getCurrentState())
    }

    /**
     * A prereq that arrives while expedited work runs is turned away without leaving a data
     * collection marked as running, so later prereqs are not turned away too.
     */
    @Test
    fun prereqMetDuringExpeditedWork_leavesNoCollectionMarkedRunning() = runBlocking {
        RegisterAppStartUpTasks.onApplicationCreated(RuntimeEnvironment.getApplication())
        UILFlushInvocationHandler.isExpeditedWorkInProgress = true

        UILFlushInvocationHandler.onRegisteredPreReqMet(PreReqConstants.AppEvent.BG_LAUNCH)
        UILFlushInvocationHandler.isExpeditedWorkInProgress = false

        assertFalse(UILFlushInvocationHandler.isDataCollectionAndFlushInProgress())
    }

    /**
     * The home-press observer: collecting the flow registers the system-dialog receiver, and a
     * close-system-dialogs broadcast with the home-key reason comes out as HOME_PRESS.
     */
    @Test
    fun homeKeyBroadcast_isObservedAsHomePress() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        PreReqManager.appContext = app
        val flow = PreReqInteractor.observeDeviceHomePressEvent()
        val press = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { flow.first() }
        }

        val deadline = System.currentTimeMillis() + 10_000
        var received: PreReqConstants.HomePressType? = null
        while (received == null && System.currentTimeMillis() < deadline) {
            app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
            shadowOf(Looper.getMainLooper()).idle()
            delay(50)
            if (press.isCompleted) received = press.await()
        }

        assertEquals(PreReqConstants.HomePressType.HOME_PRESS, received ?: press.await())
    }

    /**
     * A background launch reported while the background-launch flow is collected reaches its
     * collector as BG_LAUNCH.
     */
    @Test
    fun backgroundLaunch_isObservedAsBgLaunch() = runBlocking {
        val launch = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { BackgroundLaunchListener.getBackgroundLaunchEventFlow().first() }
        }
        BackgroundLaunchListener.notifyOnBGLaunch()
        assertEquals(PreReqConstants.AppEvent.BG_LAUNCH, launch.await())
    }

    /**
     * A generator asking for a user app state is started when the recorded user state is the one
     * it asks for, whatever the recorded app state is.
     */
    @Test
    fun userAppStatePreReq_isCheckedAgainstRecordedUserState() {
        val recorded = PreReqSDKObserverHelper.latestRecordedPreReqStateValues
        recorded[UILConstants.PreReqType.APP_STATE] = PreReqConstants.AppState.BACKGROUND
        recorded[UILConstants.PreReqType.USER_APP_STATE] = PreReqConstants.AppState.FOREGROUND
        try {
            assertTrue(UILUtils.isCurrentStateSatisfied(PreReqValues(userAppState = mutableSetOf(PreReqConstants.AppState.FOREGROUND))))
        } finally {
            recorded.clear()
        }
    }
}
