/*
 * Singleton that hooks this module's anchor factory into a core manifest; invokeRegistration,
 * required by the contract, only forwards to registerAnchorFactory.
 */
package com.valdano.appandroid.bullhorn.anchor

import com.valdano.bullhorn.api.core.BullhornAnchorRegistryContract
import com.valdano.ncore.api.anchor.CoreManifest

object BullhornAnchorRegistry: BullhornAnchorRegistryContract {
    fun registerAnchorFactory(coreManifest: CoreManifest) {
        // Each call builds and registers a new AnchorFactoryImpl, whose constructor runs
        // registerConstraints.
        coreManifest.registerAnchorFactory(
            com.valdano.appandroid.bullhorn.anchor.AnchorFactoryImpl()
        )
    }

    override fun invokeRegistration(coreManifest: CoreManifest) {
        registerAnchorFactory(coreManifest)
    }
}
