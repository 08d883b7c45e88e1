/*
 * Runs the push-notification callbacks for one use case away from the caller's frame.
 * notifyAnchors builds a SYNC constraint with the given use-case type, resolves the matching
 * callbacks through the core manifest from rnCrmContract, and gives each one the context and sync
 * parameters.
 */
package com.valdano.rn.crm.anchor

import android.content.Context

import com.google.gson.JsonObject
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.ncore.anchor.pushNotification.PushNotificationConstraint
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchor
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback
import com.valdano.rn.crm.contract.RNCrmContract

class PNAnchorNotifier(private val rnCrmContract: RNCrmContract) {
    fun notifyAnchors(
        context: Context,
        useCaseType: String,
        syncParams: JsonObject?
    ) {
        // The lookup and handler calls run inside this block on the "PUSH_NOTIFICATION_POOL" pool.
        // The lambda holds the context until it runs, and syncParams reaches handleSync unchanged,
        // null included.
        CoroutinePoolAllocator.runInBackgroundSerial(
            "PUSH_NOTIFICATION_POOL"
        ) {
            val pushNotificationConstraint = PushNotificationConstraint()
            pushNotificationConstraint.action = PushNotificationAnchor.ActionType.SYNC
            pushNotificationConstraint.usecaseType = useCaseType
            val anchors: List<PushNotificationAnchorCallback<Context>> =
                rnCrmContract.getCoreManifest().resolvePushNotificationAnchor(
                    pushNotificationConstraint)
            anchors.forEach {
                it.handleSync(context, syncParams)
            }
        }
    }

    companion object {}
}
