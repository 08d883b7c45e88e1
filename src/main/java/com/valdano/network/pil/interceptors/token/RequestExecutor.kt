/*
 * Contract for running a DataRequest as a suspending call.
 */
package com.valdano.network.pil.interceptors.token

import com.valdano.network.base.pil.datarequest.DataRequest

interface RequestExecutor {
    suspend fun executeRequest(requestToExecute : DataRequest)
}
