package com.valdano.kernel

import android.app.Application
import android.os.Looper
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.ServerTimeOffset
import com.valdano.realtime.ServerTime
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Server time: the offset between the server's clock and the device's is fetched from the base
 * host, applied to the time the app reads and kept for the network layer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class ServerTimeTest {

    // The server's clock runs three hours ahead of the device.
    private val serverAhead = TimeUnit.HOURS.toMillis(3)
    private fun serverNow() = System.currentTimeMillis() + serverAhead

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun offsetFromTheServer_isAppliedToServerTime() {
        // The Date header in HTTP form, as a server sends it.
        server.dispatcher = NetworkTestHost.signed {
            MockResponse().setHeaders(Headers.Builder().add("Date", Date(serverNow())).build())
        }
        val app: Application = RuntimeEnvironment.getApplication()
        KernelStart.start(app, server)

        ServerTime.getCurrentServerTime(app)

        // The fetch runs in the background; the Date header has whole seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (abs(ServerTime.getCurrentServerTime() - serverNow()) > 3_000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue(abs(ServerTime.getCurrentServerTime() - serverNow()) < 3_000)
        assertTrue(abs(ServerTimeOffset.getInstance().currentServerTime - serverNow()) < 3_000)
        assertEquals("HEAD", server.takeRequest(1, TimeUnit.SECONDS)?.method)
    }
}
