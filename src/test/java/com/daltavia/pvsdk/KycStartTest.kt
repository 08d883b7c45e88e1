package com.daltavia.pvsdk

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import com.daltavia.pvsdk.bridge.PvSdkModule
import com.daltavia.pvsdk.bridge.PvSdkPackage
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.model.metadata.PVResultMetaData
import com.valdano.rn.JsSide
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.util.concurrent.atomic.AtomicReference

/**
 * startKyc as JS calls it: PvSdkModule opens KycActivity for a result with the workflow's metadata.
 * KycActivity asks Hilt for PhonePeVerifiedVM, which takes Guardian; Guardian's class initialiser
 * reads its hidden, emptied string table and throws, so the view model can't be made and the KYC
 * flow stops there (README, "Where the KYC flow stops").
 */
@RunWith(RobolectricTestRunner::class)
// the start's sandbox (AppStartTest)
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class KycStartTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { MockResponse().setBody("""{"success":true}""") }
        start()
    }

    init {
        // the app's hosts point at the test's server before the application is created
        BaseUrlChangeInterceptor.get().changeBaseUrl(server.url("/"))
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    @Test
    fun startKycOpensKycActivityWhichStopsAtGuardian() {
        val js = JsSide(RuntimeEnvironment.getApplication())
        val module = PvSdkPackage().createNativeModules(js).single() as PvSdkModule
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        js.onHostResume(host)

        // JS calls the module on its own thread
        NetworkTestHost.runOffMain { module.startKyc("KYC", "wf-1", "KYC_INTENT", "merchant-7", "ReviewDetails", "") }

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(KycActivity::class.java.name, started.intent.component!!.className)
        assertEquals("wf-1", (started.intent.getSerializableExtra("PV_META_DATA") as PVMetaData).workflowId)

        val error = assertThrows(Throwable::class.java) {
            Robolectric.buildActivity(KycActivity::class.java, started.intent).setup()
        }
        // Hilt's provider of the view model's Guardian: Guardian's class can't be initialised
        assertTrue(error.stackTraceToString(), generateSequence(error) { it.cause }.any { cause ->
            (cause is ExceptionInInitializerError || cause is NoClassDefFoundError) &&
                cause.stackTrace.any { it.methodName == "provideGuardian" }
        })
    }

    @Test
    fun kycResultForAWorkflowNoLongerStoredIsIgnored() {
        val module = PvSdkPackage().createNativeModules(JsSide(RuntimeEnvironment.getApplication())).single() as PvSdkModule
        val crash = AtomicReference<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash.set(e) }
        module.onActivityResult(null, 5639, Activity.RESULT_OK, Intent().putExtra("META", PVResultMetaData("wf-gone", "DONE")))
        runBlocking { TaskManager.taskIO.coroutineContext.job.children.forEach { it.join() } }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        assertNull(crash.get())
    }
}
