/*
 * Handles the network response of a paged topic sync. It parses the body with Gson and turns each
 * subscription change into topic rows or subscription-operation rows for TopicRepository. It then
 * saves the next page pointer and either asks BullhornNetworkRepository for the next page or ends
 * the sync. processResponse is the entry point: it stores the context and injects the lateinit
 * fields, so it must run before anything else here. Each path that ends the sync goes through
 * announceSyncCompleted, which records the status in shared in-memory storage and publishes the
 * result under the sync id carried in extras.
 */
package com.valdano.appandroid.bullhorn.datasource.network.processor

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.SubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.valdano.appandroid.bullhorn.datasource.network.response.BullhornErrorResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.topic.UserTopicSyncResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.topic.UserTopicSyncResponseWrapper
import com.valdano.appandroid.bullhorn.injection.component.BullhornProcessorComponent
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.database.entities.minimalProjection.TopicSubscriptionOperationEntity
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.network.base.response.NetworkResponse
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class TopicSyncProcessor {

    /**
     * Keys read from the extras map that travels with each sync request.
     */
    companion object {
        const val SYNC_ID = "topic_syncId"
        const val TOPIC_POINTER = "topic_pointer"
    }

    /**
     * These lateinit fields are only set by the inject call in processResponse; reading them
     * before that throws.
     */
    lateinit var gson: Gson
    /**
     * Kept so processTopicSync can pass it on when it requests the next page.
     */
    private lateinit var context: Context
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract
    lateinit var bullhornConfig: BullhornConfig
    lateinit var topicRepository: TopicRepository
    lateinit var bullhornChangePublisher: BullhornChangePublisher

    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }


    suspend fun processResponse(context: Context,response: NetworkResponse, extras: HashMap<String, String>?) {
        this.context = context
        // Injection runs on every call and must come before the first use of gson below.
        BullhornProcessorComponent.Initializer.init(context).inject(this)
        if (response.isSuccess) {
            val responseBlob:JsonObject? = try {
                gson.fromJson(response.response, JsonObject::class.java)
            } catch (e: Exception) {
                logger.error("from: processResponse unparsable success body ", e)
                null
            }
            // Gson yields null for an empty body, and an unparsable body is also taken as null;
            // both are treated as an unsynced result.
            if(responseBlob == null){
                announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)
            }else{
                // The typed wrapper is read from the same parsed tree, and the tree itself is
                // passed along so each change's raw JSON can be stored with its row.
                processSuccessResponse(gson.fromJson(responseBlob, UserTopicSyncResponseWrapper::class.java), extras , responseBlob)
            }

        } else {
            val errorResponse: BullhornErrorResponse? = try {
                gson.fromJson(
                    response.response,
                    BullhornErrorResponse::class.java
                )
            } catch (e: Exception) {
                logger.error("from: processResponse unparsable error body ", e)
                null
            }
            // The error body is only logged; whatever it holds, the sync ends as NOT_SYNCED.
            processErrorResponse(response.errorType, errorResponse, extras)
        }
    }

    private suspend fun processErrorResponse(
        errorType: Int,
        errorResponse: BullhornErrorResponse?,
        extras: HashMap<String, String>?
    ) {
        logger.debug(
            "from: processErrorResponse requestType: "
                    + " errorResponse: " + errorResponse
                    + " errorType: " + errorType)

        announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)

    }

    private suspend fun processSuccessResponse(response: UserTopicSyncResponseWrapper?, extras: HashMap<String, String>?, responseBlob:JsonObject) {

        try {
            // A null wrapper, a false flag and a missing data object all end the sync as
            // NOT_SYNCED.
            if (response?.success == true) {
                // The configured page size; processTopicSync compares it with the number of
                // changes returned to decide whether another page exists.
                val requestedCount = bullhornConfig.getTopicSyncSize()
                response.data?.let { data ->
                    processTopicChangeResponse(
                        extras,
                        requestedCount,
                        data,
                        responseBlob.getAsJsonObject("data")
                    )
                } ?: run{
                    announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)
                }
            } else {
                announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)
            }
        }catch (e:Exception){
            logger.error("from: processSuccessResponse requestType ", e)
            announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)
        }

    }

    private suspend fun processTopicChangeResponse(
        extras: HashMap<String, String>?,
        requestedCount: Int,
        response: UserTopicSyncResponse,
        userTopicSyncResponseBlob : JsonObject) {

        logger.debug(
            "from: processTopicChangeResponse requestType: "
                    + "requestedCount: " + requestedCount
                    + " : userTopicSyncResponseBlob : " + userTopicSyncResponseBlob
        )

        val changes = response.changes
        val changesBlobs = userTopicSyncResponseBlob.getAsJsonArray("changes")
        // Changes are stored before the pointer is saved, so if storing throws, the old pointer
        // stays and the same page can be fetched again.
        processSubscriptionChanges(changes, changesBlobs)
        saveTopicSyncState(bullhornConfig, response.nextPointer, extras)
        val responseCount = changes?.size ?: 0
        processTopicSync(extras, requestedCount, responseCount)
    }

    private fun saveTopicSyncState(
        bullhornConfig: BullhornConfig,
        nextPointer: String?,
        extras: HashMap<String, String>?) {
        logger.debug("from: saveTopicSyncState nextPointer: $nextPointer")
        // The read, compare and write of the pointer happen under the shared config lock, so other
        // holders of that lock cannot interleave with them.
        synchronized(BullhornCore.instance.configMutex) {
            // The new pointer is saved only if the request carried no pointer, or its pointer
            // still equals the saved one. For example, if a request was sent with pointer A but
            // the saved pointer has since become B, this response's nextPointer is discarded
            // rather than overwriting B.
            if (extras == null || extras[TOPIC_POINTER]==null ||
                    extras[TOPIC_POINTER].equals(bullhornConfig.getTopicSyncPointer())) {
                bullhornConfig.saveTopicSyncPointer(nextPointer)
            } else {
                logger.debug(
                        "TOPIC_POINTER " + extras[TOPIC_POINTER] +
                                " pointer is not equal to saved pointer  " + bullhornConfig.getTopicSyncPointer()
                )

            }
        }
    }

    private suspend fun processSubscriptionChanges(
        subscriptionChanges: ArrayList<SubscriptionChange>?,
        subscriptionChangesBlob: JsonArray?
    ) {
        logger.debug("from: processSubscriptionChanges  subscriptionChanges: $subscriptionChanges")

        // Keyed by topic id: if one page subscribes the same topic twice, the later change
        // replaces the earlier one.
        val topicsEntityToInsert = HashMap<String, TopicEntity>()
        val topicSubscriptionOperationEntities =
            ArrayList<TopicSubscriptionOperationEntity>()

        subscriptionChanges?.let {
            // An index loop is used because the typed list and the raw JSON array are walked in
            // parallel; index i must refer to the same change in both.
            for (i in subscriptionChanges.indices) {

                when (SubscriptionChangeOperationType.from(subscriptionChanges[i].type)) {

                    SubscriptionChangeOperationType.SUBSCRIBED -> {
                        // A SUBSCRIBED change with no topic produces no row.
                        val change = subscriptionChanges[i].getTopic()
                        change?.let {
                            val topicEntity = TopicEntity(
                                change.id,
                                change.ownerSubsystem,
                                change.storage?.type,
                                gson.toJson(change.storage),
                                gson.toJson(change.metadata),
                                change.createdDate,
                                subscriptionChanges[i].date,
                                "",
                                "",
                                change.flags,
                                subscriptionChanges[i].type,
                                System.currentTimeMillis(),
                                messageExpiry = when {
                                    // The stored expiry is an absolute time, createdDate plus the
                                    // topic's messageExpiry, and Long.MAX_VALUE marks a topic
                                    // whose messages do not expire.
                                    change.messageExpiry == Long.MAX_VALUE -> {
                                        Long.MAX_VALUE
                                    }

                                    // A negative sum also maps to no expiry. For example,
                                    // createdDate 1000 with messageExpiry Long.MAX_VALUE minus 10
                                    // wraps to a negative value, and a negative messageExpiry
                                    // larger than createdDate gives the same result.
                                    change.createdDate + change.messageExpiry < 0 -> {
                                        Long.MAX_VALUE
                                    }

                                    else -> {
                                        change.createdDate + change.messageExpiry
                                    }
                                },
                                singleUse = change.singleUse,
                                data = gson.toJson(subscriptionChangesBlob!![i])
                            )

                            logger.debug(
                                "pushing topicEntity for " + change.id + " in DB  "
                                        + gson.toJson(topicEntity)
                            )
                            // The row is only collected here; it is written in a single repository
                            // call after the loop.
                            topicsEntityToInsert[change.id] = topicEntity
                        }
                    }

                    // Unsubscribed and unrecognised change types are both recorded as operation
                    // rows keyed by id, together with their raw JSON.
                    SubscriptionChangeOperationType.UNSUBSCRIBED, SubscriptionChangeOperationType.UNKNOWN -> {
                        logger.debug(
                            "from: processTopicSubscriptionOps : "
                                    + "blob for " + i + ": "
                                    + gson.toJson(subscriptionChangesBlob!![i])
                                    + ", id: " + subscriptionChanges[i].getId()
                        )
                        // A change without an id is logged but produces no operation row.
                        subscriptionChanges[i].getId()?.let {
                            TopicSubscriptionOperationEntity(
                                it,
                                subscriptionChanges[i].type,
                                gson.toJson(subscriptionChangesBlob[i])
                            ).also(topicSubscriptionOperationEntities::add)
                        }
                    }
                }
            }
        }

        // The repository is called only when at least one topic row or operation row was
        // collected.
        if (topicsEntityToInsert.size > 0 || topicSubscriptionOperationEntities.size > 0) {
            topicRepository.fetchAndInsert(
                topicsEntityToInsert,
                topicSubscriptionOperationEntities
            )
        }
    }

    private suspend fun processTopicSync(
        extras: HashMap<String, String>?,
        requestedCount: Int,
        responseCount: Int
    ) {

        val syncId = extras?.get(SYNC_ID)
        logger.debug("from: saveTopicSyncState"
                + " syncId: " + syncId
                + " requestType:")
        // The sync is complete when the page came back short or empty. For example, with
        // requestedCount 50, a page of 30 ends as SYNCED while a page of 50 asks for more. A
        // requestedCount of 0 also ends as SYNCED, since 0 equals 0 would otherwise loop forever.
        if (responseCount == 0 || requestedCount == 0 || responseCount < requestedCount) {
            announceSyncCompleted(extras, TopicSyncStatus.SYNCED)
        } else {
            val entityId =
                BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
            // The next page is requested only when an entity id is available; otherwise the sync
            // ends as NOT_SYNCED.
            if (!TextUtils.isEmpty(entityId)) {
                // The next page request reuses the same syncId, so the final announcement reaches
                // the listeners registered for this sync.
                BullhornNetworkRepository.instance.getUserTopics(context , syncId, entityId!!,bullhornConfig)
            } else {
                announceSyncCompleted(extras, TopicSyncStatus.NOT_SYNCED)
            }
        }
    }

    /**
     * Only logs the request id; it changes no state.
     */
    suspend fun onSyncCompleted(requestId: String) {
        logger.debug("from: onSyncCompleted requestId: $requestId")
    }

    private suspend fun announceSyncCompleted(extras: HashMap<String, String>?, topicSyncStatus: TopicSyncStatus) {
        val syncId = extras?.get(SYNC_ID)
        // The shared status is updated even when extras carries no sync id, in which case nothing
        // is published.
        BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = topicSyncStatus
        syncId?.let{
            val cloneList = ArrayList<String>()
            // The empty list is handed to the publisher for this sync id, and whatever it holds
            // afterwards is what gets logged and published.
            bullhornChangePublisher.updatePublisherListForTopicSync(it,cloneList)
            logger.debug("topic sync result published : "+cloneList)
            // Nothing is published when the publisher added no entries for this sync id.
            if(cloneList.isNotEmpty()){
                bullhornChangePublisher.publishSyncResult(cloneList,true)
            }
        }
    }
}
