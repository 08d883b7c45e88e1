/*
 * Forwards application lifecycle hooks to Core. The anchor step registers AnchorFactoryImpl with
 * the manifest before Core's own factory, and the post-create step registers start-up tasks before
 * Core.onApplicationCreated.
 */
package com.daltavia

import android.content.Context
import com.daltavia.anchor.AnchorFactoryImpl
import com.valdano.Core
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig
import com.valdano.phonepecore.userStateAnchor.startup.RegisterAppStartUpTasks

object FosApplicationFramework {
    fun registerAnchorFactory() {
        PhonePeManifest.registerAnchorFactory(AnchorFactoryImpl())
        Core.registerAnchorFactory()
    }

    fun onBeforeApplicationCreate() {
        Core.onBeforeApplicationCreate()
    }

    fun onApplicationCreated(context: Context, coreConfig: CoreConfig) {
        RegisterAppStartUpTasks.onApplicationCreated(context)
        Core.onApplicationCreated(context, coreConfig)
    }
}
