/*
 * Narrows a list of interstitial messages to those whose category falls in the lowest-numbered
 * priority level of the ordering config, then orders them by each category's position within that
 * level's list. The priority model is fetched from the interstitial info provider on each
 * non-empty call and stored in a field before use. An empty input or a missing model returns the
 * input unchanged. Messages whose category appears in no level are never returned.
 */
package com.valdano.crm.core.placement.interstitial.prioritiser

import com.valdano.crm.contract.model.CrmMessageModel.InterstitialMessageModel
import com.valdano.crm.contract.model.InterstitialPriorityModel
import com.valdano.crm.core.CRMContractProvider

class InterstitialPrioritiser {

    /**
     * Overwritten on every non-empty call to prioritise and only read there.
     */
    private var interstitialPriorityModel: InterstitialPriorityModel? = null

    suspend fun prioritise(
        messageList: List<InterstitialMessageModel>
    ): List<InterstitialMessageModel> {
        if (messageList.isEmpty()) return messageList
        val interstitialInfoProvider = CRMContractProvider.crmContracts.getInterstitialInfoProvider()
        interstitialPriorityModel = interstitialInfoProvider.getPriorityModel()
        val priorityModel = interstitialPriorityModel ?: return messageList
        val orderingConfig = priorityModel.orderingConfig

        // Inverts the config into category to level; if a category is listed under two levels, the
        // entry visited last wins.
        val mapOfCategoryToPriority = mutableMapOf<String, Int>()
        orderingConfig.entries.forEach { (priority, categoriesList) ->
            categoriesList.forEach { category ->
                mapOfCategoryToPriority[category] = priority
            }
        }

        val sortedListWithoutPriorityConfigured: List<InterstitialMessageModel> =
            messageList.filter { !mapOfCategoryToPriority.containsKey(it.category) }

        if (sortedListWithoutPriorityConfigured.isNotEmpty()) {
            sortedListWithoutPriorityConfigured.forEachIndexed { index, interstitial ->
            }
        }

        val filteredMessageList: MutableList<InterstitialMessageModel> =
            messageList.filter { mapOfCategoryToPriority.containsKey(it.category) }.toMutableList()
        // When no message has a configured category, the result is empty rather than the input.
        if (filteredMessageList.isEmpty()) return emptyList()
        // sort based on level
        val sortedMessageListBasedOnLevelOfOrdering = filteredMessageList.sortedBy { mapOfCategoryToPriority[it.category] }
        val levelOfOrderingNeedsToBeConsidered = mapOfCategoryToPriority[sortedMessageListBasedOnLevelOfOrdering[0].category]

        // keep only the elements on the first level of ordering
        filteredMessageList.removeAll {
            // In that example C (level 2) is removed and B, A remain.
            mapOfCategoryToPriority[it.category] != levelOfOrderingNeedsToBeConsidered
        }
        // sort based on ordering inside that level
        val sortedMessagesListBasedOnOrderingInsideThatLevel = filteredMessageList.sortedWith { interstitial1, interstitial2 ->
            val ordering: List<String> = orderingConfig[levelOfOrderingNeedsToBeConsidered] ?: return@sortedWith 0
            val indexOfInterstitial1: Int = ordering.indexOf(interstitial1.category)
            val indexOfInterstitial2: Int = ordering.indexOf(interstitial2.category)
            indexOfInterstitial1.compareTo(indexOfInterstitial2)
        }
        return sortedMessagesListBasedOnOrderingInsideThatLevel
    }
}
