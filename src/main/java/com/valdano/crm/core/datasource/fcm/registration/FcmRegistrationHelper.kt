/*
 * Keeps this device's push token registered with the backend and reports each attempt to
 * analytics. checkAndRegisterFCMTokenIfNeeded runs on a background coroutine. It asks
 * checkCanAndShouldRegister whether a fresh registration is due, then either runs the no-argument
 * forceRegisterFCM or fetches the current token and re-registers only when it differs from the
 * stored one. The stored token and its app version code in crmConfig are shared state. Every
 * forced registration clears the token first and writes it back only after registerDevice
 * succeeds, so a failed attempt leaves it empty and the next check retries.
 */
package com.valdano.crm.core.datasource.fcm.registration

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.utility.Logger
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class FcmRegistrationHelper(
    private val context: Context,
    configProvider: CRMConfigProvider,
    private val analyticsManagerContract: AnalyticsManagerContract,
    private val networkContract: CRMNetworkContract,
    private val fcmRepository: FCMRepository
) {
    /**
     * Read once at construction; every read and write of the stored token and its app version goes
     * through this object.
     */
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig
    /**
     * Sends a GCM_REGISTRATION event carrying the token and the current verification state; the
     * token can be null when token generation reports success with a null first value.
     */
    private fun logFCMRelatedSuccessEvent(event: String, token: String?) {
        val gtmMap = HashMap<String, Any?>()
        gtmMap["gcmToken"] = token
        gtmMap["userVerified"] = fcmRepository.isUserVerified()
        analyticsManagerContract.sendEvent(
            "GCM_REGISTRATION",
            event,
            gtmMap,
            false
        )
    }

    /**
     * Same event shape as the success variant, but it carries a reason string instead of the
     * token.
     */
    private fun logFCMRelatedFailureEvent(event: String, reason: String) {
        val gtmMap = HashMap<String, Any?>()
        gtmMap["reason"] = reason
        gtmMap["userVerified"] = fcmRepository.isUserVerified()
        analyticsManagerContract.sendEvent(
            "GCM_REGISTRATION",
            event,
            gtmMap,
            false
        )
    }

    /**
     * Returns true only when the device is online and either no token is stored or the app version
     * code grew since the last success; for example, stored 41 and current 42 gives true, while
     * equal codes end in false.
     */
    private suspend fun checkCanAndShouldRegister(context: Context): Boolean {
        //If device is not online, no point trying further. it will get done later.
        if (!networkContract.isNetworkConnected(context)) {
            Logger.debug("Device is not online. No point trying GCM registration")
            return false
        }
        //If a registration was never done before, we must create a fresh registration
        if (crmConfig.getFcmToken().isNullOrEmpty()) {
            Logger.debug("GCM Registration was not complete before. Reattempt")
            return true
        }

        //If there was an app update post the last registration, we must create a fresh registration
        val currentAppVersionCode = ZencastUtils.getAppVersionCode(context)
        if (currentAppVersionCode > crmConfig.getLastFcmTokenAppVersion()) {
            Logger.debug("App was upgraded. Advising fresh registration.")
            return true
        }

        //If all these checks have passed, finally decide - based on a registration already existing or not.
        if (crmConfig.getFcmToken().isNullOrEmpty()) {
            if (!isGooglePlayServicesAvailable(context)) {
                Logger.error("Play Services are not available")
                return false
            }

            return true
        }
        Logger.debug("GCM Registration was already complete. Skipping it...")
        return false
    }

    /**
     * Plain inequality against the stored value, so a null or empty stored token counts as changed
     * for any fetched token.
     */
    private suspend fun isTokenChanged(token: String): Boolean {
        val storedToken = crmConfig.getFcmToken()
        return token != storedToken
    }

    /**
     * Any result code other than SUCCESS counts as unavailable, and that code is logged.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context).also {
            if (it != ConnectionResult.SUCCESS)
                Logger.debug("Play Services are not available: $it")
        }
        return resultCode == ConnectionResult.SUCCESS
    }

    suspend fun forceRegisterFCM(token: String?) {
        Logger.debug("forceRegisterGCM(token) called, token=$token")
        // Clearing first means that if fetching or registering fails below, the stored token stays
        // empty and checkCanAndShouldRegister will ask for a retry on the next check.
        crmConfig.putFcmToken("")

        // A null argument means fetching from Firebase; the pair's first value is the token, and a
        // null token ends the attempt with a skipped event.
        val currentToken = if (token == null) {
            val response = fcmRepository.getTokenFromFirebase().also { logFCMTokenGenerationEvent(it) }
            response.first ?: run {
                logFCMRelatedFailureEvent("skipped",
                    "empty_token_firebase")
                return
            }
        } else {
            token
        }

        logFCMRelatedSuccessEvent("initiated", currentToken)

        if (!fcmRepository.registerDevice(currentToken)) {
            Logger.debug("device register failed")
            logFCMRelatedFailureEvent("failure",
                "register_device_api_fail")
            return
        }

        Logger.debug("device register successful")
        // Token and version code are saved together only after the backend accepts, so the version
        // check compares against the build that last registered.
        crmConfig.putFcmToken(currentToken)
        crmConfig.putLastFcmTokenAppVersion(ZencastUtils.getAppVersionCode(context))
        logFCMRelatedSuccessEvent("success", currentToken)
    }

    /**
     * The stored token is cleared even when Play Services turn out to be missing and registration
     * is skipped.
     */
    suspend fun forceRegisterFCM() {
        Logger.debug("forceRegisterGCM() called")
        crmConfig.putFcmToken("")

        //Registration is needed only if play services are available
        if (!isGooglePlayServicesAvailable(context)) {
            logFCMRelatedFailureEvent("skipped",
                "no_google_services")
            return
        }

        forceRegisterFCM(null)
    }

    /**
     * A non-null second value is an error message and is logged as a failure; otherwise success is
     * logged with the first value as the token.
     */
    private fun logFCMTokenGenerationEvent(response: Pair<String?, String?>) {
        val errorMsg = response.second
        if (errorMsg != null)
            logFCMRelatedFailureEvent("FCM_TOKEN_GENERATION", errorMsg)
        else
            logFCMRelatedSuccessEvent("FCM_TOKEN_GENERATION", response.first)
    }

    /**
     * Returns at once; the work runs on TaskManager.taskHT, so callers get no result and outcomes
     * show only in logs and analytics.
     */
    fun checkAndRegisterFCMTokenIfNeeded() {
        TaskManager.taskHT.launch {
            if (checkCanAndShouldRegister(context)) {
                forceRegisterFCM()
            } else {
                // Offline returns quietly without an analytics event, since the check above also
                // answers false when offline.
                if (!networkContract.isNetworkConnected(context)) {
                    return@launch
                }
                val token =
                    fcmRepository.getTokenFromFirebase()
                        .also { logFCMTokenGenerationEvent(it) }.first ?: run {
                            logFCMRelatedFailureEvent(
                                "skipped",
                                "empty_token_firebase"
                            )
                            return@launch
                        }

                //check if token is changed or not
                if (isTokenChanged(token)) {
                    Logger.debug("forceRegisterGCM() called as token is changed")
                    logFCMRelatedSuccessEvent("re_register", token)
                    forceRegisterFCM(token)
                }
            }
        }
    }

}
