/*
 * Starts a phone-number hint picker and turns its activity result into a status and a
 * ten-character number. getPhoneNumber only launches the picker. The chosen number arrives later
 * through handleActivityResult, which the host activity must call from its own result callback.
 * Both steps pick the Identity API on API 34 and above, and the deprecated Credentials API below
 * that. They are tied together by the shared request code, so the extract and request paths must
 * agree on the same SDK check.
 */
package com.valdano.rn.deviceinfo.number

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsApi
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.valdano.rn.crashlytics.Crashlytics

object PhoneNumberProvider {
    enum class Status {
        SUCCESS,
        SEND_INTENT_FAILURE,
        INVALID_RESULT,
        CANCELED,
        OTHER_ACCOUNT,
        NO_HINTS_AVAILABLE,
        ACTIVITY_NOT_FOUND,
        UNKNOWN_FAILURE
    }

    /**
     * Every launch and the synthetic failure result use this code, and handleActivityResult
     * ignores any result that carries a different one.
     */
    private const val CREDENTIAL_PICKER_REQUEST_CODE: Int = 957920

    /**
     * Any exception raised while reading the picker result is recorded and turned into null, which
     * the caller reports as INVALID_RESULT.
     */
    private fun extractPhoneNumber(activity: Activity, data: Intent?): String? {
        return runCatching {
            val identityClient = Identity.getSignInClient(activity)
            identityClient.getPhoneNumberFromIntent(data)
        }.onFailure { error ->
            Crashlytics.recordException(Exception("PhoneNumberHint Result Fail", error))
        }.getOrNull()
    }

    /**
     * SUCCESS here means only that the request was started. The runCatching covers only
     * synchronous work, so on API 34+ a failure of the asynchronous hint task is reported later
     * through handleActivityResult instead of through this return value.
     */
    fun getPhoneNumber(activity: Activity): Status {
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                requestPhoneNumberHint(activity)
            } else {
                requestPhoneNumberHintLegacy(activity)
            }
            Status.SUCCESS
        }.onFailure { error ->
            Crashlytics.recordException(Exception("PhoneNumberHint Request Fail", error))
        }.getOrElse { error ->
            when (error) {
                is IntentSender.SendIntentException -> {
                    Status.SEND_INTENT_FAILURE
                }

                else -> {
                    Status.UNKNOWN_FAILURE
                }
            }
        }
    }

    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onSuccess: (status: Status, phoneNumber: String?) -> Unit,
        onFailure: (status: Status) -> Unit
    ) {
        // Results with other request codes are dropped, so a host can forward every activity
        // result here.
        if (requestCode != CREDENTIAL_PICKER_REQUEST_CODE) return
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A null from either extractor passes straight through the safe call, so both a
                // missing credential and a too-short number end as INVALID_RESULT.
                val phoneNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    extractPhoneNumber(activity, data)
                } else {
                    extractPhoneNumberLegacy(data)
                }?.sanitizePhoneNumber()
                if (phoneNumber == null) {
                    onFailure(Status.INVALID_RESULT)
                } else {
                    onSuccess(Status.SUCCESS, phoneNumber)
                }
            }

            Activity.RESULT_CANCELED -> onFailure(Status.CANCELED)

            CredentialsApi.ACTIVITY_RESULT_OTHER_ACCOUNT -> onFailure(Status.OTHER_ACCOUNT)

            CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE -> onFailure(Status.NO_HINTS_AVAILABLE)

            else -> onFailure(Status.UNKNOWN_FAILURE)
        }
    }

    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun requestPhoneNumberHint(activity: Activity) {
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        val identityClient = Identity.getSignInClient(activity)
        val task = identityClient.getPhoneNumberHintIntent(request)
        task.addOnSuccessListener { intent ->
            activity.startIntentSenderForResult(intent.intentSender, CREDENTIAL_PICKER_REQUEST_CODE, null, 0, 0, 0)
        }.addOnFailureListener { error ->
            Crashlytics.recordException(Exception("PhoneNumberHint Request Fail", error))
            // Sends a fake result to this activity under the picker's request code, so
            // handleActivityResult still runs. RESULT_FIRST_USER matches none of the named
            // branches and ends as UNKNOWN_FAILURE.
            activity.createPendingResult(
                CREDENTIAL_PICKER_REQUEST_CODE,
                Intent(),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            ).send(Activity.RESULT_FIRST_USER)
        }
    }

    @SuppressLint("VisibleForTests")
    @Suppress("DEPRECATION")
    private fun requestPhoneNumberHintLegacy(activity: Activity) {
        val credentialsClient = Credentials.getClient(activity)
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()
        val intent = credentialsClient.getHintPickerIntent(hintRequest)
        activity.startIntentSenderForResult(intent.intentSender, CREDENTIAL_PICKER_REQUEST_CODE, null, 0, 0, 0)
    }

    @Suppress("DEPRECATION")
    private fun extractPhoneNumberLegacy(data: Intent?): String? {
        // Returns null when there is no intent or no credential extra; the credential id holds the
        // picked number.
        val calledCredential: Credential? = data?.getParcelableExtra(Credential.EXTRA_KEY)
        return calledCredential?.id
    }

    /**
     * Removes only spaces, then keeps the last ten characters. For example "+00 123 456 7890"
     * becomes "+001234567890" and then "1234567890", while "123 45" leaves five characters and
     * returns null.
     */
    private fun String.sanitizePhoneNumber(): String? {
        val sanitizedPhoneNumber = this.replace(" ", "").takeLast(10)
        if (sanitizedPhoneNumber.length != 10) return null
        return sanitizedPhoneNumber
    }
}
