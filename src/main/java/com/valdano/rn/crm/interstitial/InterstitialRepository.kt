/*
 * Wraps the core CRM interstitial data API and forwards syncing, listing and per-message state
 * changes to it. The API object comes from CRMCore lazily, on first use. Both list queries receive
 * the contract's server clock as a function reference rather than a fixed timestamp. Only syncing
 * checks the preference provider and is skipped when the feature is off; the mark calls always
 * forward.
 */
package com.valdano.rn.crm.interstitial

import com.valdano.crm.api.CRMCore
import com.valdano.crm.contract.api.interstitial.InterstitialDataApi
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.rn.crm.contract.RNCrmContract

import kotlinx.coroutines.flow.Flow

class InterstitialRepository(
    private val rnCrmContract: RNCrmContract,
    private val crmCore: CRMCore,
) {
    /**
     * Resolved once, on first access, and then reused for every later call.
     */
    private val interstitialDataApi : InterstitialDataApi by lazy {
        crmCore.provideInterstitialDataApi()
    }

    /**
     * Server time from the contract, not the device clock; the list calls below pass it by
     * reference.
     */
    internal fun getTimestamp() : Long = rnCrmContract.getServerTime()


    suspend fun syncLatestData() {
        // When disabled, returns before touching interstitialDataApi, so this call never triggers
        // the lazy lookup.
        if(!rnCrmContract.getRnCrmPrefProvider().isBullhornEnabled()) {
            return
        }
        interstitialDataApi.syncLatestData()
    }

    suspend fun getUnreadMessageList() : List<CrmMessageModel.InterstitialMessageModel> {
        return interstitialDataApi.getUnreadMessageList(::getTimestamp)
    }

    suspend fun getInterstitialMessageListFlow(): Flow<List<CrmMessageModel.InterstitialMessageModel>> {
        return interstitialDataApi.getInterstitialMessageListFlow(::getTimestamp)
    }

    suspend fun markMessageSeen(messageId : String) {
        interstitialDataApi.markSeenForMessage(messageId)
    }

    suspend fun markMessagePosted(messageId: String) {
        interstitialDataApi.onInterstitialMessagePosted(messageId)
    }

    suspend fun markCategoryPosted(category: String) {
        interstitialDataApi.onInterstitialCategoryPosted(category)
    }

    suspend fun markMessageDismissed(messageId: String) {
        interstitialDataApi.onInterstitialMessageDismissed(messageId)
    }

    suspend fun markMessageAcknowledged(messageId: String) {
        interstitialDataApi.acknowledgeMessage(messageId)
    }

}
