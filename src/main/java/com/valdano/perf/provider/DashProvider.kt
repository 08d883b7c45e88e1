/*
 * Hooks into process start-up through a content provider: Android calls attachInfo and then
 * onCreate on it before the app's own Application.onCreate. When performance monitoring is
 * enabled, the launch flow is registered and DashApplication is initialised. When it is disabled,
 * the context is recorded and DashApplication is flagged as disabled at start. The dashRegistered
 * flag lets both attachInfo and onCreate try to register, with only the first attempt having
 * effect. The data-access overrides do nothing.
 */
package com.valdano.perf.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.valdano.perf.DashApplication
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.traceFlow.AppLaunchTrace
import com.valdano.perf.util.Clock
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.ApplicationProcessState

import java.util.concurrent.atomic.AtomicBoolean

class DashProvider : ContentProvider() {
    private var appContext: Context? = null
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private val uiThreadHandler = Handler(Looper.getMainLooper())
    override fun attachInfo(context: Context?, info: ProviderInfo) {
        checkContentProviderAuthority()
        super.attachInfo(context, info)
        if (DashSharedPref.isPerformanceMonitoringEnabled(context!!)) {
            // this.context is only filled in by super.attachInfo, so this read must stay after
            // that call.
            appContext = this.context
            if (appContext == null) {
                DashInternalEventManager.logDashNullContext("NULL_CONTEXT", "context is null in attach")
                DashLogger.debug { "getContext() is null in attach, should try registering in app create" }
            } else {
                DashLogger.debug { "dash provider AppStartTrace" }
                appContext?.let {
                    registerAndStartLaunchFlow(it)
                }
            }
            // The process state is not known yet at attach time, so the session starts with the
            // unknown state.
            SessionManager.instance
                .updatePerfSession(ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN)
        } else {
            DashLogger.debug { "performance monitoring is disabled" }
            appContext?.let {
                DashApplication.appContext = it
                DashApplication.isPerfEnabledAtStart = false
            }
        }
    }

    /**
     * Set by compareAndSet, so the lifecycle callbacks and the launch runnable are registered at
     * most once per provider instance.
     */
    private val dashRegistered = AtomicBoolean(false)

    private fun registerAndStartLaunchFlow(appContext: Context) {
        DashLogger.debug { "registerAndStartLaunchFlow" }
        if(dashRegistered.compareAndSet(false,true)){
            AppStateNotifier.registerActivityLifecycleCallbacks(appContext)
            DashLogger.debug { "DashSSTest : DashProvider isProcessCreationNeeded" }
            AppStateNotifier.setSessionStartKind(true)

            val appLaunchTrace = AppLaunchTrace.getInstance()
                appLaunchTrace.registerActivityLifecycleCallbacks(appContext)
                // The start runnable is posted rather than run directly, so it executes after the
                // main thread finishes its current work.
                uiThreadHandler.post(AppLaunchTrace.StartFromBackgroundRunnable(appLaunchTrace))
        }
    }

    override fun onCreate(): Boolean {
        DashLogger.debug { "App woken up, lets see if FG launch or aggressive mode slot or just the periodic wakeup" }
        context?.let { context ->
            assignPreDashInitKeys(context)
            if (DashSharedPref.isPerformanceMonitoringEnabled(context)) {
                // A null appContext means attachInfo did not register, so registration happens
                // here instead. A repeat call is still stopped by dashRegistered.
                if (appContext == null) {
                    DashLogger.debug { "registering in on create" }
                    registerAndStartLaunchFlow(context)
                }
                DashApplication.initialize(context)
            } else {
                DashApplication.appContext = context
                DashApplication.isPerfEnabledAtStart = false
            }
        }
        return false
    }

    private fun assignPreDashInitKeys(appContext: Context) {
        try {
            val applicationInfo: ApplicationInfo = appContext.packageManager.getApplicationInfo(
                appContext.packageName,
                PackageManager.GET_META_DATA
            )
            // metaData is null when the app declares no meta-data. The resulting exception is
            // caught below, which leaves both keys unset.
            val bundle = applicationInfo.metaData
            val buildTrack = bundle.getString("dashBuildTrack")
            // getBoolean returns false when the key is absent.
            val testingEnabled = bundle.getBoolean("dashTestingEnabled")
            buildTrack?.let {
                DashLogger.debug { "Committing buildTrack as $it " }
                DashApplication.buildTrack = it
            }
            DashLogger.debug { "Committing testingEnabled as $testingEnabled " }
            DashApplication.isDashTestingEnabled = testingEnabled
        } catch (e: Exception) {
            DashLogger.error { "Exception in committing Pre Dash Init Keys ${e.message}" }
        }
    }

    private fun checkContentProviderAuthority() {}

    /**
     * The provider serves no data: queries and type lookups return null, and writes report zero
     * rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        /**
         * Captured once, when the companion object is first initialised.
         */
        val APP_START_TIME: Timer = Clock.time
    }
}
