package com.daltavia.react

import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import com.daltavia.react.core.DefaultReactPackages
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The React host's package list, in the app (MainApplication from the manifest): every package is
 * made and makes its modules and view managers, and no two modules take the same name (React refuses
 * a second module of a name).
 */
@RunWith(RobolectricTestRunner::class)
// one sandbox with the other tests that load the native key stand-in (it binds to one class loader):
// AppStartTest, MapSetUpTest, DorteVexModuleTest
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
class DefaultReactPackagesTest {

    @Test
    fun everyPackageMakesItsModulesAndViewManagers() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())

        val packages = DefaultReactPackages.getPackages()
        val moduleNames = packages.flatMap { reactPackage ->
            reactPackage.createViewManagers(context)
            reactPackage.createNativeModules(context).map { it.name }
        }
        assertEquals(moduleNames.distinct(), moduleNames)
        assertTrue(moduleNames.containsAll(listOf("Task", "SECURITY", "Api", "ScopedAsyncStorage", "KycTimer")))
    }
}
