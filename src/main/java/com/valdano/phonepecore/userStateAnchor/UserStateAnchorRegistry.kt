package com.valdano.phonepecore.userStateAnchor

import android.content.Context
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig

/**
 * A registry class which registers mandatory initialisers that are required to initialise
 * different anchors to return relevant callbacks when different types of updates are being
 * notified.
 *
 */
object UserStateAnchorRegistry {

    /**
     * Initialise all required integrations for different anchors so that
     * anchors are initialised when relevant callbacks are being received.
     */
    fun onApplicationCreated(context: Context, coreConfig: CoreConfig) {
        // Must run before any user-change event arrives, since the integration's config and
        // manifest are unset until this call.
        LoginStateAnchorIntegration.initialise(
            coreConfig,
            PhonePeManifest
        )
    }
}
