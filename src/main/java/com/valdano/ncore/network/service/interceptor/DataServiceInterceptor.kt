/*
 * Hooks around a DataRequest: intercept runs before it, defaulting to false, and onCompleted runs
 * with its response and error type.
 */
package com.valdano.ncore.network.service.interceptor

import com.valdano.network.base.datarequest.DataRequest
import retrofit2.Response

interface DataServiceInterceptor {

    suspend fun intercept(request: DataRequest): Boolean {
        return false
    }

    suspend fun onCompleted(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean
}
