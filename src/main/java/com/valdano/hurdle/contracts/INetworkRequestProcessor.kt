/*
 * Declares one suspending network call taking a sub-URL, HTTP method, optional path parameters and
 * body, returning a NetworkResponse.
 */
package com.valdano.hurdle.contracts

import com.valdano.hurdle.network.NetworkResponse
import com.valdano.hurdle.util.HttpMethod

interface INetworkRequestProcessor {
    /**
     * Omitted configs mean token required, no mailbox, checksum kept and no retry.
     */
    suspend fun <T_Request> makeNetworkRequest(
        subUrl: String,
        httpMethod: HttpMethod,
        pathParams: HashMap<String, String>? = null,
        requestBody: T_Request? = null,
        tokenConfig: NetworkTokenConfig = NetworkTokenConfig(),
        mailboxConfig: NetworkMailboxConfig = NetworkMailboxConfig(),
        extraConfig: NetworkExtraConfig = NetworkExtraConfig()
    ): NetworkResponse
}
