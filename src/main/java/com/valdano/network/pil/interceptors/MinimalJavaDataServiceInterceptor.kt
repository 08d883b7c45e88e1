/*
 * Bridges the suspending DataServiceInterceptor hooks to plain blocking methods, so subclasses can
 * override them without coroutines.
 */
package com.valdano.network.pil.interceptors

import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.datarequest.DataRequest
import retrofit2.Response

open class MinimalJavaDataServiceInterceptor : DataServiceInterceptor {
    override suspend fun intercept(request: DataRequest): Boolean = interceptInSync(request)
    /**
     * Subclasses must override this, because the default throws NullPointerException and so fails
     * every intercept call.
     */
    protected open fun interceptInSync(request: DataRequest): Boolean {
        throw NullPointerException()
    }

    override suspend fun onCompleted(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        return onCompletedInSync(response, errorType, request)
    }

    protected open fun onCompletedInSync(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        return false
    }
}
