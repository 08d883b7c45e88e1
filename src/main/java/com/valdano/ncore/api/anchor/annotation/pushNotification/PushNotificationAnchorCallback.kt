package com.valdano.ncore.api.anchor.annotation.pushNotification

/**
 * Callback for handling the PushNotification Sync
 *
 * @params context: Context of the callback
 * @params syncParams: optional sync parameters
 */
interface PushNotificationAnchorCallback<T_Context> {
    /**
     * syncParams may be null, so handlers must also work without them.
     */
    fun handleSync(context: T_Context, syncParams: Any?)
}
