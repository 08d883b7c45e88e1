/*
 * Adapts PushNotificationAnchorCallback to JSON payloads. handleSync is final and always forwards
 * to sync, casting the payload with as?, so any non-JsonObject value arrives there as null.
 */
package com.valdano.rn.crm.anchor.callback

import android.content.Context
import com.google.gson.JsonObject
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback

abstract class MinimalPushNotificationAnchorCallback : PushNotificationAnchorCallback<Context> {
    final override fun handleSync(
        context: Context,
        syncParams: Any?,
    ) = sync(context, syncParams as? JsonObject)

    abstract fun sync(context: Context, syncParams: JsonObject?)
}
