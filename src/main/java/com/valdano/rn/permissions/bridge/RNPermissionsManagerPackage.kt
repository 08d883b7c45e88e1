/*
 * Registers RNPermissionsManagerModule with React Native; a host app adds this package to its
 * package list to make the module reachable from JS.
 */
package com.valdano.rn.permissions.bridge

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class RNPermissionsManagerPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext) =
        mutableListOf<NativeModule>(RNPermissionsManagerModule(reactContext))

    /**
     * The package contributes no views, so it returns an empty list.
     */
    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
