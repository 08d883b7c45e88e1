package com.daltavia.react

import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import com.daltavia.react.core.DefaultReactPackages
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.ReactChoreographer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The React host's package list, in the app (MainApplication from the manifest): every package is
 * made and makes its modules and view managers as React's module registry asks for them, and no two
 * modules take the same name (React refuses a second module of a name).
 */
@RunWith(RobolectricTestRunner::class)
// one sandbox with the other tests that load the native key stand-in (it binds to one class loader):
// AppStartTest, MapSetUpTest, DorteVexModuleTest
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
class DefaultReactPackagesTest {

    @Test
    fun everyPackageMakesItsModulesAndViewManagers() {
        // as the React host's ReactInstanceManager does when it is built (the animated module needs it)
        ReactChoreographer.initialize()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())

        val moduleNames = DefaultReactPackages.getPackages().flatMap { reactPackage ->
            reactPackage.createViewManagers(context)
            // a TurboReactPackage makes its modules only one by one, by the names its module infos give
            val modules = if (reactPackage is TurboReactPackage) {
                reactPackage.reactModuleInfoProvider.reactModuleInfos.keys.map { reactPackage.getModule(it, context)!! }
            } else reactPackage.createNativeModules(context)
            modules.map { it.name }
        }
        assertEquals(moduleNames.distinct(), moduleNames)
        assertTrue(moduleNames.containsAll(listOf("Task", "SECURITY", "Api", "ScopedAsyncStorage", "KycTimer", "InAppConfigBridge")))
    }
}
