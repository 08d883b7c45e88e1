package com.daltavia.kycTimer

import android.app.Application
import android.os.Looper
import com.daltavia.kycTimer.bridge.KycTimerModule
import com.daltavia.kycTimer.bridge.KycTimerPackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * JS's KycTimer: startKycTimer(ms) stores the duration and counts it down, getTimeLeft gives what
 * is left, stopKycTimer ends it at 0.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KycTimerModuleTest {

    @Test
    fun timerCountsDownAndStops() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = KycTimerPackage().createNativeModules(context).single() as KycTimerModule
        assertEquals("KycTimer", module.name)
        val left = mutableListOf<Any?>()
        fun timeLeft(): Any? {
            module.getTimeLeft(PromiseImpl({ left.add(it.first()) }, { left.add("rejected") }))
            return left.last()
        }

        module.startKycTimer(10_000)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000))
        assertEquals(7_000.0, timeLeft() as Double, 1_000.0)

        module.stopKycTimer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0.0, timeLeft())
    }
}
