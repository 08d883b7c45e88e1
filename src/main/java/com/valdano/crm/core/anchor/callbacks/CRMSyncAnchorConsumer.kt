/*
 * Handles a CRM sync callback by sending an analytics event that carries the foreground state,
 * then starting the forward message download, then running the notification dismissal cleanup.
 */
package com.valdano.crm.core.anchor.callbacks

import android.content.Context
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager
import com.valdano.crm.core.dismissal.NotificationCleanupProcessor
import com.valdano.crm.core.utility.Logger
import dagger.Lazy

class CRMSyncAnchorConsumer(
    private val notificationCleanupProcessor: NotificationCleanupProcessor,
    private val knAnalyticsHelper: Lazy<ZencastKnAnalyticsHelper>,
    private val appInfoProvider: Lazy<InfoProvider.AppInfo>,
) {

    /**
     * The class simple name, passed to processDismissal to name this consumer as the trigger of
     * the cleanup.
     */
    private val triggerSource = CRMSyncAnchorConsumer::class.java.simpleName

    suspend fun initiateSync(context: Context) {
        Logger.debug("initiateSync of CRMSyncAnchorConsumer")
        // Both Lazy providers are resolved only here, on the first sync, not at construction.
        val map = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
            appState = appInfoProvider.get().isAppInForeground()
        )
        knAnalyticsHelper.get().sendKNEvent("CRM_SYNC_CALLBACK", map)
        CRMBullhornSyncManager.getInstance(context).triggerForwardSubsystemMessageDownload()
        notificationCleanupProcessor.processDismissal(triggerSource)
    }
}
