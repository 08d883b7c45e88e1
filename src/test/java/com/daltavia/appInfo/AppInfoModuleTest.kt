package com.daltavia.appInfo

import android.app.Application
import com.daltavia.appInfo.bridge.AppInfoPackage
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS reads AppInfo's constants: the app version split into its parts, and the bundle config name
 * that the host loads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInfoModuleTest {

    @Test
    fun constantsGiveTheVersionParts() {
        val module = AppInfoPackage().createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication())).single()
        assertEquals("AppInfo", module.name)
        val constants = (module as com.facebook.react.bridge.BaseJavaModule).constants!!
        assertEquals(listOf("3", "7", "5", "3.7.5"), listOf("APP_VERSION_MAJOR", "APP_VERSION_MINOR", "APP_VERSION_PATCH", "APP_VERSION").map { constants[it] })
        assertEquals("AppBundleConfig", constants["BUNDLE_CONFIG_NAME"])
    }
}
