/*
 * Turns activity lifecycle callbacks into app foreground and background state, a session start
 * kind, and one screen trace per started activity. The resumed map tracks when the first activity
 * comes to the front and when the last one stops. Those two moments change the state, publish it
 * through appStateFlow, and send background and foreground session spans. Each trace opens in
 * onActivityStarted and closes in onActivityStopped; its frame-count deltas are filled in and it
 * is logged on a worker coroutine. Nothing here runs until registerActivityLifecycleCallbacks has
 * attached this object to the Application.
 */
package com.valdano.perf.coreInternal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.valdano.perf.DashApplication
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.frame.UiFrameCollector
import com.valdano.perf.metrics.gauges.GaugeCollector
import com.valdano.perf.metrics.traceFlow.AppLaunchTrace
import com.valdano.perf.metrics.traceFlow.TraceFlowUtil
import com.valdano.perf.provider.DashProvider
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashConstants.CounterNames
import com.valdano.perf.util.DashConstants.EventType
import com.valdano.perf.util.DashConstants.SessionStartKind
import com.valdano.perf.util.DashConstants.TraceNames
import com.valdano.perf.util.DashConstants.UiCreationMode
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.TraceMetric

import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal object AppStateNotifier : Application.ActivityLifecycleCallbacks {
    /**
     * Guards registration so the callbacks are attached at most once, even if registration is
     * requested again or from several threads.
     */
    private var registered: AtomicBoolean = AtomicBoolean(false)
    /**
     * Cleared on the first foreground transition; later resumes are then treated as returns from
     * the background.
     */
    var isColdStart = true
        private set
    /**
     * Holds the activities resumed but not yet stopped; keys are weak, so a finished activity is
     * not kept alive here.
     */
    private val resumed = WeakHashMap<Activity, Boolean>()
    private var currentState: ApplicationProcessState =
        ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN
    /**
     * Start of the current foreground period; ends the background span on resume and begins the
     * foreground span on stop.
     */
    private var mResumeTime: Timer? = null
    private var mStopTime: Timer? = null
    private val activityToScreenTrace = WeakHashMap<Activity, TraceMetric>()
    private val activityToStartTime = WeakHashMap<Activity, Timer>()
    /**
     * Starts at -1 to mean no activity created yet; the first onActivityCreated sets it to 1
     * rather than 0.
     */
    private var createdActivities = -1
    /**
     * Starts from the same value as currentState; updateAppState only writes to it when the state
     * actually changes.
     */
    val appStateFlow: MutableStateFlow<ApplicationProcessState> = MutableStateFlow(currentState)
    val appState: ApplicationProcessState
        get() = currentState

    /**
     * Start time of the most recently started activity; sendScreenTrace uses it when an activity
     * has no start time of its own.
     */
    private var startTime = Clock.time

    private var sessionStartKind = SessionStartKind.UNKNOWN

    /**
     * Cumulative frame counts as of the last screen trace sent, keyed by counter name, used to
     * turn totals into per-screen deltas.
     */
    private var lastFrameCaptured = HashMap<String, Long>()

    /**
     * Saved into each instance-state bundle and read back on re-creation, which lets
     * setSessionStartKind tell a WARM_COLD start from a WARM one.
     */
    private var isProcessCreationNeeded = true
    /**
     * Reset to UNINITIALIZED when the app goes to the background, so the next onCreate or onResume
     * decides the start kind.
     */
    private var uiCreationMode = UiCreationMode.UNINITIALIZED

    fun registerActivityLifecycleCallbacks(context: Context) {
        UiFrameCollector.initialize()
        // UiFrameCollector.initialize runs on every call, but only the first call that wins this
        // swap registers the callbacks. If applicationContext is not an Application, nothing is
        // registered, yet the flag stays set.
        if (registered.compareAndSet(false, true)) {
            val app = context.applicationContext
            if (app is Application) {
                app.registerActivityLifecycleCallbacks(this)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        DashLogger.debug { "AppStateNotifier  ${activity.localClassName} onActivityPaused" }
    }

    override fun onActivityStarted(activity: Activity) {
        DashLogger.debug { "AppStateNotifier ${activity.localClassName} onActivityStarted" }
        // Without hardware acceleration and the frame aggregator, or with monitoring off, no trace
        // is opened; sendScreenTrace then finds no entry and returns.
        if (!isScreenTraceSupported(activity) || !DashSharedPref.isPerformanceMonitoringEnabled()) {
            DashLogger.debug { "Either screen trace not supported or perf monitoring disabled" }
            return
        }
        UiFrameCollector.addActivity(activity)
        val screenTrace = TraceMetric()
        screenTrace.name = getScreenTraceName(activity)
        startTime = Clock.time
        screenTrace.setClientStartTimeMs(startTime.time)
        activityToScreenTrace[activity] = screenTrace
        activityToStartTime[activity] = startTime
    }

    override fun onActivityDestroyed(activity: Activity) {
        DashLogger.debug { "AppStateNotifier ${activity.localClassName} onActivityDestroyed" }
        // When the count reaches zero or below, every created activity is gone, so launch
        // collection and gauge collection are stopped.
        createdActivities--
        DashLogger.debug { "${activity.localClassName} destroyed, createdActivityCount = $createdActivities" }
        if (createdActivities <= 0) {
            DashLogger.debug { "all activities destroyed shutting down" }
            if (DashApplication.appContext != null) {
                AppLaunchTrace.getInstance().concludeLaunchCollectionAndCancelJob()
            }
            GaugeCollector.getInstance().stopCollectingGauges()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        DashLogger.debug { "AppStateNotifier ${activity.localClassName} onActivitySaveInstanceState" }
        // Stores the current flag under the key that onActivityCreated reads back if this activity
        // is re-created from the bundle.
        outState.putBoolean("_ipcn", isProcessCreationNeeded)
    }

    override fun onActivityStopped(activity: Activity) {
        DashLogger.debug { "AppStateNotifier ${activity.localClassName} onActivityStopped" }
        mStopTime = Clock.time
        if (isScreenTraceSupported(activity)) {
            sendScreenTrace(activity)
        }
        // Only an activity counted as resumed can end the foreground; once the last one is
        // removed, the app is in the background.
        if (resumed.containsKey(activity)) {
            resumed.remove(activity)
            if (resumed.isEmpty()) {
                isProcessCreationNeeded = false
                updateAppState(ApplicationProcessState.BACKGROUND)
                // Marks later starts as not needing process creation, so the next start is HOT or
                // WARM unless a restored bundle says otherwise.
                setSessionStartKind(isProcessCreationNeeded = false)
                uiCreationMode = UiCreationMode.UNINITIALIZED
                // Foreground span from the first resume to this stop.
                SessionManager.instance.perfSession().sendSessionLog(
                    TraceNames.FOREGROUND_TRACE_NAME.toString(), mResumeTime, mStopTime
                )
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        DashLogger.debug { "AppStateNotifier ${activity.localClassName} onActivityCreated" }
        // Only the first creation after a reset picks the start kind; later creations in the same
        // foreground period keep it.
        if (uiCreationMode == UiCreationMode.UNINITIALIZED) {
            // A non-null bundle means re-creation, and its saved flag decides the kind: true gives
            // WARM_COLD, false gives WARM. A null bundle with the initial flag true gives COLD.
            savedInstanceState?.let {
                DashLogger.debug { "AppStateNotifier1 test ${activity.localClassName} onActivityCreated Non-null savedInstanceState" }
                setSessionStartKind(
                    isProcessCreationNeeded = savedInstanceState.getBoolean("_ipcn"),
                    uiCreationMode = UiCreationMode.ON_CREATE_WITH_NON_NULL_SAVED_INSTANCE
                )
            } ?: run {
                DashLogger.debug { "AppStateNotifier1 test ${activity.localClassName} onActivityCreated null savedInstanceState" }
                setSessionStartKind(uiCreationMode = UiCreationMode.ON_CREATE_WITH_NULL_SAVED_INSTANCE)
            }

        }
        createdActivities =
            if (createdActivities < 0) 1 else createdActivities + 1
        DashLogger.debug {
            "${activity.localClassName} created, createdActivityCount = $createdActivities"
        }
    }

    override fun onActivityResumed(activity: Activity) {
        DashLogger.debug { "AppStateNotifier1 test ${activity.localClassName} onActivityResumed" }
        // Resuming with no onActivityCreated since the reset means the UI was reused, so HOT if
        // process creation is not needed.
        if (uiCreationMode == UiCreationMode.UNINITIALIZED) {
            setSessionStartKind(uiCreationMode = UiCreationMode.ON_CREATED_SKIPPED)
        }
        // Only the first resumed activity of a foreground period starts it; resumes while others
        // are still resumed are just recorded in the map.
        if (resumed.isEmpty()) {
            mResumeTime = Clock.time
            resumed[activity] = true
            // State update and session logs run on a background coroutine, so appState may still
            // read BACKGROUND just after this callback returns.
            DashExecutor.Tasks.dashTaskScope.launch {
                updateAppState(ApplicationProcessState.FOREGROUND)

                if (isColdStart) {
                    isColdStart = false
                    DashSharedPref.incrementColdLaunchCount()
                    // For the first launch, a background span is sent only for a background
                    // launch, running from process start to this resume.
                    if (DashApplication.isBGLaunch) {
                        SessionManager.instance.perfSession().sendSessionLog(
                            TraceNames.BACKGROUND_TRACE_NAME.toString(),
                            DashProvider.APP_START_TIME,
                            mResumeTime
                        )
                    }
                } else {
                    // Returning from the background sends the background span from the last stop
                    // to this resume.
                    SessionManager.instance.perfSession().sendSessionLog(
                        TraceNames.BACKGROUND_TRACE_NAME.toString(),
                        mStopTime, mResumeTime
                    )
                }
            }
        } else {
            resumed[activity] = true
        }
        DashLogger.debug { "Activity OnResume called for " + activity.localClassName }
        TraceFlowUtil.onActivityResumedCalled(getScreenTraceName(activity))
    }

    fun updateAppState(newState: ApplicationProcessState) {
        DashLogger.debug {
            "AppStateNotifier, updating state from " + currentState.toString() + " to " + newState
        }
        // Repeated calls with the same state do not re-emit on appStateFlow.
        if (currentState != newState) {
            currentState = newState
            appStateFlow.value = newState
        }
    }

    private fun sendScreenTrace(activity: Activity) {
        DashLogger.debug { "Sending screen trace for " + activity.localClassName }
        // No entry exists when onActivityStarted skipped the trace, or when the trace was already
        // sent for this start.
        if (!activityToScreenTrace.containsKey(activity)) {
            return
        }

        val screenTrace = activityToScreenTrace[activity] ?: return
        activityToScreenTrace.remove(activity)
        // Falls back to the last start time recorded for any activity if this activity's own time
        // is missing.
        val screenStartTime = activityToStartTime.remove(activity) ?: startTime
        screenTrace.durationMs = screenStartTime.getDurationMillis(Clock.time)
        UiFrameCollector.removeActivity(activity)

        // Frame counting and logging run on the single-thread scope, so lastFrameCaptured is read
        // and updated in order from one thread.
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            populateAndSendScreenMetrics(screenTrace)
        }
    }

    private suspend fun populateAndSendScreenMetrics(screenTrace: TraceMetric) {
        val frameMetric = UiFrameCollector.getFrameMetric()
        val totalFrames =
            frameMetric[CounterNames.FRAMES_TOTAL.mName] ?: 0L
        val slowFrames =
            frameMetric[CounterNames.FRAMES_SLOW.mName] ?: 0L
        val frozenFrames =
            frameMetric[CounterNames.FRAMES_FROZEN.mName] ?: 0L

        // Frame counts are cumulative; only the increase since the last screen trace is reported
        val totalFramesFound: Long =
            lastFrameCaptured[CounterNames.FRAMES_TOTAL.mName] ?: 0
        // Example: if the last trace stored 100 total and 5 slow, and now there are 160 total and
        // 8 slow, the counters are 60 and 3, and 160 and 8 are stored. If the total has not grown,
        // no counters are put and the stored values stay.
        if (totalFrames > totalFramesFound) {
            screenTrace.putCounters(
                CounterNames.FRAMES_TOTAL.mName, totalFrames - totalFramesFound
            )
            (lastFrameCaptured[CounterNames.FRAMES_SLOW.mName] ?: 0L).let { slowFramesFound ->
                if (slowFrames >= slowFramesFound) {
                    screenTrace.putCounters(
                        CounterNames.FRAMES_SLOW.mName, slowFrames - slowFramesFound
                    )
                }
            }
            (lastFrameCaptured[CounterNames.FRAMES_FROZEN.mName] ?: 0L).let { frozenFramesFound ->
                if (frozenFrames >= frozenFramesFound) {
                    screenTrace.putCounters(
                        CounterNames.FRAMES_FROZEN.mName, frozenFrames - frozenFramesFound
                    )
                }
            }
            lastFrameCaptured[CounterNames.FRAMES_TOTAL.mName] = totalFrames
            lastFrameCaptured[CounterNames.FRAMES_SLOW.mName] = slowFrames
            lastFrameCaptured[CounterNames.FRAMES_FROZEN.mName] = frozenFrames
        }

        DashLogger.debug {
            "sendScreenTrace name: ${screenTrace.name}, totalFrames: ${screenTrace.counters[
                CounterNames.FRAMES_TOTAL.toString()
            ]}, slowFrames:${
                screenTrace.counters[
                    CounterNames.FRAMES_SLOW.toString()
                ]
            }, frozenFrames:${
                screenTrace.counters[
                    CounterNames.FRAMES_FROZEN.toString()
                ]
            }"
        }
        // The trace is logged together with the app state current at send time, not at stop time.
        screenTrace.metricType = EventType.SCREEN_TRACE
        PerfLogSyncManager.getInstance().log(screenTrace, appState)
    }

    /**
     * Null arguments keep the stored values; the kind is recomputed from the merged pair. A kind
     * is chosen only when process creation is not needed, or the creation mode is one of the two
     * onCreate modes. With UNINITIALIZED or ON_CREATED_SKIPPED while creation is still needed, the
     * previous kind stays.
     */
    fun setSessionStartKind(
        isProcessCreationNeeded: Boolean? = null,
        uiCreationMode: UiCreationMode? = null
    ) {
        isProcessCreationNeeded?.let {
            this@AppStateNotifier.isProcessCreationNeeded = it
        }
        uiCreationMode?.let {
            this@AppStateNotifier.uiCreationMode = it
        }

        when {
            // Without process creation, a skipped onCreate means HOT; any other mode, including
            // UNINITIALIZED, means WARM.
            !this@AppStateNotifier.isProcessCreationNeeded -> {
                if (this@AppStateNotifier.uiCreationMode == UiCreationMode.ON_CREATED_SKIPPED) {
                    sessionStartKind = SessionStartKind.HOT
                } else {
                    sessionStartKind = SessionStartKind.WARM
                }
            }

            this@AppStateNotifier.uiCreationMode == UiCreationMode.ON_CREATE_WITH_NON_NULL_SAVED_INSTANCE -> {
                sessionStartKind = SessionStartKind.WARM_COLD
            }

            this@AppStateNotifier.uiCreationMode == UiCreationMode.ON_CREATE_WITH_NULL_SAVED_INSTANCE -> {
                sessionStartKind = SessionStartKind.COLD
            }
            else -> {}
        }
    }

    private fun isScreenTraceSupported(activity: Activity): Boolean {
        try {
            // Lookup of the activity's manifest entry can throw, for example for an alias; that
            // case counts as unsupported.
            val activityInfo = activity.packageManager.getActivityInfo(activity.componentName, 0)
            val hasHardwareAcceleration =
                activityInfo.flags and ActivityInfo.FLAG_HARDWARE_ACCELERATED != 0
            DashLogger.debug { "hasFrameMetricsAggregator : ${UiFrameCollector.isFrameAggregatorEnabled()}, hardware acc : $hasHardwareAcceleration" }
            return UiFrameCollector.isFrameAggregatorEnabled() && hasHardwareAcceleration
        } catch (e: Exception) {
            DashLogger.error { "Unable to extract info for ${activity.javaClass.simpleName}, it might be an alias" }
            return false
        }
    }

    fun getScreenTraceName(activity: Activity): String {
        val screenName = activity.javaClass.name
        val screenTraceSeparator = DashSharedPref.screenTraceTrimAfterPrefix
        // Example: the class com.example.ui.MainActivity becomes MainActivity when no configured
        // prefix occurs in the name, since everything after the last dot is kept. When the prefix
        // occurs, everything after its first occurrence is kept.
        return (if (screenName.contains(screenTraceSeparator) && (screenTraceSeparator != "")) {
            screenName.substringAfter(screenTraceSeparator)
        } else {
            screenName.substringAfterLast(".")
        })
    }
}
