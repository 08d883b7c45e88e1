package com.valdano

import android.content.Context
import com.valdano.ncore.anchor.AnchorFactoryImpl
import com.valdano.ncore.integration.serialization.GsonIntegration
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.networkAnchor.NetworkAnchorRegistry
import com.valdano.ncore.preference.CoreConfig
import com.valdano.phonepecore.userStateAnchor.UserStateAnchorRegistry
import com.valdano.ui.state.PhonePeApplicationState

/**
 * The kernel's start: its anchor factory joins the manifest; before the application is created the
 * serialization adapter anchors are opened to Gson and the application state is registered; once
 * it is created the application state, the network anchors and the user state anchors are
 * initialised with the core config.
 */
object Core {

    fun registerAnchorFactory() {
        PhonePeManifest.registerAnchorFactory(AnchorFactoryImpl())
    }

    fun onBeforeApplicationCreate() {
        GsonIntegration.initialiseSerializationAdapters(PhonePeManifest)
        PhonePeManifest.registerPhonePeApplicationState(PhonePeApplicationState())
    }

    fun onApplicationCreated(context: Context, coreConfig: CoreConfig) {
        PhonePeManifest.getPhonePeApplicationState()
            .initializePhonePeApplicationState(coreConfig, PhonePeManifest, context)
        NetworkAnchorRegistry.onApplicationCreated(context, coreConfig)
        UserStateAnchorRegistry.onApplicationCreated(context, coreConfig)
    }
}
