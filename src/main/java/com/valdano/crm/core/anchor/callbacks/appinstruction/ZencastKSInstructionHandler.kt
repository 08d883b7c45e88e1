/*
 * Declares a class that only holds collaborators passed to its constructor: gson, the drawer
 * placement, interstitial placement and drawer view DAOs, a kill-switch processor, and the push
 * and interstitial delivery listeners.
 */
package com.valdano.crm.core.anchor.callbacks.appinstruction

import com.google.gson.Gson
import com.valdano.crm.contract.InterstitialDeliveryListener
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.core.killswitch.ZencastKillSwitchProcessor
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao

/**
 * Every dependency is a private val, so only code inside this class body can reach them.
 */
class ZencastKSInstructionHandler(
    private val gson: Gson,
    private val notificationDrawerPlacementDao: NotificationDrawerPlacementDao,
    private val interstitialPlacementDao: InterstitialPlacementDao,
    private val notificationDrawerViewDao: NotificationDrawerViewDao,
    private val ksProcessorZencast:ZencastKillSwitchProcessor,
    private val pnDeliveryListener: PNDeliveryListener,
    private val interstitialDeliveryListener: InterstitialDeliveryListener
) {

}
