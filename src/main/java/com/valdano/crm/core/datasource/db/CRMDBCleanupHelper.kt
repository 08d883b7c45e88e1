/*
 * Keeps the local CRM message database tidy when the app starts, and wipes it when the user
 * changes. At app start, a background job first reports drawer notifications that have expired and
 * logs row counts. It then deletes expired messages and old kill-switch rows. Once per app version
 * code, it also re-checks placements whose templates were stored as unsupported. On a user swap,
 * every CRM table is cleared, along with the sync pointers and rate-limit state kept in
 * preferences. The last evaluated app version, stored in the CRM config, decides whether the
 * re-check runs.
 */
package com.valdano.crm.core.datasource.db

import android.content.Context
import com.google.gson.Gson
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.core.ConstraintEvaluationHelper
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.crm.db.model.IdSupportTypeData
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CRMDBCleanupHelper(
    val context: Context,
    configProvide: CRMConfigProvider,
    private val crmDao: CRMDao,
    private val gson: Gson,
    private val crmMessageDao: CRMMessageDao,
    private val drawerPlacementDao: NotificationDrawerPlacementDao,
    private val dropPlacementDao: DropPlacementDao,
    private val drawerViewDao: NotificationDrawerViewDao,
    private val placementDao: MessagePlacementDao,
    private val killSwitchDao: CRMKillswitchDao,
    private val pointerDao: CRMTopicSyncPointersDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val networkContract: CRMNetworkContract,
    private val knAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val interstitialPlacementDao: InterstitialPlacementDao,
    private val inappPlacementDao: InappPlacementDao,
    private val notifInboxViewDao: NotifInboxViewDao,
    private val dropPlacementViewDao: DropPlacementViewDao,
    private val interstitialViewDao: InterstitialPlacementViewDao,
    private val appInfo: InfoProvider.AppInfo
) {

    val crmConfig: Preference_CrmNotification = configProvide.cRMConfig

    /**
     * Runs on TaskManager.taskIO and returns the launched Job, so callers can join or cancel it.
     * The expiry events and row counts are sent before deleteExpiredMessages, so they describe
     * rows that the delete then removes.
     */
    fun performCleanupOnAppStart(): Job = TaskManager.taskIO.launch {
        Logger.debug("performCleanupOnAppStart ")
        sendEventForExpiredDrawerMessages()

        logDataForRowCounts()
        crmDao.deleteExpiredMessages(
            crmMessageDao, placementDao, drawerPlacementDao,
            dropPlacementDao, interstitialPlacementDao,
            networkContract.getCurrentServerTime(), inappPlacementDao
        )
        // The cutoff is 3 × 30 × 24 × 60 × 60 × 1000 = 7,776,000,000 ms, which is ninety days
        // before the current server time. Kill-switch rows older than that are deleted.
        killSwitchDao.deleteOldKSData(networkContract.getCurrentServerTime() - (3 * 30 * 24 * 60 * 60 * 1000L))

        val currAppVersion = ZencastUtils.getAppVersionCode(context)
        // The template re-check runs once per app version code. When the stored version matches
        // the current one, the job ends here.
        if (crmConfig.getLastDbDataEvaluateAppVersion()
            == currAppVersion
        ) {
            return@launch
        }

        Logger.debug("calling reEvaluateOldTemplateData for currAppVersion $currAppVersion")
        reEvaluateOldTemplateData()
        // The version is saved only after the re-check finishes. If the job throws or is cancelled
        // before this point, the next start runs the re-check again.
        crmConfig.putLastDbDataEvaluateAppVersion(currAppVersion)
    }

    private fun sendEventForExpiredDrawerMessages() {
        // A null result sends nothing. Otherwise, all expired notifications go out as one batch,
        // with reason "Expired" and the current foreground state.
        drawerViewDao.getUnprocessedExpiredNotifications(networkContract.getCurrentServerTime())?.let {
            knAnalyticsHelper.sendPNDefermentTrackingEvents(
                "DRAWER_NOTIF_DROPPED",
                it,
                "Expired",
                "CRM_DB_CLEAN",
                null,
                appInfo.isAppInForeground(),
                gson
            )
        }
    }

    /**
     * Suspends on the IO context while every CRM table is deleted, including topic sync pointers
     * and kill-switch rows. It then removes the per-user preference state, such as the first-sync
     * flag and the notification and interstitial rate-limit counters.
     */
    suspend fun performCleanupOnUserSwapped(): Unit = withContext(TaskManager.ioContext) {
        crmDao.deleteAllCRMData(
            crmMessageDao, placementDao, drawerPlacementDao,
            dropPlacementDao, pointerDao, killSwitchDao,
            interstitialPlacementDao, inappPlacementDao,
        )
        crmConfig.removeBullhornSubsystemPointersAsync()
        crmConfig.removeAllMessagesRestoredAsync()
        crmConfig.removeIsFirstBullhornSyncCompleteAsync()
        crmConfig.removeDailyRateLimitedNotifPostedCountAsync()
        crmConfig.removeLastRateLimitedNotifPostedMillisAsync()
        crmConfig.removeInterstitialDailyRateLimitedCountListAsync()
        crmConfig.removeInterstitialLastRateLimitedPostedListAsync()
    }

    private suspend fun reEvaluateOldTemplateData() {
        Logger.debug("performCleanupOnAppStart ")
        val reEvaluatedTemplatesList = mutableListOf<IdSupportTypeData>()

        // Each row with an unsupported template is parsed from its JSON columns and checked
        // against its constraint and fallback strategy. A scope string that is not a
        // PlacementScope name makes valueOf throw, which ends the pass before any update is
        // written.
        placementDao.getUnsupportedTemplatesData()?.forEach {
            val scope = PlacementScope.valueOf(it.scope)
            val jsonTemplate = gson.fromJson(it.template, JsonTemplateModel::class.java)
            val fallbackTemplate = gson.fromJson(it.fallbackTemplate, JsonTemplateModel::class.java)
            val constraint = gson.fromJson(it.constraint, ZencastConstraint::class.java)
            val fallbackStrategy = FallbackStrategy.from(it.fallbackStrategy)

            val supported = constraintEvaluationHelper.evaluateConstraintsWithFallbackStrategy(
                scope,
                jsonTemplate,
                fallbackTemplate,
                constraint,
                fallbackStrategy
            )

            // Any result other than UNSUPPORTED is stored with its value, so the row records which
            // kind of support it now has.
            if (supported != TemplateSupportType.UNSUPPORTED) {
                Logger.debug("template can be rendered now: ${it._id}")
                reEvaluatedTemplatesList.add(IdSupportTypeData(it._id, supported.value))
            }
        }

        // All changed rows are written in one DAO call, and the call is skipped when nothing
        // changed.
        if (reEvaluatedTemplatesList.isNotEmpty()) {
            placementDao.updateTemplatesAsSupported(reEvaluatedTemplatesList)
        }
    }

    private fun logDataForRowCounts() {
        val dataMap: HashMap<String, Any?> = hashMapOf()

        // The message count loads the whole message list and takes its size, counting null as 0.
        // The other counts come from count queries on the view DAOs.
        dataMap["crmMessageRowCount"] = crmMessageDao.getExistingMessageData()?.size ?: 0

        dataMap["inboxRowCount"] = notifInboxViewDao.getInboxMessagesCount()

        dataMap["drawerRowCount"] = drawerViewDao.getDrawerMessagesCount()

        dataMap["dropRowCount"] = dropPlacementViewDao.getDropMessagesCount()

        dataMap["interstitialRowCount"] = interstitialViewDao.getInterstitialMessagesCount()


        // Sent as ROW_COUNT_BEFORE_CLEAR because it runs before the expired-message delete.
        knAnalyticsHelper.sendKNEvent("ROW_COUNT_BEFORE_CLEAR", dataMap)
    }
}
