/*
 * Implements the CRM network contract on top of the app's request builder. Server time comes from
 * RNCrmContract and connectivity from NetworkUtil. Each network call becomes a
 * NetworkRequestBuilder request with retry enabled, and its outcome is copied into a
 * CRMNetworkContract.NetworkResponse. Any sub-URL on the unverified device registration path is
 * answered locally, without a request.
 */
package com.valdano.rn.crm.impl

import android.content.Context

import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.rn.crm.contract.RNCrmContract

class CRMNetworkContractImpl(
    private val rnCrmContract: RNCrmContract,
    private val networkUtil: NetworkUtil
) : CRMNetworkContract {

    override fun getCurrentServerTime(): Long {
        return rnCrmContract.getServerTime()
    }

    override fun isNetworkConnected(context: Context): Boolean {
        return networkUtil.isNetworkConnected()
    }

    override suspend fun <T_Request> makeNetworkCall(
        context: Context,
        requestType: CRMNetworkContract.RequestType,
        suburl: String,
        requestBody: T_Request,
        tokenRequired: Boolean,
        shouldCompressRequest: Boolean
    ): CRMNetworkContract.NetworkResponse {
        // Unverified device registration is not sent; it is reported as a bad request
        if (suburl.contains("apis/zencast/v1/device/unverified/register/appType/"))
            // The match is a substring check, so it catches this path with any app type appended.
            // Callers get a failed response with code 400 and no body.
            return CRMNetworkContract.NetworkResponse(false, null, 400)

        // The contract's request type string is mapped through HttpRequestType.from.
        // shouldCompressRequest is not applied to this builder.
        val networkResponse = NetworkRequestBuilder(context)
            .httpMethod(HttpRequestType.from(requestType.type))
            .subUrl(suburl)
            .body(requestBody)
            .tokenRequired(tokenRequired)
            .retry()
            .build()
            .processSync()

        // Success flag, raw response and HTTP code are copied over unchanged. Callers must check
        // isSuccess themselves, because nothing is thrown on failure.
        return CRMNetworkContract.NetworkResponse(
            networkResponse.isSuccess, networkResponse.response, networkResponse.httpResponseCode
        )
    }


}
