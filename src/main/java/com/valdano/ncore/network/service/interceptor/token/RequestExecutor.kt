package com.valdano.ncore.network.service.interceptor.token

import com.valdano.network.base.datarequest.DataRequest

/**
 * Used by the [RequestDispatcher] to execute a particular request.
 */

interface RequestExecutor {
    /**
     * Returning normally means success, and failures are signalled by exception type.
     */
    suspend fun executeRequest(requestToExecute: DataRequest)
}
