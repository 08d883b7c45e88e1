/*
 * Turns one CRM drawer message into a posted system notification. It checks the notification
 * preference, converts the message through the transformer, posts the result through the manager,
 * and logs either a posted or a failed event.
 */
package com.valdano.rn.crm.drawer

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.util.AnalyticsUtil

class DrawerNotificationHandler(
    private val analyticsUtils: AnalyticsUtil,
    private val drawerNotificationManager: DrawerNotificationManager,
    private val drawerNotificationTransformer: DrawerNotificationTransformer,
    private val rnCrmContract: RNCrmContract
) {

    /**
     * Returns true on every path: disabled notifications, a null transform, success and a caught
     * exception. Callers therefore cannot tell from the result whether anything was shown.
     */
    suspend fun handleMessage(
        context: Context,
        drawerMessage: CrmMessageModel.DrawerMessageModel,
        triggerSource:String
    ): Boolean {
        try {
            // Don't show DRAWER messages when push notifications are disabled
            if (!rnCrmContract.getRnCrmPrefProvider().isNotificationsEnabled()) return true
            val transformState = drawerNotificationTransformer.transform(context, drawerMessage)
            val notification = transformState
            if (notification == null) {
                analyticsUtils.logNotificationPostFailureEvent(drawerMessage,"missingData")
                return true
            }
            if (notification.shouldPost)
                drawerNotificationManager.postNotification(notification)
            analyticsUtils.logNotificationPostedEvent(context,notification,drawerMessage,triggerSource,notification.analyticsData)
        } catch (e: Exception) {
            // An exception from the preference check, the transform or the post is wrapped,
            // reported to Crashlytics, and logged as a failure with its message, which may be
            // null.
            FirebaseCrashlytics.getInstance().recordException(Exception("CRM handleMessage Failure", e))
            analyticsUtils.logNotificationPostFailureEvent(drawerMessage, e.message)
        }
        return true
    }
}
