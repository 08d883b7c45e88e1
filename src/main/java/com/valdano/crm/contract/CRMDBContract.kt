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

/**
 * Bundles every DAO behind one host-provided object. All members are non-null, so a host has to
 * supply each one before the module can use storage.
 */
interface CRMDBContract {

    val cRMDao: CRMDao

    val messageInboxViewDao: NotifInboxViewDao

    val notifDrawerPlacementDao: NotificationDrawerPlacementDao

    val notifDrawerViewDao: NotificationDrawerViewDao

    val inappPlacementDao: InappPlacementDao

    val inappPlacementViewDao: InappPlacementViewDao

    val dropPlacementDao: DropPlacementDao

    val dropPlacementViewDao: DropPlacementViewDao

    val messagePlacementDao: MessagePlacementDao

    val cRMKillswitchDao: CRMKillswitchDao

    val cRMMessageDao: CRMMessageDao

    val interstitialPlacementDao: InterstitialPlacementDao

    val interstitialPlacementViewDao: InterstitialPlacementViewDao

    /**
     * Implementers must override this exact property name, which differs from the DAO type name.
     */
    val cRMTopicSynPointersDao: CRMTopicSyncPointersDao

}
