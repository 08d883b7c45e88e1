package com.valdano.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.rn.utils.bridge.RNUtilsModule
import com.valdano.rn.utils.bridge.RNUtilsPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** JS reads the build constants from the RNUtils module that RNUtilsPackage makes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class RnUtilsBridgeTest {

    @Test
    fun rnUtilsGivesJsTheReleaseBuildConstants() {
        val module = RNUtilsPackage().createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()))
            .single() as RNUtilsModule

        assertEquals("RNUtils", module.name)
        assertEquals(mapOf("buildType" to "release", "isDebug" to false), module.constants)
    }
}
