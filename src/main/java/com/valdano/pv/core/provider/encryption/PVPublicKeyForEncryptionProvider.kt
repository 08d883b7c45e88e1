/*
 * Reads the request-encryption JSON string from the network config and parses it with Gson into a
 * public-key response. It returns that response paired with the raw string only when the response
 * reports success and carries both a client id and a public key. Gson is obtained through the lazy
 * wrapper only once a non-empty string is present.
 */
package com.valdano.pv.core.provider.encryption

import com.google.gson.Gson
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.pv.core.config.PVNetworkConfig

import dagger.Lazy

/**
 * PublicKeyForEncryption data provider
 * Provide the PublicKey for encryption Config
 */
class PVPublicKeyForEncryptionProvider(
    private val gson: Lazy<Gson>,
    private val networkConfig: PVNetworkConfig,
) {
    fun providePublicKeyForEncryptionParams(): PVPublicKeyParams? {
        // Fetch Request Parameter Encryption data
        val requestEncryptionParams =
            networkConfig.getRequestEncryptionParams().takeIf { !it.isNullOrEmpty() }

        // Null and empty strings both skip parsing entirely.
        requestEncryptionParams?.let {

            // Convert raw params to public key response
            val publicKeyResponse =
                gson.get()
                    .fromJson(requestEncryptionParams, PublicKeyForRequestEncryptionResponse::class.java)

            publicKeyResponse?.let {
                if (publicKeyResponse.isSuccess &&
                    publicKeyResponse.data?.clientId != null &&
                    publicKeyResponse.data?.publicKey != null
                ) {
                    // Provide Params
                    return PVPublicKeyParams(
                        rawPublicKeyParams = requestEncryptionParams,
                        publicKeyResponse = publicKeyResponse,
                    )
                }
            }
        }

        // Reached on empty input, a null parse result, or an unsuccessful or incomplete response.
        return null
    }
}
