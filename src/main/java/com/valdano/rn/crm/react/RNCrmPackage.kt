/*
 * Registers five native modules with React Native, each built with the same application context,
 * and supplies no view managers.
 */
package com.valdano.rn.crm.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.valdano.rn.crm.react.inapp.InAppModule
import com.valdano.rn.crm.react.inbox.InboxModule
import com.valdano.rn.crm.react.inbox.InboxSyncModule
import com.valdano.rn.crm.react.inbox.InboxToolbarModule
import com.valdano.rn.crm.react.interstitial.InterstitialModule

class RNCrmPackage : ReactPackage {
    /**
     * Each call builds new module instances, and React Native exposes each to JavaScript under the
     * name its getName returns.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<ReactContextBaseJavaModule> {
        return listOf(
            InboxModule(reactContext),
            InboxSyncModule(reactContext),
            InboxToolbarModule(reactContext),
            InterstitialModule(reactContext),
            InAppModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // No native views are exposed, so the list is empty.
        return emptyList()
    }
}
