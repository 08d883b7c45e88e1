package com.daltavia.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever's broadcast and hands the retrieved message text to the listener.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    private var listener: ((String?) -> Unit)? = null

    fun setListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        // A timeout (the retriever waits five minutes) brings no message.
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            listener?.invoke(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE))
        }
    }
}
