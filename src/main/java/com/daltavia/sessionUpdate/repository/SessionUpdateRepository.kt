/*
 * Fills OTP requests with the phone number and profile type stored in the "APP_PREF" preferences,
 * then passes them to SessionUpdateNetworkService. Nothing here writes those keys, so they must be
 * stored before either call is made. verifyOtp adds the caller's otp, token and workflow id to the
 * stored values.
 */
package com.daltavia.sessionUpdate.repository

import android.content.Context
import com.daltavia.network.core.sessionUpdate.models.SourceType
import com.daltavia.network.core.sessionUpdate.models.VerifyOtpRequestBody
import com.daltavia.sessionUpdate.network.SessionUpdateNetworkService
import com.valdano.network.base.response.NetworkResponse
import com.valdano.sharedprefs.Prefs

object SessionUpdateRepository {
    private val PROFILE_TYPE_KEY = "PROFILE_TYPE_KEY"
    /**
     * Unlike PROFILE_TYPE_KEY, this key is public, so other code can read or write the same
     * preference.
     */
    val PHONE_NUMBER_KEY = "PHONE_NUMBER_KEY"
    suspend fun requestOtp(context: Context): NetworkResponse {
        // Both reads pass an empty default; the stored values are read fresh on each call.
        val phoneNumber = Prefs.getPrefString(context, PHONE_NUMBER_KEY, "", "APP_PREF")
        val profileType = Prefs.getPrefString(context, PROFILE_TYPE_KEY, "", "APP_PREF")
        return SessionUpdateNetworkService.requestOtp(
            context = context,
            phoneNumber = phoneNumber,
            profileType = profileType
        )
    }

    suspend fun verifyOtp(
        context: Context,
        otp: String,
        token: String,
        workflowId: String?
    ): NetworkResponse {
        // These values are read again here rather than kept from requestOtp, so they reflect the
        // preferences at verify time.
        val phoneNumber = Prefs.getPrefString(context, PHONE_NUMBER_KEY, "", "APP_PREF")
        val profileType = Prefs.getPrefString(context, PROFILE_TYPE_KEY, "", "APP_PREF")
        // sourceType is always PHONEPE_VERIFIED, and workflowId may be null; both are passed
        // through unchanged.
        val body = VerifyOtpRequestBody(
            phoneNumber = phoneNumber,
            otp = otp,
            token = token,
            profileType = profileType,
            sourceType = SourceType.PHONEPE_VERIFIED,
            workflowId = workflowId
        )
        return SessionUpdateNetworkService.verifyOtp(
            context = context,
            verifyOtpRequestBody = body
        )
    }
}
