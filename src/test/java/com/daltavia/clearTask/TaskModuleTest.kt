package com.daltavia.clearTask

import android.app.Activity
import android.content.Context
import com.daltavia.MainActivity
import com.daltavia.clearTask.bridge.TaskModule
import com.daltavia.clearTask.bridge.TaskPackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.sharedprefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * JS's Task module: getCurrentUser gives the stored user, a user swap wipes the session's data but
 * keeps the user, and logout clears the session and starts MainActivity again.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel and CRM keep the first application they see
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge", "com.daltavia.clearTask"]
)
class TaskModuleTest {

    private val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication

    @Test
    fun userSwapKeepsTheUserAndLogoutRestartsTheApp() {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        app.startCrm()
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        coreConfig.setCurrentUser("encrypted-agent-7")
        coreConfig.setTokenValid(true)
        Prefs.setPref(app, "lastNotification", "n-1", "NOTIFICATION_PREF")
        val context = ReactApplicationContext(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(activity)
        val module = TaskPackage().createNativeModules(context).single() as TaskModule
        assertEquals("Task", module.name)

        val answers = mutableListOf<Any?>()
        module.getCurrentUser(PromiseImpl({ answers.add(it.first()) }, { answers.add("rejected") }))
        assertEquals("encrypted-agent-7", answers.last())

        module.userSwapNativeCleanUp(PromiseImpl({ answers.add(it.first()) }, { answers.add("rejected") }))
        val end = System.currentTimeMillis() + 10_000
        while (answers.size < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(true, answers.last())
        assertFalse(coreConfig.isTokenValid())
        assertEquals("encrypted-agent-7", coreConfig.getEncryptedCurrentUser())
        assertTrue(app.getSharedPreferences("NOTIFICATION_PREF", Context.MODE_PRIVATE).all.isEmpty())

        coreConfig.setTokenValid(true)
        module.logoutTask("encrypted-agent-7")
        assertNull(coreConfig.getEncryptedCurrentUser())
        assertFalse(coreConfig.isTokenValid())
        assertEquals("encrypted-agent-7", coreConfig.getForceLogoutUserId())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
