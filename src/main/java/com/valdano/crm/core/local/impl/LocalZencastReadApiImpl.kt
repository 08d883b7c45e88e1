/*
 * Declares the module-internal implementation of LocalZencastReadApi. Its constructor supplies the
 * CRM message DAO, three view DAOs (notification inbox, drop placement and interstitial placement)
 * and the CRM network contract.
 */
package com.valdano.crm.core.local.impl

import com.valdano.crm.api.local.LocalZencastReadApi
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.NotifInboxViewDao

internal class LocalZencastReadApiImpl(
    private val crmMessageDao: CRMMessageDao,
    private val inboxDao: NotifInboxViewDao,
    private val dropDao: DropPlacementViewDao,
    private val interstitialPlacementViewDao: InterstitialPlacementViewDao,
    private val networkContract: CRMNetworkContract
) : LocalZencastReadApi
