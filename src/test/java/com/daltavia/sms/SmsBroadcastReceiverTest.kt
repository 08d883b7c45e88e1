package com.daltavia.sms

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.valdano.pv.core.util.safeRegisterReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The OTP screen registers the receiver for the SMS Retriever's broadcast: a retrieved SMS reaches
 * its listener, a timeout brings nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmsBroadcastReceiverTest {

    @Test
    fun aRetrievedSmsReachesTheListenerAndATimeoutDoesNot() {
        val context = RuntimeEnvironment.getApplication()
        val messages = mutableListOf<String?>()
        val receiver = SmsBroadcastReceiver()
        context.safeRegisterReceiver(receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), true)
        receiver.setListener { messages += it }

        fun retrieved(status: Int, message: String?) = context.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        )
        retrieved(CommonStatusCodes.SUCCESS, "<#> 48213 is your login OTP FA+9qCX9VSu")
        retrieved(CommonStatusCodes.TIMEOUT, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("<#> 48213 is your login OTP FA+9qCX9VSu"), messages)
    }
}
