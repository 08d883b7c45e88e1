package com.valdano.pv.core.helper.otp.autoread

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Written from its caller (OTPHurdleBottomSheetVM): reads the OTP through the SMS Retriever API and
 * hands the first match of autoReadRegex to the callback.
 */
class OtpRetriever(
    private val context: Context,
    private val autoReadRegex: String,
    private val callback: OtpCallback
) : OtpListener {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
                Regex(autoReadRegex).find(message)?.value?.let { callback.onOtpReceived(it) }
            } else {
                callback.onError("PV_OTP_AUTO_READ_FAILED", hashMapOf("STATUS_CODE" to status.statusCode))
            }
        }
    }

    override fun start() {
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED
        )
        SmsRetriever.getClient(context).startSmsRetriever().addOnFailureListener {
            callback.onError("PV_OTP_AUTO_READ_FAILED", hashMapOf("ERROR_MESSAGE" to it.toString()))
        }
    }

    override fun stop() {
        context.unregisterReceiver(receiver)
    }
}
