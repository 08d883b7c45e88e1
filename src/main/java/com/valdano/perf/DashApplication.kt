/*
 * Starts performance monitoring once per process and tracks app upgrades. initialize stores the
 * context and passes it to the gauge collector and the log sync manager. It then registers this
 * object for foreground/background changes and compares the stored version code with the installed
 * one. Later initialize calls do nothing, and background changes are only logged.
 */
package com.valdano.perf

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.api.internal.BackgroundDetector
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.gauges.GaugeCollector
import com.valdano.perf.sync.PerfLogSyncManager
import java.util.concurrent.atomic.AtomicBoolean

object DashApplication : BackgroundDetector.BackgroundStateChangeListener {

    var appContext: Context? = null
    var isPerfEnabledAtStart = false
    var isBGLaunch = false
    var buildTrack: String = "UNDEFINED"
    var isDashTestingEnabled = false
    private val dashInitialized = AtomicBoolean(false)

    fun initialize(appContext: Context) {
        // Only the first caller gets past this check; later calls do nothing, even with a
        // different context.
        if (dashInitialized.compareAndSet(false, true)) {
            DashApplication.appContext = appContext
            GaugeCollector.getInstance().setApplicationContext(appContext)
            PerfLogSyncManager.getInstance().initialize(appContext)

            // The context must be the Application itself, or this cast throws.
            BackgroundDetector.initialize(appContext as Application);
            BackgroundDetector.getInstance().addListener(this)
            isPerfEnabledAtStart = true
            checkAppUpgrade(appContext)
        }

    }

    private fun checkAppUpgrade(context: Context) {
        // For example, stored 12 and installed 13 resets the cold launch count and stores 13; an
        // equal or lower code changes nothing.
        if (DashSharedPref.versionCode < getVersionDetails(context).second) {
            DashSharedPref.resetColdLaunchCount()
            DashSharedPref.commitVersionCode(getVersionDetails(context).second)
        }
    }

    fun getVersionDetails(context: Context): Pair<String, Int> {
        return try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            val versionName = info.versionName
            // A null versionName gives version code 0, the same as a missing package.
            if (versionName == null) Pair("NA", 0) else Pair(versionName, info.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            Pair("NA", 0)
        }

    }

    override fun onBackgroundStateChanged(fgFromBG: Boolean) {
        DashLogger.debug { "onBackgroundStateChanged FG From BG $fgFromBG" }
    }

}
