/*
 * Filters interstitial messages through the helper's rate limits. Message-level limits always run
 * first. Category-level passes run only when category limiting is configured and global sessions
 * are not exhausted. Those four passes act on a category-to-messages map that is rebuilt here on
 * each call, and the result is whatever that map holds once they finish.
 */
package com.valdano.crm.core.placement.interstitial.ratelimit

import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.core.utility.Logger

internal class InterstitialRateLimitingHandler(
    private val interstitialRateLimitingHelper: InterstitialRateLimitingHelper,
) {
    /**
     * Rebuilt from scratch by populateCategoryToMessagesMap on each call that reaches the category
     * passes.
     */
    private val categoryToMessagesMap = HashMap<String, List<CrmMessageModel.InterstitialMessageModel>>()

    suspend fun applyRateLimiting(
        messageList: List<CrmMessageModel.InterstitialMessageModel>,
    ): List<CrmMessageModel.InterstitialMessageModel> {
        if (messageList.isEmpty()) return emptyList()
        Logger.debug("**** messageListSize before rate Limiting = ${messageList.size}")
        val filteredList = interstitialRateLimitingHelper.applyMessageLevelRateLimiting(messageList)
        // Without category limits, the message-level result is returned in its original order.
        if (interstitialRateLimitingHelper.isCategoryRateLimitingNotConfigured()) return filteredList

        // Exhausted global sessions suppress every message.
        if (interstitialRateLimitingHelper.areGlobalSessionsExhausted()) return emptyList()

        populateCategoryToMessagesMap(filteredList)
        interstitialRateLimitingHelper.applyCategoryDailyLimit(categoryToMessagesMap)
        interstitialRateLimitingHelper.applyCategorySleepingWindow(categoryToMessagesMap)
        interstitialRateLimitingHelper.applyCategoryCoolOff(categoryToMessagesMap)
        interstitialRateLimitingHelper.applyCategorySessionLimit(categoryToMessagesMap)
        Logger.debug("**** listSizeAfterRateLimiting = ${categoryToMessagesMap.values.size}")
        // The output is grouped by category in HashMap iteration order, not input order.
        return categoryToMessagesMap.values.flatten()
    }

    private fun populateCategoryToMessagesMap(messageList: List<CrmMessageModel.InterstitialMessageModel>) {
        // Clearing drops categories left over from an earlier call.
        categoryToMessagesMap.clear()
        messageList.forEach { message ->
            val existingList = categoryToMessagesMap[message.category]
            if (existingList != null) {
                // Example: a(X), b(X), c(Y) produce X:[a,b] and Y:[c]. Each append builds a new
                // list.
                categoryToMessagesMap[message.category] = existingList + message
            } else {
                categoryToMessagesMap[message.category] = mutableListOf(message)
            }
        }
    }
}
