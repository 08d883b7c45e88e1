/*
 * Gives the encryption interceptor two inputs: a public-key string taken from the data provider
 * and the keystore repository it was built with.
 */
package com.valdano.pv.core.interceptor.core

import com.valdano.network.pil.interceptors.encryption.ICoreRequestEncryptionInterceptorConfiguration
import com.valdano.network.pil.interceptors.encryption.IKeystoreRepository
import com.valdano.pv.core.dataProvider.IPVDataProvider

class PVCoreRequestInterceptorConfig(
    private val dataProvider: IPVDataProvider,
    private val keystoreRepo: IKeystoreRepository
) : ICoreRequestEncryptionInterceptorConfiguration {
    /**
     * Asks the provider again on every call, so a changed key takes effect without rebuilding this
     * object.
     */
    override fun getKeyRequestEncryptionParams(): String
        = dataProvider.getPublicKeyForRequestEncryption()
    override fun getKeystoreRepository(): IKeystoreRepository
        = keystoreRepo

}
