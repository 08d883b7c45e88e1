/*
 * Maps the suspend DataServiceInterceptor methods onto plain synchronous overrides, so subclasses
 * written without coroutines implement interceptInSync and onCompletedInSync.
 */
package com.valdano.ncore.network.service.interceptor

import com.valdano.network.base.datarequest.DataRequest
import retrofit2.Response

open class MinimalJavaDataServiceInterceptor : DataServiceInterceptor {

    override suspend fun intercept(request: DataRequest): Boolean {
        return interceptInSync(request)
    }

    /**
     * There is no usable default here: a subclass reached through intercept without overriding
     * this method throws an exception.
     */
    protected open fun interceptInSync(request: DataRequest): Boolean {
        throw UnsupportedOperationException()
    }


    override suspend fun onCompleted(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean {
        return onCompletedInSync(response, errorType, request)
    }

    protected open fun onCompletedInSync(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean {
        return false
    }
}
