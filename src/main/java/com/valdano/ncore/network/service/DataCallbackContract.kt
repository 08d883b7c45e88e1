/*
 * Declares suspend hooks that take a possibly null Retrofit response, its DataRequest and an error
 * type, plus a Gson supplier.
 */
package com.valdano.ncore.network.service

import com.google.gson.Gson
import com.valdano.network.base.datarequest.DataRequest
import retrofit2.Response

interface DataCallbackContract {
    fun provideGson(): Gson
    suspend fun logNetworkAnalytics (response: Response<*>?, request: DataRequest, errorType: Int)
    suspend fun shouldCompleteRequest (response: Response<*>?, request: DataRequest, errorType: Int) : Boolean
}
