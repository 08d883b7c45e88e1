package com.valdano.codepush

import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.codepush.bridge.inapp.ack.CheckBundleLoad
import com.valdano.ncore.network.KernelTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * JS's BUNDLE_LOAD.loadBundle(type) is the bundle's answer to the host's ping: the host's
 * listener for that type hears it once; other types and repeats are ignored. (The module is
 * built as its package, OpenInAppPackage, builds it.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class BundleLoadAckTest {

    @Test
    fun theHostHearsItsBundleOnce() {
        val app = RuntimeEnvironment.getApplication()
        val acks = LinkedBlockingQueue<String>()
        AckReceiverHelper().register(app, "nucleus", object : IAckReceiver {
            override fun ackReceivedFromBundle(type: String) {
                acks.add(type)
            }
        })
        val module = CheckBundleLoad(ReactApplicationContext(app))
        assertEquals("BUNDLE_LOAD", module.name)

        module.loadBundle("another-bundle")
        assertNull(next(acks))
        module.loadBundle("nucleus")
        assertEquals("nucleus", next(acks))
        module.loadBundle("nucleus")
        assertNull(next(acks))
    }

    private fun next(acks: LinkedBlockingQueue<String>): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return acks.poll(500, TimeUnit.MILLISECONDS)
    }
}
