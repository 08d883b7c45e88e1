/*
 * Turns system-dialog close broadcasts into home-key callbacks. For ACTION_CLOSE_SYSTEM_DIALOGS it
 * reads the "reason" extra; "homekey" calls onHomePressed and "recentapps" calls
 * onHomeLongPressed.
 */
package com.valdano.appandroid.prereq.prereqs.events.devicehomepress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valdano.appandroid.prereq.logging.PreReqLogger

class SystemDialogReasonKeyReceiver(private val homePressListener: IHomePressedListener) :
    BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val action: String? = intent.getAction()
        // Broadcasts with any other action are ignored, and nothing is logged for them.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            val reason: String? = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            // A missing reason extra skips both logging and callbacks. Any other reason value is
            // logged but triggers neither callback.
            reason?.also {
                PreReqLogger.debug { "action:$action, reason:$reason" }
                if (it == SYSTEM_DIALOG_REASON_HOME_KEY) { //Home key is pressed
                    homePressListener.onHomePressed()
                } else if (it == SYSTEM_DIALOG_REASON_RECENT_APPS) { //Long press on home key
                    homePressListener.onHomeLongPressed()
                }
            }
        }
    }

    companion object {
        const val SYSTEM_DIALOG_REASON_KEY = "reason"
        const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
    }
}
