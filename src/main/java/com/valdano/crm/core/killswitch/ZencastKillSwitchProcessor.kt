/*
 * Applies kill-switch instructions received from Zencast. Each ZencastKillSwitchMeta is turned
 * into a CRMKillswitch row, and the row is kept only if it is newer than the stored timestamp for
 * its campaign. The stored timestamps are read before filtering, an analytics event is sent for
 * each accepted entry, and the accepted rows are inserted together. After the insert, messages of
 * those campaigns are marked deleted in the notification drawer and interstitial placement tables.
 * Rows are never deleted here; they are only passed to insertAll.
 */
package com.valdano.crm.core.killswitch

import android.content.Context

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.core.killswitch.model.CampaignKillSwitch
import com.valdano.crm.core.killswitch.model.KillSwitchScope
import com.valdano.crm.core.killswitch.model.PerpetualKillSwitch
import com.valdano.crm.core.killswitch.model.PlacementKillSwitch
import com.valdano.crm.core.killswitch.model.ZencastKillSwitchMeta
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.model.CampaignIdTimestampData
import com.valdano.crm.db.model.InterstitialState

/**
 * @important: As per the impl, we don't delete the killswitch records from db, if they are removed from zencast
 */
class ZencastKillSwitchProcessor(
    private val crmKillswitchDao: CRMKillswitchDao,
    private val crmMessageDao: CRMMessageDao,
    private val drawerPlacementDao: NotificationDrawerPlacementDao,
    private val interstitialPlacementDao: InterstitialPlacementDao,
    private val context: Context,
    private val analyticsContract: AnalyticsManagerContract
) {

    /**
     * A null list is ignored. An empty list still reads the database but inserts nothing. source
     * only goes into the analytics payload.
     */
    suspend fun onKillSwitchInstructionReceived(ksList: List<ZencastKillSwitchMeta>?, source: String) {
        if (ksList == null) {
            return
        }

        Logger.debug("onKillSwitchInstructionReceived List.size = ${ksList.size}")

        val dbKsList = crmKillswitchDao.getKillswitchData()

        Logger.debug("Db KS List.size = ${dbKsList?.size?.toString()}")

        // Maps each campaign id to its stored lastUpdated. The map is not updated inside the loop,
        // so two entries for the same campaign in one batch are each checked against the database
        // value only.
        val ksMap = getMapFromDBList(dbKsList)
        val newKsList = ArrayList<CRMKillswitch>()

        ksList.forEach { v ->
            val crmKillswitchEntity = getCRMKillswitchEntity(v)
            // Entries without a kill switch, with an unhandled scope type or without a campaign id
            // are dropped silently.
            if (crmKillswitchEntity == null || crmKillswitchEntity.campaignId == null) {
                return@forEach
            }

            // Keeps an entry only when its campaign has no stored timestamp or the stored one is
            // older. For example, stored 100 with incoming 150 passes, but stored 100 with
            // incoming 100 is skipped, so equal timestamps are never reapplied.
            if (!(ksMap[crmKillswitchEntity.campaignId] == null
                    || (ksMap[crmKillswitchEntity.campaignId] ?: 0L) < crmKillswitchEntity.lastUpdated)) {
                return@forEach
            }

            Logger.debug("updating Ks info in DB = ${crmKillswitchEntity.campaignId}")
            newKsList.add(crmKillswitchEntity)
            // The event is sent for each accepted entry before insertAll runs.
            analyticsContract.sendEvent(
                "NOTIFICATIONS",
                "CRM_KILLSWITCH_RECEIVED",
                getAnalyticsInfo(crmKillswitchEntity.campaignId, source),
                true
            )
        }

        // If nothing is new, there is no insert and no placement update.
        if (newKsList.isEmpty()) {
            return
        }

        crmKillswitchDao.insertAll(newKsList)

        // Both handlers receive only the entries that passed the freshness check, so placements
        // change only for campaigns updated in this call.
        handleForDrawerNotifications(newKsList)
        handleForInterstitialNotifications(newKsList)
    }

    /**
     * A later row with the same campaign id overwrites an earlier one, so the last timestamp
     * listed wins.
     */
    private fun getMapFromDBList(dbList: List<CampaignIdTimestampData>?): HashMap<String, Long> {
        val dbMap = HashMap<String, Long>()
        dbList?.forEach {
            dbMap[it.campaignId] = it.lastUpdated
        }
        return dbMap
    }

    private fun getAnalyticsInfo(campaignId: String, source: String): HashMap<String, Any> {
        return hashMapOf(
            "campaignId" to campaignId,
            "source" to source,
        )
    }

    /**
     * Returns null when the meta has no kill switch, the scope is neither campaign nor placement,
     * or the campaign id is null. createdAt becomes lastUpdated, which the freshness check
     * compares.
     */
    private fun getCRMKillswitchEntity(ksMeta: ZencastKillSwitchMeta): CRMKillswitch? {
        val killswitch = ksMeta.killSwitch ?: return null

        Logger.debug("KS mode = ${killswitch.mode}")
        // Only PerpetualKillSwitch maps to PERPETUAL. Any other subtype is stored as UNKNOWN
        // rather than rejected.
        val ksMode: String = when (killswitch) {
            is PerpetualKillSwitch -> "PERPETUAL"
            else                   -> "UNKNOWN"
        }

        Logger.debug("KS scope = ${killswitch.scope}")

        val ksCampaignId: String?
        val ksDrawerSwitch: Boolean
        val ksInboxSwitch: Boolean
        val ksDropSwitch: Boolean
        val ksInterstitialSwitch: Boolean
        val ksWidgetSwitch: Boolean

        when (val scope: KillSwitchScope? = killswitch.scope) {
            is CampaignKillSwitch  -> {
                ksCampaignId = scope.campaignId
                Logger.debug("KS campaign id = ${scope.campaignId}")
                ksDrawerSwitch = true
                ksInboxSwitch = true
                ksDropSwitch = true
                ksInterstitialSwitch = true
                ksWidgetSwitch = true
            }
            is PlacementKillSwitch -> {
                ksCampaignId = scope.campaignId
                Logger.debug("KS campaign id = ${scope.campaignId}")
                // Each placement flag is true only if the list holds that enum's name string. A
                // null placements list turns all flags off.
                ksInboxSwitch = scope.placements?.contains(PlacementScope.INBOX.name) ?: false
                ksDrawerSwitch = scope.placements?.contains(PlacementScope.DRAWER.name) ?: false
                ksDropSwitch = scope.placements?.contains(PlacementScope.DROP.name) ?: false
                ksInterstitialSwitch = scope.placements
                    ?.contains(PlacementScope.INTERSTITIAL.name) ?: false
                ksWidgetSwitch = scope.placements?.contains(PlacementScope.WIDGET.name) ?: false
            }
            else                   -> return null
        }

        if (ksCampaignId == null) {
            return null
        }

        // The mode string is stored in the entity's scope field, and the widget flag is stored as
        // inapp.
        return CRMKillswitch(
            scope = ksMode,
            lastUpdated = ksMeta.createdAt,
            campaignId = ksCampaignId,
            drawer = ksDrawerSwitch,
            inbox = ksInboxSwitch,
            drop = ksDropSwitch,
            interstitial = ksInterstitialSwitch,
            inapp = ksWidgetSwitch
        )
    }

    /**
     * Marks the drawer notifications of campaigns killed for the drawer placement as deleted.
     */
    private fun handleForDrawerNotifications(ksList: List<CRMKillswitch>) {
        val messageIdList = ArrayList<String>()
        // Message ids of all drawer-killed campaigns are gathered first, so a single bulk update
        // covers them.
        val filteredKsList = ksList.filter { it.drawer == true }

        filteredKsList.forEach { v ->
            Logger.debug("Handling Post render flow for Drawer : ${v.campaignId}")

            val messageIdListExt = crmMessageDao.getMessageIdListByCampaignId(v.campaignId)
            messageIdListExt?.let { messageIdList.addAll(it) }
        }

        if (messageIdList.isEmpty()) {
            return
        }

        drawerPlacementDao.updateStateBulk(messageIdList, PNState.DELETE.name)
    }

    /**
     * Works like the drawer handler, but for campaigns flagged interstitial. It uses the same
     * crmMessageDao lookup and sets InterstitialState.DELETED instead of PNState.DELETE.
     */
    private fun handleForInterstitialNotifications(ksList: List<CRMKillswitch>) {
        val intersitialMessageIdList = ArrayList<String>()
        val filteredKsList = ksList.filter { it.interstitial == true }

        filteredKsList.forEach { v ->
            val messageIdListExt = crmMessageDao.getMessageIdListByCampaignId(v.campaignId)
            messageIdListExt?.let { intersitialMessageIdList.addAll(it) }
        }

        if (intersitialMessageIdList.isEmpty()) {
            return
        }

        interstitialPlacementDao.updateStateBulk(intersitialMessageIdList, InterstitialState.DELETED.name)
    }
}
