/*
 * Exposes a failure flag and a body that may be null.
 */
package com.valdano.sdk.chimera.contracts

import com.valdano.sdk.chimera.vault.response.KnEvaluateBulkResponse

interface INetworkResponse {
    fun getSuccessResponse(): KnEvaluateBulkResponse?
    fun isFailed(): Boolean
}
