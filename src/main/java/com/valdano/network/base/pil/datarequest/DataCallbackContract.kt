/*
 * Supplies Gson plus suspend hooks that log analytics and decide completion, given a nullable
 * Retrofit response and error type.
 */
package com.valdano.network.base.pil.datarequest

import com.google.gson.Gson
import retrofit2.Response

interface DataCallbackContract {

    fun provideGson(): Gson

    suspend fun logNetworkAnalytics(response: Response<*>?, request: DataRequest, errorType: Int)

    suspend fun shouldCompleteRequest(
        response: Response<*>?,
        request: DataRequest,
        errorType: Int
    ): Boolean
}
