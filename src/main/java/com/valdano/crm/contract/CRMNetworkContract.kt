/*
 * Abstracts CRM network access: connectivity check, server time, and a generic suspend request
 * returning NetworkResponse.
 */
package com.valdano.crm.contract

import android.content.Context

interface CRMNetworkContract {

    enum class RequestType(val type: String) {
        GET("GET"),
        PUT("PUT"),
        DELETE("DELETE"),
        POST("POST")
    }
    fun isNetworkConnected(context: Context): Boolean
    fun getCurrentServerTime(): Long
    suspend fun <T_Request> makeNetworkCall(context: Context, requestType: RequestType, suburl: String, requestBody: T_Request, tokenRequired : Boolean, shouldCompressRequest: Boolean): NetworkResponse

    /**
     * Success flag, nullable body and HTTP code arrive separately, so callers check each one.
     */
    data class NetworkResponse(val isSuccess: Boolean, val response: String?, val httpCode: Int)
}
