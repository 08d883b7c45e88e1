/*
 * Core settings the SDK reads: the place model, the current user, the key batching size and
 * optional extra parameters.
 */
package com.valdano.sdk.chimera.contracts

import com.valdano.sdk.chimera.vault.models.ChimeraPlaceModel

interface ICoreConfig {
    val chimeraPlaceModel: ChimeraPlaceModel?
    val decryptedCurrentUser: String?
    val chimeraKeyBatchingSize: Int
    val additionalParams: Map<String, String>?
}
