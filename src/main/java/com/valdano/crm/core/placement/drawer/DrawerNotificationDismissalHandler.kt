/*
 * Removes drawer notifications that have expired by server time: it asks the delivery listener to
 * delete them in one batch, then sends a dismissal analytics event for each.
 */
package com.valdano.crm.core.placement.drawer

import android.content.Context
import com.google.gson.Gson
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.map
import com.valdano.crm.db.dao.NotificationDrawerViewDao

class DrawerNotificationDismissalHandler(
    private val context: Context,
    private val gson: Gson,
    private val notifDrawerViewDao: NotificationDrawerViewDao,
    private val crmNetworkContract: CRMNetworkContract,
    private val pnDeliveryListener: PNDeliveryListener,
    private val zencastKnAnalyticsHelper: ZencastKnAnalyticsHelper
) {

    suspend fun dispatchExpiredNotificationsToDelete(triggerSource: String) {
        // Expiry is judged against server time rather than the device clock, and a null result
        // counts as no expired notifications.
        val notifsToDelete = notifDrawerViewDao.getExpiredNotifications(crmNetworkContract.getCurrentServerTime()).orEmpty()
        if (notifsToDelete.isEmpty()) {
            return
        }
        pnDeliveryListener.deletePNs(context = context,
            notifsToDelete.map { it.map(gson) }, "DISMISSAL_FLOW")
        // Events go out after the delete request, one per row, carrying the caller's triggerSource
        // unchanged.
        notifsToDelete.forEach {
            zencastKnAnalyticsHelper.sendPNDismissalEvent(gson, it, triggerSource)
        }

    }

}
