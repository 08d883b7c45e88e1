package com.daltavia

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.daltavia.crm.db.CrmDatabase
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.realtime.ServerTime
import com.valdano.rn.analytics.db.model.AnalyticsEntity
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import java.io.File
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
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
 * and runs its onCreate, then MainActivity opens. Logged out, the Compose login is shown and the
 * analytics events queued earlier are pushed; logged in, the device is validated, the micro-app host
 * opens with the AppBundleConfig bundle and MainActivity finishes, CRM hears APP_STARTED (its
 * database cleaned) and nirvana's default workflows run (its garbage collector). The server's clock
 * is read as the activity starts.
 */
@RunWith(RobolectricTestRunner::class)
// one sandbox with the other tests that load the native key stand-in (it binds to one class loader):
// MapSetUpTest, DorteVexModuleTest
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    /** The analytics events that reach the ingestion call. */
    private val ingested = CopyOnWriteArrayList<String>()

    /** How far the server's clock is ahead of the device's. */
    @Volatile
    private var serverClockAhead = Duration.ZERO

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            // the server-time read: a HEAD call to the base host, read from the Date header
            if (request.method == "HEAD") return@signed MockResponse()
                .setHeader("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plus(serverClockAhead)))
            when (request.requestUrl!!.encodedPath) {
                "/apis/dp-ingestion-api/ingestion/v1/bulk" -> ingested += request.body.readUtf8()
                "/apis/keystore/v2/keys/client/ANDROID_ACE/latest" -> return@signed MockResponse().setBody(NetworkTestHost.shippedKeyParams)
            }
            MockResponse().setBody("""{"success":true}""")
        }
        start()
    }

    // the app's hosts point at the test's server before the application is created
    private val coreConfig = NetworkTestHost.serve(server)

    private val app = RuntimeEnvironment.getApplication()

    init {
        // a passed back-off (unset, the close time reads as the clock at its read, after pushEvents'
        // own clock read, and the push can be skipped)
        coreConfig.nextValidCircuitCloseTime = 0L
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    @Test
    fun aLoggedOutUserSeesTheLogin() {
        assertTrue(app is MainApplication)
        serverClockAhead = Duration.ofDays(1)
        // automatic date and time on, else the validator's blocker shows and clears the kernel's settings
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        // the validator's verdict outlives a test in this sandbox: this device's is NONE
        runBlocking { AppValidator.validateDevice(app).join() }
        // an event queued by an earlier session
        NetworkTestHost.runOffMain {
            runBlocking {
                CoreSingletonModule.getInstance(app).provideCoreDataBase().analyticsDao()
                    .insertEvent(AnalyticsEntity("queued-1", "ppe_ace_app", "QUEUED_VISIT", "v1", "0", "queued-1", mapOf()))
            }
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertFalse(activity.isFinishing)
        assertTrue(app.getString(R.string.ace_sign_in) in texts(activity.window.decorView))
        // the queued events are pushed
        NetworkTestHost.await(NetworkTestHost.async { while (ingested.none { "QUEUED_VISIT" in it }) Thread.sleep(10) })
        // the server's clock (a day ahead) is read as the activity starts; then read again set right (it outlives the test)
        NetworkTestHost.await(NetworkTestHost.async { while (ServerTime.getCurrentServerTime() - System.currentTimeMillis() < 86_000_000) Thread.sleep(10) })
        serverClockAhead = Duration.ZERO
        ServerTime.getCurrentServerTime(app)
        NetworkTestHost.await(NetworkTestHost.async { while (ServerTime.getCurrentServerTime() - System.currentTimeMillis() > 60_000) Thread.sleep(10) })
    }

    @Test
    fun aLoggedInUserIsValidatedAndGoesToTheMicroAppHost() {
        coreConfig.setCurrentUser("encrypted-agent-7")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        // a CRM kill switch older than 90 days
        val crm = CrmDatabase.getInstance(app)
        NetworkTestHost.runOffMain {
            crm.cRMKillswitchDao.insertWithReplace(CRMKillswitch("PERPETUAL", ServerTime.getCurrentServerTime() - 100 * 86_400_000L,
                "c-old", null, true, null, null, null))
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == ReactMicroAppActivity::class.java.name }
        assertEquals("AppBundleConfig", started.getStringExtra("appUniqueId"))
        assertTrue(activity.isFinishing)
        NetworkTestHost.await(NetworkTestHost.async {
            while (AppValidator.appValidationFlow.value == AppValidator.AppBlockerType.NONE) Thread.sleep(10)
        })
        assertEquals(AppValidator.AppBlockerType.DEVELOPER_OPTIONS_BLOCKER, AppValidator.appValidationFlow.value)
        // CRM hears APP_STARTED and cleans its database
        NetworkTestHost.await(NetworkTestHost.async { while (crm.cRMKillswitchDao.getKillswitchData()!!.isNotEmpty()) Thread.sleep(10) })
        // nirvana's default workflows: its garbage collector removes an installed-apps folder that no
        // micro-app owns (the app opened again, in case this start's collector ran before the folder was made)
        val stale = File(activity.nirvanaObjectFactory.get().config.filesAppsDirectoryAbsolutePath, "stale-app").apply { mkdirs() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        NetworkTestHost.await(NetworkTestHost.async { while (stale.exists()) Thread.sleep(10) })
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
