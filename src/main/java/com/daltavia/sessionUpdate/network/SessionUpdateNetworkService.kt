/*
 * Sends the OTP "send" and "verify" requests for a session update. Both are POST calls to the base
 * URL from NetworkPrefConstants, sent at normal priority and marked as needing a token. Each
 * method builds its request with NetworkRequestBuilder and hands the caller whatever processSync
 * returns.
 */
package com.daltavia.sessionUpdate.network

import android.content.Context
import com.daltavia.network.core.sessionUpdate.models.OtpRequestBody
import com.daltavia.network.core.sessionUpdate.models.VerifyOtpRequestBody
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel

object SessionUpdateNetworkService {

    suspend fun requestOtp(
        context: Context,
        phoneNumber: String,
        profileType: String
    ): NetworkResponse {
        // The phone number and profile type go in as given; reading them from stored preferences
        // is left to the caller.
        val otpRequestBody = OtpRequestBody(phoneNumber, profileType)

        // The base URL is read again on every call, so a change to the stored URL affects the next
        // request.
        val request = NetworkRequestBuilder(context).baseUrl(NetworkPrefConstants.getBaseUrl())
            .httpMethod(HttpRequestType.POST)
            .subUrl("apis/merchant-onboarding/v3/fos-app/otp/send")
            .priority(PriorityLevel.PRIORITY_TYPE_NORMAL)
            .body(otpRequestBody).tokenRequired(true)
            .build()
        return request.processSync()
    }

    suspend fun verifyOtp(
        context: Context,
        verifyOtpRequestBody: VerifyOtpRequestBody
    ): NetworkResponse {
        // The body comes fully built from the caller; only the path differs from requestOtp.
        val request = NetworkRequestBuilder(context).baseUrl(NetworkPrefConstants.getBaseUrl())
            .httpMethod(HttpRequestType.POST)
            .subUrl("apis/merchant-onboarding/v3/fos-app/otp/verify")
            .priority(PriorityLevel.PRIORITY_TYPE_NORMAL)
            .body(verifyOtpRequestBody).tokenRequired(true)
            .build()
        return request.processSync()
    }
}
