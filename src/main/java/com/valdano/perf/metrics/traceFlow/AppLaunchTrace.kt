/*
 * Times the app's launch from the platform's activity lifecycle callbacks and reports the result
 * to the Launch flow. The first activity's create, start and resume times are stored, and the
 * callbacks unregister themselves at the first resume. A coroutine on the shared task scope
 * collects appStateFlow. The first interaction-ready event passes its timer to getLaunchTime,
 * which adds the phase durations to the Launch flow and stops it. A content-ready event also
 * starts a timed cool-off stage on LaunchWithCoolOff and cancels the collector.
 * StartFromBackgroundRunnable marks the start as background when no activity has been created by
 * the time it runs.
 */
package com.valdano.perf.metrics.traceFlow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.valdano.perf.DashApplication
import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.gauges.StorageMetaDataManager
import com.valdano.perf.provider.DashProvider
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.DashConstants.AppEntryModes
import com.valdano.perf.util.DashConstants.AppState
import com.valdano.perf.util.DashConstants.CommonAttributeKeys
import com.valdano.perf.util.DashConstants.IsStartFromBackgroundState
import com.valdano.perf.util.DashConstants.TraceNames
import com.valdano.perf.util.Timer
import com.valdano.perf.util.internalflows.Launch
import com.valdano.perf.util.internalflows.LaunchWithCoolOff
import com.valdano.perf.v1.ApplicationProcessState
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppLaunchTrace : Application.ActivityLifecycleCallbacks {

    private var onCreateTime: Timer? = null
    private var onStartTime: Timer? = null
    private var onResumeTime: Timer? = null
    private lateinit var fullDrawnStatusCollectJob: Job
    /**
     * Set when the first onCreate comes more than MAX_LATENCY_BEFORE_UI_INIT after APP_START_TIME;
     * it stops the start and resume timestamps from being taken and is reported as an attribute.
     */
    private var tooLateToInitUI = false

    private var launchActivity: WeakReference<Activity>? = null
    private var appStartActivity: WeakReference<Activity>? = null
    private val registered = AtomicBoolean(false)

    private var appContext: Context? = null
    /**
     * The compareAndSet on this flag lets getLaunchTime run at most once, even when both ready
     * states arrive.
     */
    val launchRecorded = AtomicBoolean(false)
    var isStartFromBackgroundState =
        IsStartFromBackgroundState.UNINITIALIZED
    /**
     * A plain Boolean, read and written only inside the collector coroutine, so the cool-off job
     * is launched once per instance.
     */
    private var isCoolOffTriggered: Boolean = false

    /**
     * One minute, 60,000 ms.
     */
    private val MAX_LATENCY_BEFORE_UI_INIT =
        TimeUnit.MINUTES.toMillis(1) // 60s

    /**
     * Register the AppLaunchTrace in this application's Context.
     *
     * @param appContext application's Context.
     */
    fun registerActivityLifecycleCallbacks(appContext: Context) {
        DashLogger.debug { "registerActivityLifecycleCallbacks" }
        // compareAndSet makes repeated or concurrent calls register at most once; only an
        // Application context is actually registered and stored.
        if (registered.compareAndSet(false, true)) {
            DashLogger.debug { "Registering for lifecycle callbacks" }
            if (appContext is Application) {
                appContext.registerActivityLifecycleCallbacks(this)
                this.appContext = appContext
            }
        }
    }

    /**
     * Unregister the AppLaunchTrace in this application's Context.
     */
    private fun unregisterActivityLifecycleCallbacks() {
        DashLogger.debug { "registerActivityLifecycleCallbacks" }
        // Called from onActivityResumed once the first resume has been handled.
        if (registered.compareAndSet(true, false)) {
            (appContext as Application).unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        DashLogger.debug { "onActivityCreated" }
        // Only the first created activity is timed; later creations return here.
        if (onCreateTime != null) {
            DashLogger.debug { "BG mIsStartFromBackground ${isStartFromBackgroundState.name},  $onCreateTime" }
            return
        }
        launchActivity = WeakReference(activity)
        onCreateTime = Clock.time
        // Example: onCreate at 75,000 ms after APP_START_TIME is more than 60,000, so the flag is
        // set, and only the ON_CREATE duration will later be reported.
        if (DashProvider.APP_START_TIME.getDurationMillis(onCreateTime!!) > MAX_LATENCY_BEFORE_UI_INIT) {
            DashLogger.debug { "Too late to init ui, we won't be recording launch trace" }
            tooLateToInitUI = true
        }
        DashLogger.debug { "Going to Collect app state flow" }
        // The collector runs until concludeLaunchCollectionAndCancelJob cancels it; this lateinit
        // assignment is why that method checks isInitialized.
        fullDrawnStatusCollectJob = DashExecutor.Tasks.dashTaskScope.launch {
            DashLogger.debug { "Collecting app state flow" }
            // Each emission pairs an AppState with the Timer used as the launch end time.
            DashConstants.appStateFlow.collect {
                when (it.first) {
                    AppState.INTERACTION_READY -> {
                        DashLogger.debug { "recording launch .. fully drawn published for ${it.first.name}" }
                        // Whichever ready state arrives first records the launch; the other finds
                        // the flag already set.
                        if (launchRecorded.compareAndSet(false, true)) {
                            getLaunchTime(it.second)
                        }
                    }

                    AppState.CONTENT_INTERACTION_READY -> {
                        DashLogger.debug { "recording launch .. fully drawn published for ${it.first.name}" }
                        // The cool-off starts on content-ready even when INTERACTION_READY already
                        // recorded the launch.
                        checkCoolOffTrigger()
                        if (launchRecorded.compareAndSet(false, true)) {
                            getLaunchTime(it.second)
                        }
                        // Only content-ready ends collection; INTERACTION_READY alone leaves the
                        // collector running.
                        concludeLaunchCollectionAndCancelJob()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun checkCoolOffTrigger() {
        if (!isCoolOffTriggered) {
            DashLogger.debug { "Triggering cool off" }
            triggerCoolOffJob()
            isCoolOffTriggered = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the first start is stamped, and none when the UI init came too late.
        if (onStartTime == null && !tooLateToInitUI) {
            onStartTime = Clock.time
        }
    }

    private fun getLaunchTime(endTime: Timer) {
        // If Launch is not active nothing is recorded, and launchRecorded is already true, so
        // there is no retry.
        if (DashFlowGlobal.getFlow(Launch).isActive()) {
            DashFlowGlobal.getFlow(Launch).apply {
                incrementMetric(
                    TraceNames.ON_CREATE_TRACE_NAME.toString(),
                    DashProvider.APP_START_TIME.getDurationMillis(onCreateTime!!),
                )

                // Both timestamps are null when tooLateToInitUI is set. Example: create at 400,
                // start at 450 and resume at 520 give ON_START 50 ms and ON_RESUME 70 ms.
                if (onStartTime != null && onResumeTime != null) {
                    incrementMetric(
                        TraceNames.ON_START_TRACE_NAME.toString(),
                        onCreateTime!!.getDurationMillis(onStartTime!!),
                    )

                    incrementMetric(
                        TraceNames.ON_RESUME_TRACE_NAME.toString(),
                        onStartTime!!.getDurationMillis(onResumeTime!!),
                    )
                }

                incrementMetric(
                    CommonAttributeKeys.COLD_LAUNCH_COUNT.name,
                    DashSharedPref.coldLaunchCount.toLong(),
                )
                putAttribute(
                    CommonAttributeKeys.IS_TOO_LATE_TO_INIT_UI.name,
                    tooLateToInitUI.toString(),
                )
                // Ends the flow at the timer from the state event, then logs database sizes.
                stopInternal(endTime)
                logAllDatabaseSize()
            }
        }
    }

    private fun logAllDatabaseSize() {
        // Requires API 26 (Android O) or later; appContext is null when registration was not done
        // with an Application.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext?.let { StorageMetaDataManager.getInstance(it).logAllDatabaseSizeMB() }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the first resume is handled; it unregisters the callbacks even when no timestamp is
        // taken.
        if (onResumeTime == null) {
            if (!tooLateToInitUI) {
                appStartActivity = WeakReference(activity)
                onResumeTime = Clock.time
            }
            if (registered.get()) {
                unregisterActivityLifecycleCallbacks()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // no op
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        // no op
    }

    override fun onActivityStopped(activity: Activity) {
        // no op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no op
    }

    fun concludeLaunchCollectionAndCancelJob() {
        // The check avoids UninitializedPropertyAccessException when no activity has been created
        // yet.
        if (this::fullDrawnStatusCollectJob.isInitialized) {
            fullDrawnStatusCollectJob.cancel()
        }
    }

    /**
     * Runnable that initiate [AppLaunchTrace] for start of trace on
     * background.
     *
     * @see Runnable
     */
    class StartFromBackgroundRunnable(private val trace: AppLaunchTrace) : Runnable {
        override fun run() {
            // A null onCreateTime means no activity existed by the time this ran, so the launch is
            // classed as background and the process state is set to match.
            if (trace.onCreateTime == null) {
                trace.isStartFromBackgroundState =
                    IsStartFromBackgroundState.TRUE
                DashApplication.isBGLaunch = true
                AppStateNotifier.updateAppState(ApplicationProcessState.BACKGROUND)
            } else {
                trace.isStartFromBackgroundState =
                    IsStartFromBackgroundState.FALSE
                DashApplication.isBGLaunch = false
                AppStateNotifier.updateAppState(ApplicationProcessState.FOREGROUND)
            }
            DashLogger.debug { "BG isStartFromBackground ${trace.isStartFromBackgroundState.name}" }
        }
    }

    companion object {
        private val mutex = Mutex()

        private fun triggerCoolOffJob() {
            // Opens the COOL_OFF stage, waits coolOffDurationMs from shared preferences, then
            // stops the LaunchWithCoolOff flow.
            coolOffDurationJob = DashExecutor.Tasks.dashTaskScope.launch {
                DashFlowGlobal.getFlow(LaunchWithCoolOff).startStage(LaunchWithCoolOff.Stages.COOL_OFF.stage)
                delay(DashSharedPref.coolOffDurationMs)
                DashFlowGlobal.getFlow(LaunchWithCoolOff).stop()
                if (::coolOffDurationJob.isInitialized) {
                    coolOffDurationJob.cancel()
                }
            }
        }

        private var appEntryMode: AppEntryModes = AppEntryModes.UNINITIALIZED
        private lateinit var coolOffDurationJob: Job

        @Volatile
        private var instance: AppLaunchTrace? = null

        fun getInstance(): AppLaunchTrace {
            // The volatile read is the fast path; runBlocking holds the calling thread while it
            // waits for the mutex, and only when no instance exists yet.
            return instance ?: runBlocking {
                mutex.withLock {
                    // Re-check under the lock so concurrent callers share one instance
                    instance ?: AppLaunchTrace().also { instance = it }
                }
            }
        }
    }
}
