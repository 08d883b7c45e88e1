/*
 * Supplies the key-request string the interceptor uses, plus a keystore repository.
 */
package com.valdano.network.pil.interceptors.encryption

/**
 * @suppress
 */
interface ICoreRequestEncryptionInterceptorConfiguration {

    fun getKeyRequestEncryptionParams(): String

    fun getKeystoreRepository(): IKeystoreRepository
}
