/*
 * Exposes the CRM core's inbox operations, stamping most reads with the current server time and
 * turning sync outcomes into integer codes. Each read of the timestamp property asks the contract
 * for the time again, so every call uses a fresh value. Both sync methods check the preference
 * provider first, so no sync runs while that flag is off.
 */
package com.valdano.rn.crm.inbox

import com.valdano.crm.api.CRMCore
import com.valdano.crm.contract.api.inbox.InboxDataApi
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.rn.crm.contract.RNCrmContract

import kotlinx.coroutines.flow.Flow

class InboxRepository(
    private val rnCrmContract: RNCrmContract,
    private val crmCore: CRMCore
) {

    private val inboxDataApi: InboxDataApi by lazy {
        crmCore.provideInboxDataApi()
    }

    /**
     * A getter with no backing field, so the server time is never cached between calls.
     */
    private val timestamp: Long
        get() = rnCrmContract.getServerTime()

    suspend fun markSeenForInbox() {
        inboxDataApi.markSeenforInbox(timestamp)
    }

    suspend fun getUnReadCount(): Int {
        return inboxDataApi.getInboxUnreadCount(timestamp)
    }

    suspend fun getReadCount(): Int {
        return inboxDataApi.getInboxReadCount(timestamp)
    }

    suspend fun getUnreadMessageList(): List<CrmMessageModel.InboxMessageModel>? {
        return inboxDataApi.getUnreadMessagesList(timestamp)
    }

    suspend fun getMessageList(limit: Int, offset: Int): List<CrmMessageModel.InboxMessageModel> {
        return inboxDataApi.getInboxMessagesList(timestamp, limit, offset)
    }

    suspend fun deleteInboxItem(id: Long, groupKey: String?) {
        inboxDataApi.deleteInboxMessage(id, groupKey)
    }

    // Result codes: 0 = new messages, 1 = disabled or nothing new, 2 = sync failed
    suspend fun startForwardSync(): Int {
        if (!rnCrmContract.getRnCrmPrefProvider().isBullhornEnabled()) {
            return 1
        }
        val syncState = inboxDataApi.syncLatestData()
        if (!syncState) {
            return 2
        }
        val newInboxList = inboxDataApi.getInboxListCount(timestamp)
        // Any nonzero count returns 0, so a count of 3 gives 0 and a count of 0 gives 1.
        return if (newInboxList != 0) 0 else 1
    }

    // Result codes: 0 = older messages restored, 1 = disabled or nothing restored, 2 = sync failed
    suspend fun startReverseSync(): Int {
        if (!rnCrmContract.getRnCrmPrefProvider().isBullhornEnabled()) {
            return 1
        }
        // Read before restoring so the later count can be compared: 10 before and 14 after returns
        // 0, while 10 and 10 returns 1.
        val currentReadCount = inboxDataApi.getInboxReadCount(timestamp)
        val syncState = inboxDataApi.restoreOldData()
        if (!syncState) {
            return 2
        }
        val newReadCount = inboxDataApi.getInboxReadCount(timestamp)
        return if (newReadCount != currentReadCount) 0 else 1
    }

    fun getMessageFlow(): Flow<List<CrmMessageModel.InboxMessageModel>> {
        // The lambda is passed instead of a fixed value, so the timestamp getter runs again
        // whenever the API invokes it.
        return inboxDataApi.getInboxMessagesListFlow { timestamp }
    }

}
