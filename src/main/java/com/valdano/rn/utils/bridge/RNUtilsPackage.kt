/*
 * Package registered with React Native that contributes one native module and no views.
 */
package com.valdano.rn.utils.bridge

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * Provides [RNUtilsModule] to the react native context
 */
class RNUtilsPackage : ReactPackage {
    /**
     * A new module is built on each call and bound to the context passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return mutableListOf(RNUtilsModule(reactContext))
    }

    /**
     * The empty list keeps this package limited to a module.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }
}
