/*
 * Derives foreground and background state from activity lifecycle callbacks and publishes each
 * change into a state flow. The first resumed activity sets FOREGROUND. When the last tracked
 * activity stops, the state becomes BACKGROUND.
 */
package com.valdano.appandroid.prereq.prereqs.states.appstate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.valdano.appandroid.prereq.logging.PreReqLogger
import com.valdano.appandroid.prereq.util.PreReqConstants.AppState
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

internal object AppStateNotifier : Application.ActivityLifecycleCallbacks {

    /**
     * Ensures repeated registration calls add this object as a callback only once.
     */
    private val registered = AtomicBoolean(false)

    /**
     * Used as a set of activities that are currently resumed; weak keys do not keep those
     * activities alive.
     */
    private val resumed = WeakHashMap<Activity, Boolean>()

    /**
     * Set on the first activity creation and never cleared here.
     */
    var onCreateDetected: Boolean = false
        private set

    private var currentState: AppState = AppState.UNKNOWN

    private val appStateFlow: MutableStateFlow<AppState> = MutableStateFlow(currentState)

    fun registerActivityLifecycleCallbacks(context: Context) {
        if (registered.compareAndSet(false, true)) {
            val application: Application? = context.applicationContext?.let {
                if (it is Application) {
                    it
                } else {
                    null
                }
            }
            application?.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreateDetected = true
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (resumed.isEmpty()) {
            resumed[activity] = true
            this.updateAppState(AppState.FOREGROUND)
        } else {
            resumed[activity] = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // A stop for an activity that was never resumed is ignored and cannot trigger BACKGROUND.
        if (resumed.containsKey(activity)) {
            resumed.remove(activity)
            if (resumed.isEmpty()) {
                updateAppState(AppState.BACKGROUND)
            }
        }
    }

    fun updateAppState(newState: AppState) {
        // A repeated state is dropped. For example, a second FOREGROUND while already FOREGROUND
        // neither logs nor emits.
        if (currentState != newState) {
            PreReqLogger.debug {
                "AppStateNotifier" + ", " + "updating state from $currentState to $newState"
            }
            currentState = newState
            appStateFlow.value = newState
        }
    }
}
