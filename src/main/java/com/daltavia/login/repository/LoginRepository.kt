/*
 * Runs a two-step OTP phone login through the valdano network layer. loginInitiate posts the phone
 * number with "SMS" as the channel to the initiate endpoint. verifyOtp posts the phone number, the
 * entered code and a caller-supplied OTP token to the login endpoint. Both calls send type "OTP",
 * profile "ACE_OTP" and the device id, and build a POST with tokenRequired(false). Only verifyOtp
 * adds a Guardian client context and marks its body encrypted.
 */
package com.daltavia.login.repository

import android.content.Context
import com.valdano.network.base.request.NetworkRequest
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator

class LoginRepository(private val context: Context) {

    suspend fun loginInitiate(phoneNumber: String): NetworkResponse {
        // The device id is looked up again on every call and sent as the device fingerprint.
        val deviceId = DeviceIdGenerator.getInstance(context).getDeviceId()
        val payload = LoginInitiatePayload(
            "OTP",
            "ACE_OTP",
            deviceId,
            phoneNumber,
            "SMS"
        )
        val request: NetworkRequest = NetworkRequestBuilder(context)
            .httpMethod(HttpRequestType.POST)
            .subUrl("apis/legion/v2/auth/login/initiate")
            .tokenRequired(false)
            .body(payload)
            .build()
        // The NetworkResponse is returned unparsed, so the caller must check its status and read
        // its body.
        return request.processSync()
    }

    suspend fun verifyOtp(phoneNumber: String, otp: String, otpToken: String): NetworkResponse {
        val deviceId = DeviceIdGenerator.getInstance(context).getDeviceId()
        val clientContext = GuardianHelper.getGuardianContext(context)
        val payload = LoginVerifyPayload(
            type = "OTP",
            heimdallProfile = "ACE_OTP",
            deviceFingerprint = deviceId,
            clientContext = clientContext,
            phoneNumber = phoneNumber,
            otp = otp,
            token = otpToken
        )
        val request: NetworkRequest = NetworkRequestBuilder(context)
            .httpMethod(HttpRequestType.POST)
            .subUrl("apis/legion/v2/auth/login")
            .tokenRequired(false)
            .body(payload)
            .encrypted(true)
            .build()
        return request.processSync()
    }

    companion object
}
