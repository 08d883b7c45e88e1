/*
 * Builds the PendingIntents for a notification's click and dismiss. Each one writes an "action"
 * entry into the caller's bundle before wrapping it in an intent. A click opens the subclass's
 * deeplink handler activity, and a dismiss goes to NotificationDismissBroadcastReceiver. Both add
 * FLAG_IMMUTABLE to whatever flag is passed in.
 */
package com.valdano.rn.crm.contract

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver

abstract class NotificationIntentProvider {

    internal fun getPendingIntentForNotificationClick(
        context: Context,
        bundle: Bundle,
        requestCode: Int,
        flag: Int = PendingIntent.FLAG_UPDATE_CURRENT
    ): PendingIntent {
        // The caller's bundle is changed in place, so reusing one bundle for both click and
        // dismiss leaves it holding whichever action was written last.
        bundle.putString("action", "ACTION_CLICK")
        // With the default FLAG_UPDATE_CURRENT, an existing PendingIntent that matches this
        // request code and intent has its extras replaced rather than a new one being created.
        return PendingIntent.getActivity(
            context,
            requestCode,
            getIntentForDeeplinkHandlerActivity(context, bundle),
            addImmutableFlag(flag)
        )
    }

    internal fun getPendingIntentForNotificationDismiss(
        context: Context,
        bundle: Bundle,
        requestCode: Int,
        flag: Int = PendingIntent.FLAG_UPDATE_CURRENT
    ): PendingIntent {
        bundle.putString("action", "ACTION_DISMISS")
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            NotificationDismissBroadcastReceiver.getIntent(context, bundle),
            addImmutableFlag(flag)
        )
    }
    /**
     * ORs in the immutability bit without clearing other bits, so FLAG_UPDATE_CURRENT becomes
     * FLAG_UPDATE_CURRENT plus FLAG_IMMUTABLE, which satisfies Android 12's rule that every
     * PendingIntent declare its mutability.
     */
    protected fun addImmutableFlag(flag: Int): Int =
        flag or PendingIntent.FLAG_IMMUTABLE

    abstract fun getIntentForDeeplinkHandlerActivity(
        context: Context,
        bundle: Bundle
    ): Intent
}
