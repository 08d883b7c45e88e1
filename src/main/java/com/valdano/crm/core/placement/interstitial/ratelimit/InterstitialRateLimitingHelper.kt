/*
 * Filters interstitial messages, grouped by category in a caller-owned map, against rate-limiting
 * rules from the CRM contract and counters stored in CRM preferences.
 * isCategoryRateLimitingNotConfigured must run first because it loads the cached model that every
 * category filter reads; while that cache is null, each filter returns early and leaves the map
 * untouched. The category filters change the map in place by removing or trimming entries, while
 * the message-level filter returns a new list. All time checks use server time from the network
 * contract.
 */
package com.valdano.crm.core.placement.interstitial.ratelimit

import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.model.CoolOffDuration
import com.valdano.crm.contract.model.CrmMessageModel.InterstitialMessageModel
import com.valdano.crm.contract.model.InterstitialRateLimitingModel
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfig
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification

class InterstitialRateLimitingHelper(
    configProvider: CRMConfigProvider,
    private val networkContract: CRMNetworkContract
) {

    /**
     * Stays null until isCategoryRateLimitingNotConfigured runs, and again whenever the provider
     * returns no model.
     */
    private var interstitialRateLimitingModel: InterstitialRateLimitingModel? = null
    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    /**
     * Replaces the cached model on every call, so later filters see the latest configuration; true
     * means every category filter will do nothing.
     */
    suspend fun isCategoryRateLimitingNotConfigured(): Boolean {
        interstitialRateLimitingModel = CRMContractProvider
            .crmContracts
            .getInterstitialInfoProvider()
            .getRateLimitingModel()
        return interstitialRateLimitingModel == null
    }

    /**
     * Drops a category only when it is present in the map, has a coolOffWindow set, and a
     * last-posted time is stored for it.
     */
    suspend fun applyCategoryCoolOff(categoryToMessagesMap: HashMap<String, List<InterstitialMessageModel>>) {
        val categoryModels =
            interstitialRateLimitingModel?.categories
                ?: return
        for (categoryData in categoryModels) {
            if (categoryToMessagesMap[categoryData.category] != null &&
                categoryData.coolOffWindow != null
            ) {
                if (isCoolOffWindowActive(categoryData.category)) {
                    categoryToMessagesMap.remove(categoryData.category)
                    continue
                }
            }
        }
    }

    /**
     * Drops categories whose stored posted count has reached their dailyLimit; for example, a
     * limit of 3 with 3 posted leaves 0 remaining and the category is removed.
     */
    suspend fun applyCategoryDailyLimit(categoryToMessagesMap: HashMap<String, List<InterstitialMessageModel>>) {
        val categoryModels =
            interstitialRateLimitingModel?.categories
                ?: return
        for (categoryData in categoryModels) {
            // Runs for every configured category, even ones missing from the map, so a stale count
            // is reset before it is read below.
            checkAndUpdateIfNewDay(categoryData.category)
            if (categoryToMessagesMap[categoryData.category] != null &&
                categoryData.dailyLimit != null
            ) {
                val remainingSessionCount =
                    getRemainingSessionsForCategoryForTheDay(categoryData.category)
                if (remainingSessionCount <= 0) {
                    categoryToMessagesMap.remove(categoryData.category)
                }
            }
        }
    }

    /**
     * Keeps only the first sessionLimit messages of each category; for example, 5 messages with a
     * limit of 2 keep two, while a limit of 10 keeps all five. Every configured category is
     * written back, so an absent one gains an empty list.
     */
    fun applyCategorySessionLimit(categoryToMessagesMap: HashMap<String, List<InterstitialMessageModel>>) {
        val categoryModels =
            interstitialRateLimitingModel?.categories
                ?: return
        for (categoryData in categoryModels) {
            val messages = categoryToMessagesMap[categoryData.category] ?: emptyList()
            val sessionLimit = categoryData.sessionLimit
            val updatedMessages =
                messages.subList(0, if (sessionLimit != null) sessionLimit.coerceAtMost(messages.size) else messages.size)
            categoryToMessagesMap[categoryData.category] = updatedMessages
        }
    }

    /**
     * Removes every category whose sleeping window contains the current server time of day in
     * seconds, whether or not the category is in the map.
     */
    fun applyCategorySleepingWindow(categoryToMessagesMap: HashMap<String, List<InterstitialMessageModel>>) {
        val categoryModels =
            interstitialRateLimitingModel?.categories
                ?: return
        for (categoryData in categoryModels) {
            val sleepingWindow = categoryData.sleepingWindow
            if (sleepingWindow != null) {
                val isInWindow = ZencastUtils.isTimeFallInWindow(
                    sleepingWindow.start,
                    sleepingWindow.end,
                    ZencastUtils.getCurrentTimeOfDayInSeconds(networkContract)
                )
                if (isInWindow) {
                    categoryToMessagesMap.remove(categoryData.category)
                }
            }
        }
    }

    /**
     * A window of 30 minutes with a last post at T blocks the category until T + 1,800,000 ms;
     * with no stored time it is never active.
     */
    private suspend fun isCoolOffWindowActive(category: String): Boolean {
        val lastNotificationGivenTime = crmConfig.getInterstitialLastRateLimitedPostedList()
            ?.lastPostedMap
            ?.get(category)
        var inCoolOffWindow = false
        if (lastNotificationGivenTime != null) {
            // cool-off window is configured in minutes
            val coolOffWindow = getCoolOffForCategory(category) * 60000L
            inCoolOffWindow = networkContract.getCurrentServerTime() < lastNotificationGivenTime + coolOffWindow
        }
        return inCoolOffWindow
    }

    /**
     * Falls back to 0, which gives a zero-length window.
     */
    private fun getCoolOffForCategory(category: String): Int {
        return interstitialRateLimitingModel?.categories?.firstOrNull { it.category == category }?.coolOffWindow
            ?: 0
    }

    /**
     * Compares the category's last posted time with server time and clears its daily count once a
     * new day has begun.
     */
    private suspend fun checkAndUpdateIfNewDay(category: String) {
        val lastPostedTime = crmConfig.getInterstitialLastRateLimitedPostedList()
            ?.lastPostedMap
            ?.get(category)
        val isNewDay = ZencastUtils.checkIfNewDay(
            lastPostedTime,
            networkContract.getCurrentServerTime()
        )

        if (!isNewDay) {
            return
        }
        resetInterstitialCategoryPostedCount(category)
    }

    /**
     * Clamps at zero; for example, a limit of 2 with 5 posted gives -3 and returns 0. A missing
     * count counts as 0, and a missing limit gives Int.MAX_VALUE.
     */
    private suspend fun getRemainingSessionsForCategoryForTheDay(category: String): Int {
        val postedCount = crmConfig
            .getInterstitialDailyRateLimitedCountList()
            ?.postedSessionCountMap
            ?.get(category) ?: 0
        val remainingCount = getDailySessionLimitOfCategory(category) - postedCount
        return if (remainingCount < 0) 0 else remainingCount
    }

    /**
     * Returns false when no model is loaded or maxSessionsPerDay is null; with a maximum of 4 and
     * a stored count of 4 it returns true.
     */
    suspend fun areGlobalSessionsExhausted(): Boolean {
        val interstitialCount =
            crmConfig.getInterstitialDailyRateLimitedSessionCount()
        val sessionLimit = interstitialRateLimitingModel?.maxSessionsPerDay ?: return false
        return ((sessionLimit - interstitialCount) <= 0)
    }

    private fun getDailySessionLimitOfCategory(category: String): Int {
        return interstitialRateLimitingModel
            ?.categories?.firstOrNull { it.category == category }?.dailyLimit
            ?: Int.MAX_VALUE
    }

    /**
     * Writes only when a stored count map already exists; it sets this category to 0 and saves the
     * whole map back.
     */
    private suspend fun resetInterstitialCategoryPostedCount(category: String) {
        crmConfig.getInterstitialDailyRateLimitedCountList()
            ?.postedSessionCountMap
            ?.let {
                it[category] = 0
                val updatedSessionList =
                    CRMConfig.InterstitialDailyRateLimitedPostedList(it)
                crmConfig.putInterstitialDailyRateLimitedCountList(updatedSessionList)
            }
    }

    /**
     * Keeps input order, and keeps a message unless it has both a coolOffDuration and a
     * lastPostedTimestamp and its window is still running.
     */
    fun applyMessageLevelRateLimiting(
        messageList: List<InterstitialMessageModel>
    ): List<InterstitialMessageModel> {
        val filteredMessageList = ArrayList<InterstitialMessageModel>()
        for (message in messageList) {
            val restrictions = message.restrictions
            var inCoolOffWindow = false
            val coolOffDuration = restrictions?.coolOffDuration
            if (coolOffDuration != null) {
                val lastNotificationGivenTime = message.lastPostedTimestamp?.toLong()
                if (lastNotificationGivenTime != null) {
                    inCoolOffWindow = isMessageCoolOffWindowActive(coolOffDuration, lastNotificationGivenTime)
                }
            }
            if (!inCoolOffWindow) {
                filteredMessageList.add(message)
            }
        }
        return filteredMessageList
    }

    /**
     * MINUTE multiplies units by 60000, so 15 units give 900,000 ms, while DAY asks ZencastUtils
     * for a span measured from the last post. The result is compared to lastPostedTime plus that
     * span.
     */
    private fun isMessageCoolOffWindowActive(coolOffDuration: CoolOffDuration, lastPostedTime: Long): Boolean {
        val coolOffUnit = coolOffDuration.timeSpec
        // unknown time specs mean no cool-off
        val coolOffInMillis: Long = if (coolOffUnit == CoolOffUnit.MINUTE.name) {
            coolOffDuration.units * 60000L
        } else if (coolOffUnit == CoolOffUnit.DAY.name) {
            ZencastUtils.getTimeRemainingToNextDayInMillis(lastPostedTime, coolOffDuration.units)
        } else {
            0
        }
        return (networkContract.getCurrentServerTime() < lastPostedTime + coolOffInMillis)
    }
}
