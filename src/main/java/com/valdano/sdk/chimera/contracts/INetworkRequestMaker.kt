/*
 * Runs a NetworkRequestData synchronously and returns its INetworkResponse.
 */
package com.valdano.sdk.chimera.contracts

interface INetworkRequestMaker {
    fun processSync(networkRequestData: NetworkRequestData): INetworkResponse
}
