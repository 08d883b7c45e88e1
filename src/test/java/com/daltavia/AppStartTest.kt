package com.daltavia

import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start as the launcher starts it: Robolectric creates MainApplication from the manifest
 * and runs its onCreate, then MainActivity opens. Logged out, the Compose login is shown; logged in,
 * the device is validated, the micro-app host opens with the AppBundleConfig bundle and MainActivity
 * finishes.
 */
@RunWith(RobolectricTestRunner::class)
// one sandbox with the other tests that load the native key stand-in (it binds to one class loader):
// MapSetUpTest, DorteVexModuleTest
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            MockResponse().setBody("""{"success":true}""")
        }
        start()
    }

    init {
        // the app's hosts point at the test's server before the application is created
        BaseUrlChangeInterceptor.get().changeBaseUrl(server.url("/"))
    }

    private val app = RuntimeEnvironment.getApplication()

    private val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()

    init {
        CoreSingletonModule.getInstance(app).provideContext().getSharedPreferences("network_config", Context.MODE_PRIVATE)
            .edit().putString("checksum_key", NetworkTestHost.CHECKSUM_KEY).commit()
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    @Test
    fun aLoggedOutUserSeesTheLogin() {
        assertTrue(app is MainApplication)
        // the validator's verdict outlives a test in this sandbox: this device's is NONE
        runBlocking { AppValidator.validateDevice(app).join() }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertFalse(activity.isFinishing)
        assertTrue(app.getString(R.string.ace_sign_in) in texts(activity.window.decorView))
    }

    @Test
    fun aLoggedInUserIsValidatedAndGoesToTheMicroAppHost() {
        coreConfig.setCurrentUser("encrypted-agent-7")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == ReactMicroAppActivity::class.java.name }
        assertEquals("AppBundleConfig", started.getStringExtra("appUniqueId"))
        assertTrue(activity.isFinishing)
        NetworkTestHost.await(NetworkTestHost.async {
            while (AppValidator.appValidationFlow.value == AppValidator.AppBlockerType.NONE) Thread.sleep(10)
        })
        assertEquals(AppValidator.AppBlockerType.DEVELOPER_OPTIONS_BLOCKER, AppValidator.appValidationFlow.value)
    }

    /** The text of every Compose node on the screen. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
