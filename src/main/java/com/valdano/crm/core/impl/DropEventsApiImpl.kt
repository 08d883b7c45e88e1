/*
 * Implements DropEventsApi on top of a Gson instance, three DAOs and a network contract, all
 * passed in through the constructor.
 */
package com.valdano.crm.core.impl

import com.google.gson.Gson
import com.valdano.crm.api.drop.DropEventsApi
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao

/**
 * The class body declares no members, so the constructor only keeps these dependencies as private
 * properties.
 */
class DropEventsApiImpl(
    private val gson: Gson,
    private val crmDao: CRMDao,
    private val dropPlacementDao: DropPlacementDao,
    private val dropViewDao: DropPlacementViewDao,
    private val networkContract: CRMNetworkContract,
) : DropEventsApi {
}
