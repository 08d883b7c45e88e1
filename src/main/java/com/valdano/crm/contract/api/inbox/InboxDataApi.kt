package com.valdano.crm.contract.api.inbox

import androidx.annotation.CheckResult
import androidx.annotation.WorkerThread
import com.valdano.crm.contract.model.CrmMessageModel
import kotlinx.coroutines.flow.Flow

/**
 * The count methods and getInboxMessagesList are not suspend and block the calling thread, so call
 * them off the main thread. getInboxReadCount and the mutating methods suspend.
 * getInboxUnreadCount declares IllegalAccessException, which Kotlin does not force callers to
 * catch. getUnreadMessagesList may return null, so handle null apart from an empty list.
 */
interface InboxDataApi {

    /**
     * Api to return the total messages in inbox for the given parameters.
     */
    @WorkerThread
    fun getInboxListCount(timeStamp: Long): Int

    /**
     * Api to return the count of unread messages for the given parameter.
     */
    @CheckResult
    @Throws(IllegalAccessException::class)
    @WorkerThread
    fun getInboxUnreadCount(timeStamp: Long): Int


    /**
     * Api to return the count of read messages for the given parameter.
     */
    @CheckResult
    @WorkerThread
    suspend fun getInboxReadCount(timeStamp: Long): Int

    /**
     * Api to return the list of total messages for the given parameters.
     */
    @WorkerThread
    fun getInboxMessagesList(timestamp: Long, limit: Int, offset: Int): List<CrmMessageModel.InboxMessageModel>

    /**
     * Api to return the list of total messages for the given parameters as Flow so that change of data operation work.
     */
    @WorkerThread
    fun getInboxMessagesListFlow(timeStamp: () -> Long): Flow<List<CrmMessageModel.InboxMessageModel>>

    /**
     * Api to mark as seen messages for given timestamp
     */
    @WorkerThread
    suspend fun markSeenforInbox(timeStamp: Long)

    /**
     * Api to restore old data
     */
    @WorkerThread
    suspend fun restoreOldData(): Boolean

    /**
     * Api to sync latest data
     */
    @WorkerThread
    suspend fun syncLatestData(): Boolean

    /**
     * Api to delete the message in Local Inbox
     */
    @WorkerThread
    suspend fun deleteInboxMessage(id: Long, groupKey: String?)

    /**
     * Api to return the list of unread messages for the given timestamp
     */
    fun getUnreadMessagesList(timeStamp: Long): List<CrmMessageModel.InboxMessageModel>?
}
