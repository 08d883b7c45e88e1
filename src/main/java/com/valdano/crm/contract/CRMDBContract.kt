/*
 * Hands the CRM module its data-access objects, one getter per DAO type, so storage is reached
 * through this interface rather than built by callers. Drop, in-app, interstitial and notification
 * drawer placements each come with a matching view DAO, while message placements have no view
 * counterpart here.
 */
package com.valdano.crm.contract

import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InappPlacementViewDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao

interface CRMDBContract {

    fun getCRMDao(): CRMDao

    /**
     * Returns NotifInboxViewDao even though the getter says message inbox, so search by the return
     * type when tracing its users.
     */
    fun getMessageInboxViewDao(): NotifInboxViewDao

    fun getNotifDrawerPlacementDao(): NotificationDrawerPlacementDao

    fun getNotifDrawerViewDao(): NotificationDrawerViewDao

    fun getInappPlacementDao(): InappPlacementDao

    fun getInappPlacementViewDao(): InappPlacementViewDao

    fun getDropPlacementDao(): DropPlacementDao

    fun getDropPlacementViewDao(): DropPlacementViewDao

    /**
     * Distinct from getCRMMessageDao below; each returns its own DAO type.
     */
    fun getMessagePlacementDao(): MessagePlacementDao

    fun getCRMKillswitchDao(): CRMKillswitchDao

    fun getCRMMessageDao(): CRMMessageDao

    fun getInterstitialPlacementDao(): InterstitialPlacementDao

    fun getInterstitialPlacementViewDao(): InterstitialPlacementViewDao

    fun getCRMTopicSynPointersDao(): CRMTopicSyncPointersDao

}
