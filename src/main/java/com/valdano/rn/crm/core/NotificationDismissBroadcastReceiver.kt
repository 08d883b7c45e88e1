/*
 * Receives notification dismiss broadcasts and hands intents that carry extras to
 * NotificationActionProcessor. getIntent builds the explicit intent, but the caller's bundle must
 * include an "action" extra for anything to happen.
 */
package com.valdano.rn.crm.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationDismissBroadcastReceiver : Hilt_NotificationDismissBroadcastReceiver() {

    @Inject
    lateinit var notificationActionProcessor: NotificationActionProcessor

    override fun onReceive(context: Context, intent: Intent?) {
        // This must come first, since the Hilt base class injects notificationActionProcessor
        // here.
        super.onReceive(context, intent)
        if (intent?.extras != null) {
            notificationActionProcessor.process(context, intent)
        }
    }

    companion object {
        fun getIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, NotificationDismissBroadcastReceiver::class.java).apply {
                putExtras(bundle)
            }
        }
    }
}
