/*
 * Wraps a broadcast receiver for the close-system-dialogs action and registers or unregisters it
 * on the app context. A listener must be set first, or start and stop do nothing.
 */
package com.valdano.appandroid.prereq.prereqs.events.devicehomepress

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import com.valdano.appandroid.prereq.core.PreReqManager

object HomePressActionWatcher {

    private var systemDialogReasonKeyReceiver: SystemDialogReasonKeyReceiver? = null

    private val intentFilter by lazy {
        IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    }

    fun setOnHomePressedListener(listener: IHomePressedListener) {
        // Start and stop act on whichever receiver was set last.
        systemDialogReasonKeyReceiver = SystemDialogReasonKeyReceiver(listener)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun startListeningToHomePressActions() {
        systemDialogReasonKeyReceiver?.let {
            PreReqManager.appContext?.registerReceiver(it, intentFilter)
        }
    }

    fun stopListeningToHomePressActions() {
        systemDialogReasonKeyReceiver?.let {
            // Android's unregisterReceiver throws IllegalArgumentException if this receiver is not
            // currently registered.
            PreReqManager.appContext?.unregisterReceiver(it)
        }
    }
}
