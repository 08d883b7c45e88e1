/*
 * Follows activity lifecycle events and notifies the application-state anchors that the manifest
 * resolves. initializePhonePeApplicationState must run before any lifecycle callback, because
 * getApplicationStateAnchors reads the lateinit manifest and would throw if it were not yet set. A
 * count of started activities decides when the app enters or leaves the foreground. A weak
 * reference keeps the last resumed activity that is eligible for hurdles. The session timer lives
 * in the companion, so every instance shares it.
 */
package com.valdano.ui.state

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.valdano.ncore.anchor.phonePeApplicationState.PhonePeApplicationStateConstraint
import com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate.PhonePeApplicationStateAnchorCallback
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig
import com.valdano.taskmanager.api.TaskManager
import com.valdano.ui.utils.MinimalActivityLifecycleCallback
import com.valdano.ui.utils.Utils
import java.lang.ref.WeakReference

class PhonePeApplicationState: MinimalActivityLifecycleCallback() {
    private lateinit var coreConfig: CoreConfig
    private lateinit var phonePeManifest: PhonePeManifest
    private var isAppInitialised = false

    // region class vars
    companion object {
        /**
         * Holds the millisecond time of the last reset, which comes after initialisation and each
         * time the app goes to the background; it is shared by all instances.
         */
        private var sessionExpiryTimer: Long = 0
        private var currentSession: String? = null
        fun resetSessionExpiryTimer() {
            sessionExpiryTimer = Utils.getCurrentTimeMilliSeconds()
        }
    }

    fun initializePhonePeApplicationState(
        coreConfig: CoreConfig,
        phonePeManifest: PhonePeManifest,
        context: Context
    ): PhonePeApplicationState {
        this.coreConfig = coreConfig
        this.phonePeManifest = phonePeManifest
        // Whether the anchors run before initialisationsComplete marks the app initialised depends
        // on how TaskManager runs the task.
        applicationCreated(context)
        return this
    }

    private fun initialisationsComplete() {
        isAppInitialised = true
        resetSessionExpiryTimer()
    }
    // endregion

    // region Overrides
    private fun applicationCreated(context: Context) {
        TaskManager.executeTask({
            getApplicationStateAnchors().forEach {
                it.acbOnStateChanged()
                it.acbOnApplicationCreated(context)
            }
        })
        initialisationsComplete()
    }

    // Overrides
    private var foregroundActivityCount = 0
    private var foregroundActivityRef : WeakReference<Activity>? = null

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count, so only the 0→1 transition can notify. For
        // example, with two activities started, the first sees 0 and the second sees 1. The count
        // still rises for every activity, even when the other conditions fail.
        if (foregroundActivityCount++ == 0 && activity is LifecycleOwner && !activity.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED)) {
            getApplicationStateAnchors().forEach {
                it.acbOnStateChanged()
                it.acbOnApplicationStarted(currentSession, activity.applicationContext)
            }
        }
    }

    /**
     * Activities whose intent carries this boolean extra set to true are skipped on resume
     * entirely: they are neither recorded nor announced.
     */
    private var EXCEPTION_TAG = "ScreenLockException"

    override fun onActivityResumed(activity: Activity) {
        if (activity.intent.getBooleanExtra(EXCEPTION_TAG, false)) {
            return
        }
        setForegroundActivity(activity)
        // Unlike onActivityStarted, this check runs for every resumed activity, not just the
        // first.
        if (activity is LifecycleOwner && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            getApplicationStateAnchors().forEach {
                it.acbOnApplicationResumed(currentSession, activity.applicationContext)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement fires only when the last started activity stops: a count of 2→1 does
        // nothing, 1→0 notifies the anchors and resets the session timer.
        if (--foregroundActivityCount == 0) {
            getApplicationStateAnchors().forEach {
                it.acbOnStateChanged()
                it.acbOnAppUiDestroyed(activity)
            }
            resetSessionExpiryTimer()
        }
    }

    fun isAppInForeground(): Boolean {
        return foregroundActivityCount > 0
    }

    /**
     * Returns null if no activity was recorded or if the recorded one has been garbage-collected.
     */
    fun getForegroundActivityToInflateHurdle(): Activity? = foregroundActivityRef?.get()

    // endregion

    // region Helper Functions
    private fun setForegroundActivity(activity: Activity) {
        // An ignored activity leaves the previously recorded reference in place.
        if (activity is LifecycleOwner && !checkForActivityToIgnoreForHurdle(activity)) {
            foregroundActivityRef = WeakReference(activity)
        }
    }

    private fun checkForActivityToIgnoreForHurdle(activity: Activity): Boolean {
        // List below the activities for which hurdle should be inflated manually
        if (activity.localClassName == "BaseHurdleActivity") {
            return true
        }
        return false
    }

// endregion

// region Anchor Functions
private fun getApplicationStateAnchors(): List<PhonePeApplicationStateAnchorCallback<Context>> {
    // A new constraint is built and the anchors resolved again on every call, so nothing is cached
    // between lifecycle events.
    val constraint = PhonePeApplicationStateConstraint()
    return phonePeManifest.resolvePhonePeApplicationStateAnchor<Context>(constraint)
}
// endregion
}
