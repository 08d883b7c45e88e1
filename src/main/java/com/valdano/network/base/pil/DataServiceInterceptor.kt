/*
 * Suspend hooks that take a DataRequest, plus, for onCompleted, a possibly null response and an
 * error code; both return false by default.
 */
package com.valdano.network.base.pil

import com.valdano.network.base.pil.datarequest.DataRequest
import retrofit2.Response

interface DataServiceInterceptor {
    suspend fun intercept(request: DataRequest): Boolean = false
    suspend fun onCompleted(response: Response<*>?, errorType: Int, request: DataRequest): Boolean = false
}
