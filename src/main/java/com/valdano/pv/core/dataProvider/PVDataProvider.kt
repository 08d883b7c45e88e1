/*
 * Reads the encryption public key params and the app id from the two injected sources, returning
 * an empty string whenever a source yields null.
 */
package com.valdano.pv.core.dataProvider

import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.provider.encryption.PVPublicKeyForEncryptionProvider

class PVDataProvider(private val encryptionParamsProvider: PVPublicKeyForEncryptionProvider,
private val networkConfig: PVNetworkConfig
) : IPVDataProvider {
    override fun getPublicKeyForRequestEncryption(): String {
        return encryptionParamsProvider.providePublicKeyForEncryptionParams()?.rawPublicKeyParams ?: ""
    }

    fun getAppId(): String {
        // The result is empty when no header config was saved.
        return networkConfig.getCommonHeaderConfig()?.appId ?: ""
    }
}
