/*
 * Records clicks and dismissals of drawer push notifications by writing the matching PNState to
 * the placement row with the given message id.
 */
package com.valdano.crm.core.impl

import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao

class DrawerEventsApiImpl(private val drawerPlacementDao: NotificationDrawerPlacementDao) :
    DrawerEventsApi {
    override suspend fun drawerPNClickedEvent(drawerMessageId: String) {
        // The state is stored as the enum constant's name string, so renaming a PNState constant
        // changes the value written to the database.
        drawerPlacementDao.updateState(drawerMessageId, PNState.CLICKED.name)
    }

    override suspend fun drawerPNDismissedEvent(drawerMessageId: String) {
        drawerPlacementDao.updateState(drawerMessageId, PNState.DISMISSED.name)
    }

}
