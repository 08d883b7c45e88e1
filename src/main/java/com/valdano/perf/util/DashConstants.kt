/*
 * Groups the enums, small data holders and the one shared state flow that the perf code uses as
 * keys, names and labels. Several enums override toString so that string templates and logging see
 * a custom string, not the constant name. appStateFlow is the only mutable value here; it starts
 * at UNKNOWN, paired with a Timer taken when DashConstants is first initialized.
 */
package com.valdano.perf.util

import kotlinx.coroutines.flow.MutableStateFlow

object DashConstants {
    enum class DummyConstants {
        DUMMY_FLOW, DUMMY_STAGE
    }

    data class TraceFlowTimers(
        val startTime: Timer?,
        val endTime: Timer?
    )

    data class PodObjects(
        val flow: PodFlow,
        val stage: PodStage?
    )

    enum class InternalFlows {
        LAUNCH,
        LAUNCH_WITH_COOL_OFF
    }

    enum class Tenant {
        DEFAULT,
        LAUNCH,
        INTERNAL
    }

    enum class CommonAttributeKeys {
        IS_SESSION_COLD_START,
        IS_FLOW_INTERRUPTED,
        PARENT_FLOW,
        USER_PHONEPE_STATE,
        IS_USER_STAGE,
        FEATURE_PARENT_FLOW,
        APP_ENTRY_MODE,
        DB_NAME,
        IS_DB_UPGRADED,
        PROCESS_IMP_LEVEL,
        BG_DETECT_TRIM_LEVEL,
        METRIC_NAME,
        CAPTURED_AT,
        METRIC_TYPE,
        COLD_LAUNCH_COUNT,
        STARTED_FROM_BACKGROUND,
        HOME_LOAD_OPT,
        IS_TOO_LATE_TO_INIT_UI,
        IS_CORE_DB_UPGRADED
    }

    /**
     * toString returns mName, so APP_LAUNCH_TRACE_NAME prints as app_launch; read name when the
     * constant identifier itself is needed.
     */
    enum class TraceNames(private val mName: String) {
        APP_LAUNCH_TRACE_NAME("app_launch"),
        ON_CREATE_TRACE_NAME("on_create"),
        ON_START_TRACE_NAME("on_start"),
        ON_RESUME_TRACE_NAME("on_resume"),
        FOREGROUND_TRACE_NAME("foreground_trace"),
        BACKGROUND_TRACE_NAME("background_trace");

        override fun toString(): String {
            return mName
        }
    }

    enum class EventType {
        UNINITIALIZED,
        SCREEN_TRACE,
        FLOW,
        STAGE,
        NETWORK,
        GAUGE,
        COUNTER,
        STORAGE,
        SESSION_TRACE,
        DB,
        WIDGET_FLOW,
        WIDGET_STAGE
    }

    enum class DashEvents (private val event: String){
        NETWORK_COUNT("network_count"),
        DB_COUNT("db_count");
        override fun toString(): String {
            return event
        }
    }

    /**
     * toString is not overridden here, so printing a constant gives SPLASH_ACTIVITY;
     * getActivityName returns the stored string, such as SplashActivity.
     */
    enum class ActivityNames(private val mName: String) {
        SPLASH_ACTIVITY("SplashActivity"),
        MAIN_ACTIVITY("MainActivity");

        fun getActivityName(): String {
            return mName
        }
    }

    enum class AppEntryModes {
        UNINITIALIZED,
        LAUNCHER,
        OTHER
    }
    enum class SessionStartKind {
        UNKNOWN,
        COLD,
        WARM_COLD,
        WARM,
        HOT
    }

    /**
     * The string passed in is private and no member reads it, so toString and name both still give
     * the constant name, e.g. UNKNOWN rather than unknown.
     */
    enum class AppState(private val appState: String){
        UNKNOWN("unknown"),
        INTERACTION_READY("INTERACTION_READY"),
        CONTENT_INTERACTION_READY("CONTENT_INTERACTION_READY")
    }

    enum class UiCreationMode {
        UNINITIALIZED,
        ON_CREATE_WITH_NULL_SAVED_INSTANCE,
        ON_CREATE_WITH_NON_NULL_SAVED_INSTANCE,
        ON_CREATED_SKIPPED
    }


    enum class InterruptionTypes {
        NONE,
        FG_EXTERNAL,
        FG_INTERNAL,
        BG,
        MULTIPLE
    }

    /**
     * Created once when the object is initialized, with its Timer taken from Clock.time at that
     * moment. As a StateFlow it keeps only the latest pair, and collectors may miss intermediate
     * values.
     */
    val appStateFlow = MutableStateFlow(Pair(AppState.UNKNOWN,Clock.time))

    enum class IsStartFromBackgroundState {
        UNINITIALIZED,
        TRUE,
        FALSE
    }

    /**
     * mName is public and is also returned by toString, so FRAMES_SLOW gives slowFrames either
     * way.
     */
    enum class CounterNames(val mName: String) {
        TRACE_EVENT_RATE_LIMITED("_trl"),
        DB_EVENT_RATE_LIMITED("_dbrl"),
        NETWORK_TRACE_EVENT_RATE_LIMITED("_ntrl"),
        TRACE_STARTED_NOT_STOPPED("_tsns"),
        FRAMES_TOTAL("totalFrames"),
        FRAMES_SLOW("slowFrames"),
        FRAMES_FROZEN("frozenFrames");

        override fun toString(): String {
            return mName
        }
    }

    /**
     * priority ranks the states, with USER_LOGIN_NEW at 2, above USER_LOGIN_EXIST at 1 and UNKNOWN
     * at 0; this order is the reverse of declaration order, so compare priority rather than
     * ordinal.
     */
    enum class PhonePeUserState(val priority: Int) {
        USER_LOGIN_NEW(2),
        USER_LOGIN_EXIST(1),
        UNKNOWN(0);
    }

}
