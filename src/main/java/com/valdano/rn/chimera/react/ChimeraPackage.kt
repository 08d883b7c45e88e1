package com.valdano.rn.chimera.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.valdano.rn.chimera.react.bridge.ChimeraCallbackModule
import com.valdano.rn.chimera.react.bridge.ChimeraConfigSyncModule

/**
 * Registers the Chimera modules with React Native: ChimeraConfigSync, which JS asks to sync config
 * keys, and ChimeraCallback, which names the event the synced configs arrive with.
 */
class ChimeraPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<ReactContextBaseJavaModule> {
        return listOf(
            ChimeraConfigSyncModule(reactContext),
            ChimeraCallbackModule(reactContext)
        )
    }

    /**
     * No native views are exposed, so an empty list is returned.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
