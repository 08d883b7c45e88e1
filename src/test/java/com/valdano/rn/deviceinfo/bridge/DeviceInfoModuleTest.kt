package com.valdano.rn.deviceinfo.bridge

import android.app.Activity
import android.content.Context
import android.os.Build
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.rn.ShadowArguments
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** JS's DEVICE_INFO: the device getters, the phone-number pick, the guard's context and fingerprint. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class, shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"])
class DeviceInfoModuleTest {

    private fun ask(call: (Promise) -> Unit): Any? {
        val latch = CountDownLatch(1)
        var answer: Any? = null
        call(PromiseImpl({ answer = it.firstOrNull(); latch.countDown() }, { answer = it.toList(); latch.countDown() }))
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return answer
    }

    @Test
    fun answersJs() {
        val app = RuntimeEnvironment.getApplication()
        val context = ReactApplicationContext(app)
        val module = DeviceInfoPackage().createNativeModules(context).single() as DeviceInfoModule

        assertEquals("DEVICE_INFO", module.name)
        assertEquals(Build.BRAND, ask(module::getBrandName))
        assertEquals(Build.MODEL, ask(module::getModelName))
        assertEquals(Locale.getDefault().toString(), ask(module::getLocale))
        assertEquals("", ask(module::getCarrier))
        val deviceId = ask(module::getDeviceId) as String
        assertEquals(deviceId, ask(module::getDeviceId))
        assertEquals(JavaOnlyMap.of("status", "ACTIVITY_NOT_FOUND"), ask { module.getPhoneNumber(it) })
        // the pick: the hint picker is asked for, and its result (here: the user backs out) reaches JS
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(activity)
        assertEquals(JavaOnlyMap.of("status", "CANCELED"), ask {
            runBlocking { module.getPhoneNumber(it).join() }
            context.onActivityResult(activity, 957920, Activity.RESULT_CANCELED, null)
        })

        assertEquals("{}", ask { module.getGuardianContext(true, it) })
        val fingerprint = ask { module.getGuardianFingerprint(it) }
        assertEquals(app.getSharedPreferences("CACHE_DEVICE_ID", Context.MODE_PRIVATE)
            .getString("device_guard_fingerprint", null), fingerprint)
    }
}
