/*
 * Contract for fetching the keystore public keys as a raw network response.
 */
package com.valdano.pv.core.repository.core

import com.valdano.network.base.pil.response.NetworkResponse

interface IPVCoreNetworkRepository {

    suspend fun fetchKeyStorePublicKeys() : NetworkResponse

}
