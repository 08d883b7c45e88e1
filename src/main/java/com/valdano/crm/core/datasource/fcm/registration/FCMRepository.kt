/*
 * Registers this device's Firebase messaging token with a CRM backend. Callers get a token from
 * getTokenFromFirebase, which turns the Firebase task into a suspending call, and then pass it to
 * registerDevice. registerDevice picks a verified or unverified endpoint from the user's login
 * state and fills the path placeholders from the CRM profile. It then posts the device and app
 * details with the token and returns only whether the call succeeded.
 */
package com.valdano.crm.core.datasource.fcm.registration

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.network.request.DeviceInfoUpdateRequest
import com.valdano.crm.core.utility.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FCMRepository(
    private val context: Context,
    private val userInfoProvider: InfoProvider.UserInfo,
    private val networkContract: CRMNetworkContract,
    private val deviceInfoProvider: InfoProvider.DeviceInfo
) {

    suspend fun registerDevice(token: String): Boolean {
        Logger.debug(
            "registerDevice($token) called and User verified = ${userInfoProvider.isUserLoggedIn()}"
        )
        // The login state chooses both the endpoint and the flag passed to the network call.
        return callRegisterDevice(token, userInfoProvider.isUserLoggedIn())
    }

    private suspend fun callRegisterDevice(token: String, isWithLogin: Boolean): Boolean {

        // A logged-in user hits device/register with the flag true; otherwise the call goes to
        // device/unverified/register with it false.
        val networkResponse = networkContract.makeNetworkCall(
            context,
            CRMNetworkContract.RequestType.POST,
            replacePathParams(
                if (isWithLogin) "apis/{serviceNameSpace}/v1/device/register/appType/{clientAppIdentifier}"
                else "apis/{serviceNameSpace}/v1/device/unverified/register/appType/{clientAppIdentifier}"
            ),
            constructDeviceData(token),
            isWithLogin,
            false
        )

        return networkResponse.isSuccess
    }

    /**
     * Resumes exactly once, when the task completes: (token, null) on success, or (null, message)
     * on failure. A fallback message is used when the exception has none, so failures come back as
     * values rather than exceptions.
     */
    suspend fun getTokenFromFirebase(): Pair<String?, String?> = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.debug("FirebaseInstanceId task failed")
                val error = task.exception?.message ?: "firebase token fetch not successful"
                continuation.resume(Pair(null, error))
            } else {
                continuation.resume(Pair(task.result, null))
            }
        }
    }

    fun isUserVerified(): Boolean = userInfoProvider.isUserLoggedIn()

    private fun constructDeviceData(token: String): DeviceInfoUpdateRequest {
        return DeviceInfoUpdateRequest(
            deviceInfoProvider.getDeviceFingerPrint(),
            deviceInfoProvider.getOS(),
            deviceInfoProvider.getOsVersion(),
            deviceInfoProvider.getbrand(),
            deviceInfoProvider.getModel(),
            ZencastUtils.getAppName(context),
            ZencastUtils.getAppVersion(context),
            ZencastUtils.getAppVersionCode(context).toString(),
            token,
        )
    }

    /**
     * The profile is read on each call. For example, namespace "ns" and identifier "android" turn
     * the verified path into apis/ns/v1/device/register/appType/android.
     */
    private fun replacePathParams(url: String): String {
        return url
            .replace(
                "{serviceNameSpace}",
                CRMContractProvider.zencastProfile.serviceNameSpace
            )
            .replace(
                "{clientAppIdentifier}",
                CRMContractProvider.zencastProfile.clientAppTypeIdentifier
            )
    }

}
