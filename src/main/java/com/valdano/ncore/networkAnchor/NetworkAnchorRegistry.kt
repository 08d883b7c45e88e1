/*
 * At application start, hands the manifest object to NetworkAnchorIntegration, which must happen
 * before any anchor callback is dispatched.
 */
package com.valdano.ncore.networkAnchor

import android.content.Context
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig

object NetworkAnchorRegistry {
     fun onApplicationCreated(context: Context, coreConfig: CoreConfig) {

        //Initilise the Anchor Manager
        NetworkAnchorIntegration.initialiseSyncManager(
            PhonePeManifest
        )
    }

}
