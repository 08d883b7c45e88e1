package com.valdano.pv.core.helper.otp.autoread

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import androidx.core.content.ContextCompat

/**
 * Written from its caller (OTPHurdleBottomSheetVM): reads the OTP from incoming SMS broadcasts and
 * hands the first match of autoReadRegex to the callback.
 */
class OtpReceiver(
    private val context: Context,
    private val autoReadRegex: String,
    private val callback: OtpCallback
) : OtpListener {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Telephony.Sms.Intents.getMessagesFromIntent(intent)?.forEach { sms ->
                Regex(autoReadRegex).find(sms.messageBody ?: return@forEach)?.value?.let {
                    callback.onOtpReceived(it)
                    return
                }
            }
        }
    }

    override fun start() {
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun stop() {
        context.unregisterReceiver(receiver)
    }
}
