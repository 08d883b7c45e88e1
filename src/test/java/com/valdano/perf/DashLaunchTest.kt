package com.valdano.perf

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.metrics.traceFlow.AppLaunchTrace
import com.valdano.perf.provider.DashProvider
import com.valdano.perf.util.DashConstants.IsStartFromBackgroundState
import com.valdano.perf.v1.ApplicationProcessState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Performance monitoring starts from its content provider (as the manifest declares it), gated by its
 * preference, and traces the cold launch, the app going to the background and the warm return.
 */
@RunWith(RobolectricTestRunner::class)
class DashLaunchTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("dashSDKConfig", Context.MODE_PRIVATE)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** As the host installs a provider of its own package: attached with the application as its context. */
    private fun startProvider() {
        val info = app.packageManager.resolveContentProvider("com.fos.dashprovider", 0)!!
        (Class.forName(info.name).getDeclaredConstructor().newInstance() as DashProvider).attachInfo(app, info)
    }

    @Test
    fun providerGatedByPreferenceTracesColdLaunchBackgroundAndWarmReturn() {
        prefs.edit().putBoolean("performanceMonitoringEnabled", false).commit()
        startProvider()
        assertFalse(DashApplication.isPerfEnabledAtStart)

        prefs.edit().putBoolean("performanceMonitoringEnabled", true).commit()
        startProvider()
        assertTrue(DashApplication.isPerfEnabledAtStart)

        // Cold launch: the first activity is created before the provider's posted check runs.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IsStartFromBackgroundState.FALSE, AppLaunchTrace.getInstance().isStartFromBackgroundState)
        activity.start().resume()
        waitFor { AppStateNotifier.appState == ApplicationProcessState.FOREGROUND && !AppStateNotifier.isColdStart }
        val coldSession = SessionManager.instance.perfSession().sessionId

        activity.pause().stop()
        assertEquals(ApplicationProcessState.BACKGROUND, AppStateNotifier.appState)

        // Warm return: back in the foreground under a new app-state session.
        activity.restart().start().resume()
        waitFor { SessionManager.instance.perfSession().sessionId != coldSession }
        assertEquals(ApplicationProcessState.FOREGROUND, AppStateNotifier.appState)
        assertNotEquals(coldSession, SessionManager.instance.perfSession().sessionId)
    }
}
