package com.daltavia.serverTime

import android.os.Looper
import com.daltavia.serverTime.bridge.ServerTimeModule
import com.daltavia.serverTime.bridge.ServerTimePackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.ServerTimeOffset
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * JS's ServerTime: updateOffset reads the server's clock (a MockWebServer two hours ahead of the
 * device), and getServerTime then answers with the server's time; the offset is kept for the
 * network layer too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class ServerTimeModuleTest {

    private val serverAhead = TimeUnit.HOURS.toMillis(2)
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun updateOffsetThenGetServerTimeGivesTheServersClock() {
        server.dispatcher = NetworkTestHost.signed {
            MockResponse().setHeaders(Headers.Builder().set("Date", Date(System.currentTimeMillis() + serverAhead)).build())
        }
        val context = ReactApplicationContext(NetworkTestHost.start(server))
        val module = ServerTimePackage().createNativeModules(context).single() as ServerTimeModule

        module.updateOffset()
        var answer: String? = null
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            module.getServerTime(PromiseImpl({ answer = it.first() as String }, {}))
            if (abs(answer!!.toLong() - System.currentTimeMillis() - serverAhead) < 3_000 &&
                abs(ServerTimeOffset.getInstance().currentServerTime - System.currentTimeMillis() - serverAhead) < 3_000) return
            Thread.sleep(10)
        }
        assertTrue("server time $answer", false)
    }
}
