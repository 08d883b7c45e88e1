/*
 * Fetches keystore public keys asynchronously for an anchor name, reporting the outcome through
 * the callback's success or error method.
 */
package com.valdano.network.pil.interceptors.encryption

import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse

/**
 * @suppress
 */
interface IKeystoreRepository {
    fun fetchKeystorePublicKeysAsync(
        callback: ResponseCallback<PublicKeyForRequestEncryptionResponse, Any>,
        anchorName: String
    )
}
