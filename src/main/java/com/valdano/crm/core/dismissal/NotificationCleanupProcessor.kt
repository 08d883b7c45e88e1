/*
 * Runs expired drawer-notification dismissal and then database cleanup as one serialized step,
 * dropping any request that arrives while another run holds the lock.
 */
package com.valdano.crm.core.dismissal

import com.valdano.crm.core.datasource.db.CRMDBCleanupHelper
import com.valdano.crm.core.placement.drawer.DrawerNotificationDismissalHandler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotificationCleanupProcessor(
    private val drawerNotificationDismissalHandler: DrawerNotificationDismissalHandler,
    private val crmDBCleanupHelper: CRMDBCleanupHelper
) {
    suspend fun processDismissal(triggerSource: String) {
        // Skip when a cleanup is already in progress
        if (mutex.isLocked) {
            return
        }
        mutex.withLock {
            drawerNotificationDismissalHandler.dispatchExpiredNotificationsToDelete(triggerSource)
            crmDBCleanupHelper.performCleanupOnAppStart()
        }
    }

    companion object {
        /**
         * Shared through the companion object, so a run in progress on one instance also makes
         * calls on other instances return early.
         */
        private val mutex = Mutex()
    }
}
