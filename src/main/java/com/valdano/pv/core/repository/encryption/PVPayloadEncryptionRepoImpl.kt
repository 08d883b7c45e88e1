/*
 * Refreshes the stored request-encryption parameters from the network and passes the resulting
 * public key to a callback. A successful fetch is saved to network config with the current time,
 * and the key is then read back through the encryption provider. On failure the provider is read
 * anyway, so any previously stored parameters are still used. The async entry point runs the fetch
 * on the IO task scope.
 */
package com.valdano.pv.core.repository.encryption

import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.network.pil.interceptors.encryption.IKeystoreRepository
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.provider.encryption.PVPublicKeyForEncryptionProvider
import com.valdano.pv.core.repository.core.IPVCoreNetworkRepository
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

internal class PVPayloadEncryptionRepoImpl(
    private val coreRepo: IPVCoreNetworkRepository,
    private val networkConfig: PVNetworkConfig,
    private val encryptionProvider: PVPublicKeyForEncryptionProvider
) : IKeystoreRepository {

    suspend fun fetchKeyStorePublicKeys(callback: ResponseCallback<PublicKeyForRequestEncryptionResponse, Any>?) : Boolean {
        val networkResponse = coreRepo.fetchKeyStorePublicKeys()
        if(networkResponse.isSuccess) {
            // If the call succeeds but has no response body, nothing is saved and the callback is
            // never called.
            networkResponse.response?.let { response ->
                networkConfig.savePVRequestEncryptionParams(requestEncryptionParams = response)
                networkConfig.savePVRequestEncryptionPublicKeyUpdateTime(lastUpdated = System.currentTimeMillis())
                val result = encryptionProvider.providePublicKeyForEncryptionParams()
                result?.let { encryptionResponse ->
                    callback?.onSuccess(encryptionResponse.publicKeyResponse)
                } ?: callback?.onSuccess(null)
            }
        } else {
            // Reads whatever parameters were stored before, so a failed fetch can still return an
            // older key, or null if none was stored.
            val result = encryptionProvider.providePublicKeyForEncryptionParams()
            result?.let { encryptionResponse ->
                callback?.onSuccess(encryptionResponse.publicKeyResponse)
            } ?: callback?.onSuccess(null)
        }
        // Returns only the network status. It does not show whether a key was available.
        return networkResponse.isSuccess
    }

    override fun fetchKeystorePublicKeysAsync(
        callback: ResponseCallback<PublicKeyForRequestEncryptionResponse, Any>,
        anchorName: String
    ) {
        TaskManager.taskIO.launch {
            // Passing a null callback keeps the fetch from reporting, so the outer callback gets
            // exactly one onSuccess below, whatever the fetch returned.
            this@PVPayloadEncryptionRepoImpl.fetchKeyStorePublicKeys(callback = null)
                .let { _ ->
                    run {
                        val result = encryptionProvider.providePublicKeyForEncryptionParams()
                        result?.let { encryptionResponse ->
                            callback.onSuccess(encryptionResponse.publicKeyResponse)
                        } ?: callback.onSuccess(null)
                    }
                }
        }
    }

}
