package com.valdano.pv.core.provider.encryption

import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse

/**
 * PublicKey Params
 */
data class PVPublicKeyParams(
    val rawPublicKeyParams: String,
    val publicKeyResponse: PublicKeyForRequestEncryptionResponse,
)
