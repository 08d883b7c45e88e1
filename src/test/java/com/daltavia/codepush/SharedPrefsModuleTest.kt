package com.daltavia.codepush

import android.os.Looper
import com.daltavia.codepush.internal.bridge.auth.SharedPrefsPackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * JS's SHARED_PREFS_AUTH keeps the stored auth: apply saves it, getKey reads it back, remove
 * clears it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class SharedPrefsModuleTest {

    private val answers = LinkedBlockingQueue<Any>()
    /** A promise settles once, so each call gets its own. */
    private fun promise() = PromiseImpl({ args -> answers.add(args.firstOrNull() ?: "null") }, { args -> answers.add("rejected ${args.toList()}") })

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun authIsSavedReadAndRemoved() {
        val context = ReactApplicationContext(NetworkTestHost.start(server))
        val module = SharedPrefsPackage().createNativeModules(context).single()
        assertEquals("SHARED_PREFS_AUTH", module.name)
        val prefs = module as com.daltavia.codepush.internal.bridge.auth.SharedPrefsModule
        val auth = """{"token":"tok-9","refresh_token":"ref-9"}"""

        NetworkTestHost.runOffMain { prefs.apply("AUTH", auth, promise()) }
        assertEquals(true, next())
        NetworkTestHost.runOffMain { prefs.getKey("AUTH", promise()) }
        assertEquals(auth, next())
        NetworkTestHost.runOffMain { prefs.remove("AUTH", promise()) }
        assertEquals(true, next())
        NetworkTestHost.runOffMain { prefs.getKey("AUTH", promise()) }
        assertEquals("null", next())
    }

    /** Calls come from the bridge's thread; the answers come back on the main thread. */
    private fun next(): Any {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            answers.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no answer")
    }
}
