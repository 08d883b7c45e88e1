package com.valdano.rn.deviceinfo.guardian

import android.content.Context
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The guard's join to the app: Guardian can't be created here (its tables are
 * emptied), so GuardianHelper records that and the app goes on with a generated fingerprint.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: GuardianHelper and the device info preferences keep their first state
@Config(application = KernelTestApplication::class, instrumentedPackages = ["com.valdano.rn.deviceinfo.guardian"])
class GuardianHelperTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { MockResponse().setBody("""{"listed":true}""") }
        start()
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    /** What MainApplication.onCreate does: launch GuardianHelper.init on the task thread. */
    private fun startGuard(context: Context) = NetworkTestHost.await(NetworkTestHost.async {
        runBlocking { TaskManager.taskHT.launch { GuardianHelper.init(context) }.join() }
    })

    private fun call(context: Context) = NetworkTestHost.await(NetworkTestHost.async {
        runBlocking {
            NetworkRequestBuilder(context).subUrl("apis/orders/v1/list").httpMethod(HttpRequestType.GET)
                .tokenRequired(false).build().processSync()
        }
    }).also { assertTrue(it.response, it.isSuccess) }

    @Test
    fun startLaunchesInitWhichGoesOnWithoutTheGuard() {
        val context = RuntimeEnvironment.getApplication()
        startGuard(context)
        assertFalse(runBlocking { GuardianHelper.isRooted() })
        assertTrue(GuardianHelper.getFingerprint()!!.matches(Regex("""([0-9a-f-]{36}\.){3}[0-9a-f-]{36}""")))
    }

    @Test
    // a sandbox apart from the test above, so that the first start here finds nothing stored
    @Config(instrumentedPackages = ["com.valdano.rn.deviceinfo.guardian", "com.valdano.rn.deviceinfo.prefs"])
    fun everyCallCarriesTheStoredFingerprintAlsoAfterARestart() {
        val context = NetworkTestHost.start(server)
        startGuard(context)
        call(context)
        call(context)
        // a restart: the process (and GuardianHelper's memory) is gone, the preferences stay
        GuardianHelper::class.java.getDeclaredField("FINGERPRINT").apply { isAccessible = true }.set(null, null)
        startGuard(context)
        call(context)

        val stored = context.getSharedPreferences("CACHE_DEVICE_ID", Context.MODE_PRIVATE)
            .getString("device_guard_fingerprint", null)!!
        assertTrue(stored.matches(Regex("""([0-9a-f-]{36}\.){3}[0-9a-f-]{36}""")))
        assertEquals(List(3) { stored }, List(3) { server.takeRequest().getHeader("FINGERPRINT") })
    }
}
