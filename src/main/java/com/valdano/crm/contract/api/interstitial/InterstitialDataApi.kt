package com.valdano.crm.contract.api.interstitial

import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import com.valdano.crm.contract.model.CrmMessageModel
import kotlinx.coroutines.flow.Flow

@Keep
interface InterstitialDataApi {
    /**
     * Api to acknowledge the message. Can refer this method as notify sdk about api success
     */
    @WorkerThread
    suspend fun acknowledgeMessage(messageId: String)

    /**
     * Api to get messages
     *
     * @param timeStamp
     */
    @WorkerThread
    fun getInterstitialMessageListFlow(timeStamp: () -> Long): Flow<List<CrmMessageModel.InterstitialMessageModel>>


    /**
     * Get list of unread interstitial messages.
     *
     * @param timestamp
     */
    @WorkerThread
    suspend fun getUnreadMessageList(timestamp: () -> Long): List<CrmMessageModel.InterstitialMessageModel>

    /**
     * Api to mark seen
     */
    @WorkerThread
    suspend fun markSeenForMessage(messageId: String)

    /**
     * API to be called by zencast to ack about message showing done by Interstitial Rendering Engine
     *
     */
    @WorkerThread
    suspend fun onInterstitialMessagePosted(messageId: String)

    /**
     * API to be called by zencast to ack about the interstitial message being dismissed
     *
     */
    @WorkerThread
    suspend fun onInterstitialMessageDismissed(messageId: String)

    /**
     * API to be called by zencast to ack about an interstitial category being posted
     *
     */
    @WorkerThread
    suspend fun onInterstitialCategoryPosted(category: String)

    /**
     * Api to sync latest data
     */
    @WorkerThread
    suspend fun syncLatestData(): Boolean
}
