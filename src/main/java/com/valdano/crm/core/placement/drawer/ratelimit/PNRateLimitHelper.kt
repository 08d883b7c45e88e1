package com.valdano.crm.core.placement.drawer.ratelimit

import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.model.NotificationIntentType
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.utility.Logger

class PNRateLimitHelper(
    configProvider: CRMConfigProvider,
    private val networkContract: CRMNetworkContract
) {

    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    suspend fun isCoolOffWindowActive(): Boolean {
        val lastNotifPostedTimeInMillis = crmConfig.getLastRateLimitedNotifPostedMillis()
        // Converts the configured minutes to millis, e.g. 30 minutes gives 1,800,000 ms.
        val coolOffDurationMillis = 60000L * crmConfig.getCoolOffWindowInMins()
        Logger.debug("******** lastNotifPostedTimeInMillis = $lastNotifPostedTimeInMillis")
        Logger.debug("******** coolOffDurationMillis = $coolOffDurationMillis")
        Logger.debug("******** coolOffDurationMillis = $coolOffDurationMillis")
        // Compares against server time rather than the device clock. At exactly last post plus
        // cool-off the window is already over.
        return (networkContract.getCurrentServerTime() < lastNotifPostedTimeInMillis + coolOffDurationMillis)
    }

    //this event is specific to promo and informational PNs only

    /**
     * When a single Notification is posted, we update the
     * - Last posted Notification's time in preferences data store
     * - Increment the daily rate-limited posted count in preferences data store
     */
    suspend fun updateNotifPosted(notificationType: String?) {
        // Any other intent type, null included, neither moves the cool-off timestamp nor counts
        // toward the daily limit.
        if (notificationType == NotificationIntentType.INFORMATIONAL.name
            || notificationType == NotificationIntentType.PROMOTIONAL.name
        ) {
            // checkAndUpdateIfNewDay reads this same timestamp, so it must run before this
            // overwrites it, or the day change is never seen.
            crmConfig.putLastRateLimitedNotifPostedMillis(networkContract.getCurrentServerTime())
            updateDailyNotifPostedCount(1)
        }
    }

    /**
     * Adds [additionalCount] to the daily rate-limited posted count
     * and saves it in the Preference data store
     */
    suspend fun updateDailyNotifPostedCount(additionalCount: Int) {
        val dailyPostedCount = crmConfig.getDailyRateLimitedNotifPostedCount() + additionalCount
        crmConfig.putDailyRateLimitedNotifPostedCount(dailyPostedCount)
    }

    /**
     * Returns the remaining Notification count for the day.
     * Its calculated by subtracting: [crmConfig.getDailyGlobalLimit()] - [getDailyRateLimitedNotifPostedCount], never less than 0
     */
    suspend fun getRemainingNotifsForTheDay(): Int {
        Logger.debug("******** crmConfig.getDailyGlobalLimit() = ${crmConfig.getDailyGlobalLimit()}")
        Logger.debug("******** crmConfig.getDailyRateLimitedNotifPostedCount() = ${crmConfig.getDailyRateLimitedNotifPostedCount()}")
        val remainingNotifsForTheDay =
            crmConfig.getDailyGlobalLimit() - crmConfig.getDailyRateLimitedNotifPostedCount()
        // Clamped so an over-limit count reads as zero, e.g. limit 5 and posted 7 gives 0, not -2.
        val result = if (remainingNotifsForTheDay >= 0) remainingNotifsForTheDay else 0
        Logger.debug("******** Remaining notifs for the day : ${result}")
        return result
    }

    /**
     * This method checks if the day has changed since the last rate-limited Notification was posted
     * -  if it has, a new day has started, so we call [resetDailyNotifPostedCount] to reset the daily posted count
     */
    suspend fun checkAndUpdateIfNewDay() {
        // The day is judged only between the last rate-limited post and the current server time.
        if (!ZencastUtils.checkIfNewDay(
                crmConfig.getLastRateLimitedNotifPostedMillis(),
                networkContract.getCurrentServerTime()
            )
        ) {
            return
        }
        resetDailyNotifPostedCount()
    }

    private suspend fun resetDailyNotifPostedCount() {
        Logger.debug("******** Resetting daily posted count")
        crmConfig.putDailyRateLimitedNotifPostedCount(0)
    }

}
