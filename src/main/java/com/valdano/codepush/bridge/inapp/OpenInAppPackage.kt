/*
 * Exposes OpenInAppModule and CheckBundleLoad to React Native as native modules, and supplies no
 * view managers.
 */
package com.valdano.codepush.bridge.inapp

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.valdano.codepush.bridge.inapp.ack.CheckBundleLoad

class OpenInAppPackage : ReactPackage {
    /**
     * Both modules are built fresh on each call and receive the given ReactApplicationContext.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            OpenInAppModule(reactContext),
            CheckBundleLoad(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
