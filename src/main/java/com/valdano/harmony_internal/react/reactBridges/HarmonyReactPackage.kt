package com.valdano.harmony_internal.react.reactBridges

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The native modules of Harmony's own JS context: the data-provider bridge and the message handler that the
 * common code and the use-case bundles report through. No views.
 */
class HarmonyReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(InputDataBridge(reactContext), JSMessageHandlerBridge(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
