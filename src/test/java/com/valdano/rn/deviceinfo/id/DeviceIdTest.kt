package com.valdano.rn.deviceinfo.id

import android.content.Context
import android.os.Build
import android.util.Base64
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The device id that a call without a session carries (encrypted under the shipped key): made by
 * DeviceIdGenerator from the ANDROID_ID and the board, hardware and serial, and kept in its
 * preferences.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the generator keeps the first id it makes for the process
@Config(application = KernelTestApplication::class, instrumentedPackages = ["com.valdano.rn.deviceinfo.id"])
class DeviceIdTest {

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { MockResponse().setBody("""{"listed":true}""") }
        start()
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    private fun encoded(part: String) =
        Base64.encodeToString(part.toByteArray(), Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)

    @Test
    fun callsCarryTheIdMadeFromTheAndroidIdAndKeptInItsPreferences() {
        val context = NetworkTestHost.start(server)
        repeat(2) {
            val response = NetworkTestHost.await(NetworkTestHost.async {
                runBlocking {
                    NetworkRequestBuilder(context).subUrl("apis/orders/v1/list").httpMethod(HttpRequestType.GET)
                        .tokenRequired(false).build().processSync()
                }
            })
            assertTrue(response.response, response.isSuccess)
        }

        val sent = (1..2).map { NetworkTestHost.decrypt(server.takeRequest().getHeader("X-Device-Fingerprint")!!) }
        val stored = context.getSharedPreferences("CACHE_DEVICE_ID", Context.MODE_PRIVATE).getString("CACHE_DEVICE_ID", null)
        assertEquals(listOf(stored, stored), sent)
        assertTrue(sent[0], sent[0].startsWith("5e1f0c2a9b7d4e31" + encoded(Build.BOARD) + "-" + encoded(Build.HARDWARE) + "-"))
    }
}
