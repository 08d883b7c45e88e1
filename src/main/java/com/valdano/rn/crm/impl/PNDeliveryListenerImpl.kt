/*
 * Handles CRM push deliveries for the drawer. Silent syncs are forwarded to the anchor notifier.
 * Batches of drawer messages are handed one by one to the drawer handler on the IO context, and
 * failures are collected. Deletions dismiss notifications through the drawer manager.
 */
package com.valdano.rn.crm.impl

import android.content.Context

import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.SyncData
import com.valdano.rn.crm.anchor.PNAnchorNotifier
import com.valdano.rn.crm.drawer.DrawerNotificationHandler
import com.valdano.rn.crm.drawer.DrawerNotificationManager
import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.withContext

class PNDeliveryListenerImpl(
    private val drawerNotificationManager: DrawerNotificationManager,
    private val pnAnchorNotifier: PNAnchorNotifier,
    private val drawerNotificationHandler: DrawerNotificationHandler
) : PNDeliveryListener {

    override suspend fun processSilentSync(context: Context, syncData: SyncData) {
        pnAnchorNotifier.notifyAnchors(context, syncData.type, syncData.params)
    }

    override suspend fun processPNs(
        context: Context,
        drawerNotifs: List<CrmMessageModel.DrawerMessageModel>,
        triggerSource: String
    ) = withContext(TaskManager.ioContext) {
        // An empty batch counts as success and carries no fail list.
        if (drawerNotifs.isEmpty()) {
            return@withContext PNDeliveryListener.Result(true)
        }

        var result = true
        val failList = ArrayList<CrmMessageModel.DrawerMessageModel>()
        // Every message is tried, even after an earlier one fails. The result turns false if any
        // handler call returns false, and failList keeps those messages in input order.
        for (drawerPN in drawerNotifs) {
            if (!drawerNotificationHandler.handleMessage(context, drawerPN, triggerSource)) {
                result = false
                failList.add(drawerPN)
            }
        }
        return@withContext PNDeliveryListener.Result(result, failList)
    }

    override suspend fun deletePNs(
        context: Context,
        drawerNotifs: List<CrmMessageModel.DrawerMessageModel>,
        triggerSource: String
    ) {
        if (drawerNotifs.isEmpty()) {
            return
        }

        for (drawerNotif in drawerNotifs) {
            // The notification id is the grouping key's hash code. Messages that share a grouping
            // key therefore dismiss the same notification.
            drawerNotificationManager.dismissNotification(drawerNotif.groupingKey.hashCode())
        }
    }
}
