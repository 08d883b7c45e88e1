package com.daltavia.security

import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS's SECURITY.isRooted after the app's start ran GuardianHelper.init: Guardian can't be created
 * here, so the root answer stays unset and JS hears false.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class, instrumentedPackages = ["com.daltavia.security"])
class SecurityModuleTest {

    @Test
    fun isRootedAnswersFalse() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { GuardianHelper.init(app) }
        val module = SecurityPackage().createNativeModules(ReactApplicationContext(app)).single() as SecurityModule
        val latch = CountDownLatch(1)
        var answer: Any? = null
        module.isRooted(PromiseImpl({ answer = it.firstOrNull(); latch.countDown() }, { latch.countDown() }))
        latch.await(10, TimeUnit.SECONDS)
        assertEquals("SECURITY", module.name)
        assertEquals(false, answer)
    }
}
