/*
 * Declares one hook that receives a CoreManifest so registration can run.
 */
package com.valdano.bullhorn.api.core

import com.valdano.ncore.api.anchor.CoreManifest

interface BullhornAnchorRegistryContract {
    fun invokeRegistration(coreManifest: CoreManifest)
}
