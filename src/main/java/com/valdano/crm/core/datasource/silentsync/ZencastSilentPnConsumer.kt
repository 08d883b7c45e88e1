/*
 * Handles silent sync pushes whose type is "crm_kill_switch" by parsing the params JSON into
 * kill-switch meta and processing it on a background coroutine. After the processor runs,
 * notifications that the placement DAO reports as due for deletion are removed from the drawer
 * through the delivery listener. Their rows are then marked DELETED in the database.
 */
package com.valdano.crm.core.datasource.silentsync

import android.content.Context
import com.google.gson.Gson
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.contract.model.SyncData
import com.valdano.crm.core.map
import com.valdano.crm.core.killswitch.ZencastKillSwitchProcessor
import com.valdano.crm.core.killswitch.model.ZencastKillSwitchMeta
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class ZencastSilentPnConsumer(
    private val gson: Gson,
    private val ksProcessorZencast: ZencastKillSwitchProcessor,
    private val notificationDrawerPlacementDao: NotificationDrawerPlacementDao,
    private val notificationDrawerViewDao: NotificationDrawerViewDao,
    private val pnDeliveryListener: PNDeliveryListener,
) {
    /**
     * Returns true as soon as the type matches, before the background work finishes or fails; any
     * other type returns false and nothing is parsed or launched.
     */
    fun consumeSync(context: Context, syncData: SyncData): Boolean {
        if (syncData.type == "crm_kill_switch") {
            Logger.debug("KS Pn recieved")
            Logger.debug(message = "syncData.type = ${syncData.type}")
            Logger.debug(message = "syncData.params = ${syncData.params}")
            val ksMeta = gson.fromJson(syncData.params, ZencastKillSwitchMeta::class.java)
            Logger.debug(message = "ksMeta = $ksMeta")
            TaskManager.taskIO.launch {
                ksProcessorZencast.onKillSwitchInstructionReceived(ksList = listOf(ksMeta), source = "PN")
                // A null result ends the coroutine without deleting anything; the kill switch has
                // already been processed by this point.
                val notificationsToDelete = notificationDrawerPlacementDao.getNotificationToDelete() ?: return@launch
                val pns = notificationsToDelete.map { it.map(gson) }
                pnDeliveryListener.deletePNs(
                    context = context,
                    drawerNotifs = pns,
                    triggerSource = "NEW_DELIVERY"
                )
                // Drawer notifications are removed first and only then marked DELETED, using
                // message IDs from the same list.
                val messageIds = notificationsToDelete.map { it.drawerData.messageId }
                notificationDrawerPlacementDao.updateStateBulk(messageIds, PNState.DELETED.name)
            }
            return true
        }
        return false
    }
}
