/*
 * Serves inbox data by turning callback-based message syncs into suspend calls and by reading
 * message rows from NotifInboxViewDao, converting each row to an InboxMessageModel with Gson. The
 * sync methods suspend until the sync API reports either success or failure. The read methods
 * query the view DAO with a caller-supplied timestamp, and deletions go either through CRMDao or
 * straight to MessagePlacementDao. The synchronous reads call ZencastUtils.assertWorkerThread
 * before touching the DAO.
 */
package com.valdano.crm.core.impl

import com.google.gson.Gson
import com.valdano.crm.api.ZencastBullhornSyncApi
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.api.inbox.InboxDataApi
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.map
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.view.NotifInboxMessageView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * In this class, gson is used only to convert view rows into models; the sync calls go through
 * bhSyncApi.
 */
internal class InboxDataApiImpl(
    private val gson: Gson,
    private val bhSyncApi: ZencastBullhornSyncApi,
    private val crmDao: CRMDao,
    private val inboxViewDao: NotifInboxViewDao,
    private val msgPlacementDao: MessagePlacementDao,
    private val networkContract: CRMNetworkContract,
    private val crmConfigProvider: CRMConfigProvider,
    private val zencastBHSyncApi: ZencastBullhornSyncApi,
): InboxDataApi{

    override suspend fun syncLatestData(): Boolean {
        // Suspends until the forward download reports back: allMessageSynced resumes with true and
        // syncFailed resumes with false.
        return suspendCoroutine { ctx  ->
            bhSyncApi.triggerForwardSubsystemMessageDownload(callback = object : ZencastBullhornSyncApi.Callback {
                override fun allMessageSynced() {
                    ctx.resume(true)
                }

                override fun syncFailed() {
                    ctx.resume(false)
                }
            })
        }
    }

    override suspend fun restoreOldData(): Boolean {
        // Works the same way as syncLatestData but starts the reverse download, so its Boolean
        // also means synced versus failed.
        return suspendCoroutine { ctx  ->
            bhSyncApi.triggerReverseSubsystemMessageDownload(callback = object : ZencastBullhornSyncApi.Callback{
                override fun allMessageSynced() {
                    ctx.resume(true)
                }

                override fun syncFailed() {
                    ctx.resume(false)
                }
            })
        }
    }

    override suspend fun deleteInboxMessage(id: Long, groupKey: String?) {
        // A grouping key removes the whole group, stamped with the current server time and using
        // both DAOs. A null or empty key deletes only the placement with this id.
        if(!groupKey.isNullOrEmpty()){
            crmDao.deleteInboxItemByGroupingKey(id, groupKey, networkContract.getCurrentServerTime(),inboxViewDao, msgPlacementDao)
        }else{
            msgPlacementDao.deletePlacementByID(id)
        }
    }

    override suspend fun markSeenforInbox(timeStamp: Long){
        msgPlacementDao.markSeenforInbox(timeStamp)
    }

    override suspend fun getInboxReadCount(timeStamp: Long): Int{
        return inboxViewDao.getReadNotifCount(timeStamp)
    }

    override fun getInboxUnreadCount(timeStamp: Long): Int {
        ZencastUtils.assertWorkerThread()
        return inboxViewDao.getUnReadNotifCount(timeStamp)
    }

    override fun getInboxListCount(timeStamp: Long): Int {
        ZencastUtils.assertWorkerThread()
        return inboxViewDao.getNotifInboxListCount(timeStamp)
    }

    override fun getInboxMessagesList(timestamp: Long, limit: Int, offset: Int):
            List<CrmMessageModel.InboxMessageModel> {
        ZencastUtils.assertWorkerThread()
        return inboxViewDao.getMessageList(timestamp, limit, offset).map { it.map(gson) }
    }


    override fun getUnreadMessagesList(timeStamp: Long): List<CrmMessageModel.InboxMessageModel>? {
        ZencastUtils.assertWorkerThread()

        val modelList = inboxViewDao.getUnreadMessageList(timeStamp)

        // A null list from the DAO yields null, while an empty list stays empty.
        return modelList?.map {
            it.map(gson)
        }
    }

    /**
     * The timeStamp lambda is called once to build the query and again for every row on each
     * emission. The filter therefore uses the time of emission: with a query at 1000 and an
     * emission at 1500, deferredTill 1200 passes but 1500 does not, since the check is strict.
     */
    override fun getInboxMessagesListFlow(timeStamp: () -> Long):
        Flow<List<CrmMessageModel.InboxMessageModel>> {
        // Only messages whose deferral has already passed are emitted
        return inboxViewDao.getMessageFlow(timeStamp()).map { list ->
            list.filter { it.placement.deferredTill < timeStamp() }.map(gson)
        }
    }

}

/**
 * Converts a list element by element. The inner map resolves to the standard collection map, and
 * each element uses the imported single-row converter.
 */
private fun List<NotifInboxMessageView>.map(gson: Gson): List<CrmMessageModel.InboxMessageModel> =
    map { it.map(gson) }
