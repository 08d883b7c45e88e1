package com.valdano.crm.contract.api.drawer.events

import androidx.annotation.WorkerThread

/**
 * API to be exposed by Zencast so that Client can notify zencast about the notification
 * click and dismiss events
 *
 */
interface DrawerEventsApi {
    /**
     * Notifies zencast that the drawer notification was clicked.
     *
     * @param drawerMessageId
     */
    @WorkerThread
    suspend fun drawerPNClickedEvent(drawerMessageId: String)

    /**
     * Notifies zencast that the drawer notification was dismissed.
     *
     */
    @WorkerThread
    suspend fun drawerPNDismissedEvent(drawerMessageId: String)
}
