/*
 * Sends Bullhorn topic sync, message sync, message restore and message upload requests to the
 * server, and turns each raw network response into a BullhornResponse made of a success flag, data
 * and error data. The class has one shared instance held by its companion. The topic and message
 * processors are injected by the network component, and the topic, restore and user message sync
 * paths redo that injection at the start of each call. Each public path checks the kill switch in
 * BullhornConfig and then checks for a non-empty user id. It then builds an encrypted request with
 * an optional entity id path parameter, runs it, and for downloads hands the raw response and an
 * extras map to a processor before parsing the body. Upload instead runs inside a suspended
 * continuation that a launched task resumes.
 */
package com.valdano.appandroid.bullhorn.repository

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.constants.BullhornModelConstants
import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer
import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor
import com.valdano.appandroid.bullhorn.datasource.network.request.message.DownloadMessageSyncRequestBody
import com.valdano.appandroid.bullhorn.datasource.network.request.message.RestoreMessageRequestBody
import com.valdano.appandroid.bullhorn.datasource.network.request.message.UploadMessageSyncRequestBody
import com.valdano.appandroid.bullhorn.datasource.network.request.topic.UserTopicSyncRequestBody
import com.valdano.appandroid.bullhorn.datasource.network.response.BullhornErrorResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.BullhornResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.message.MessageSyncResponseWrapper
import com.valdano.appandroid.bullhorn.injection.component.BullhornNetworkComponent
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.ResponseCallback
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BullhornNetworkRepository private constructor() {

    /**
     * Receives restore and message sync download responses together with their extras. It is
     * lateinit, so syncMessagesRequest depends on an earlier inject call, such as the one in
     * syncUserMessagesRequest. Reading it before any injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var messageSyncProcessor: MessageSyncProcessor

    /**
     * Receives each topic sync response with its topic extras; it is set by the inject call at the
     * start of getUserTopics.
     */
    @Inject
    lateinit var topicSyncProcessor: TopicSyncProcessor

    /**
     * The logger is built on the first log call, so no path pays for it until it actually logs.
     */
    private val logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }

    /**
     * Supplies the single shared instance; the private constructor leaves this holder as the only
     * way to get a repository.
     */
    companion object : SingletonHolderWithoutArgs<BullhornNetworkRepository>({ BullhornNetworkRepository() })

    /**
     * Fetches the user's topics using the pointer and page size held in coreConfig. The result has
     * three shapes. With the kill switch on, it carries BULLHORN_KILL_SWITCH_APPLIED. With an
     * empty userId, it is false with no data and no error. Otherwise it is built from the parsed
     * server reply.
     */
    suspend fun getUserTopics(
        context: Context,
        syncId: String?,
        userId: String,
        coreConfig: BullhornConfig
    ): BullhornResponse<Any?> {
        // Injection runs before the kill switch check, so the processors are set on every call,
        // including calls that return early.
        BullhornNetworkComponent.Initializer.init(context).inject(this)
        if (!coreConfig.isBullhornKillSwitchEnabled()) {
            if (!TextUtils.isEmpty(userId)) {
                val requestBody = UserTopicSyncRequestBody(coreConfig.getTopicSyncPointer(), coreConfig.getTopicSyncSize())
                val extras = HashMap<String, String>()
                // These extras go both to the request and to the topic processor. A null syncId or
                // a null from pointer simply leaves its key out, so the processor can receive an
                // empty map.
                syncId?.let {
                    extras["topic_syncId"] = it
                }
                requestBody.from?.let {
                    extras["topic_pointer"] = it
                }
                var networkRequestBuilder = NetworkRequestBuilder(context)
                    .subUrl(BullhornModelConstants.ApiUrls.SYNC_USER_TOPIC_URL)
                // The entity id path parameter is filled with userId only when the constant flag
                // asks for it; otherwise the sub url is used unchanged.
                if(BullhornModelConstants.ApiConstants.isEntityIdNeeded){
                    networkRequestBuilder = networkRequestBuilder.pathParams(HashMap<String,String>().apply {
                        put(BullhornModelConstants.ApiConstants.ENTITY_ID,userId)
                    })
                }
                // Both the request and its response are marked for encryption.
                val networkRequest =
                    networkRequestBuilder
                    .body(requestBody)
                    .extras(extras)
                    .shouldEnableResponseEncryption(true)
                    .encrypted(true)
                    .build()

                // processSync returns the finished response, which this method reads directly
                // without a callback.
                val networkResponse = networkRequest.processSync()
                // The processor sees the response before this method parses it, whether the call
                // succeeded or failed, so its work happens even when the body later fails to
                // parse.
                topicSyncProcessor.processResponse(context, networkResponse, extras)
                if (networkResponse.isSuccess) {
                    // The body is parsed here only to read its success flag, and again below to
                    // take its data. A parse failure is logged with the sub url, using a NULL
                    // RESPONSE marker for a null body, and yields null. For example, a successful
                    // call whose body does not parse returns success false, data null and
                    // errorData null.
                    val response: BullhornResponse<*>? = try {
                        networkResponse.gson.fromJson(
                            networkResponse.response,
                            BullhornResponse::class.java
                        )
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(
                            networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE",
                            e
                        )
                        null
                    }
                    // On this branch errorData is always null, even when the parsed body carries
                    // error data.
                    return BullhornResponse(
                        success = response?.success ?: false,
                        data = try {
                            networkResponse.gson.fromJson(
                                networkResponse.response,
                                BullhornResponse::class.java
                            )
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(
                                networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE",
                                e
                            )
                            null
                        }?.data,
                        errorData = null
                    )
                } else {
                    // On failure the body is read as a BullhornResponse and only its errorData is
                    // kept. If the body does not parse, errorData is null, and the caller cannot
                    // tell a server error from an unreadable reply.
                    val response: BullhornResponse<*>? = try {
                        networkResponse.gson.fromJson(
                            networkResponse.response,
                            BullhornResponse::class.java
                        )
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(
                            networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE",
                            e
                        )
                        null
                    }
                    return BullhornResponse(
                        success = false,
                        data = null,
                        errorData = response?.errorData
                    )
                }
            } else {
                // An empty userId returns no error data at all, unlike the kill switch case below.
                return BullhornResponse(false, null, null)
            }
        } else {
            return BullhornResponse(
                false,
                null,
                ErrorData(errorCode = ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code)
            )
        }
    }

    /**
     * Downloads one page of messages to restore, starting at pagePointer, for the given subsystem.
     * It has the same three result shapes as getUserTopics. Its failure branch, however, reads the
     * body as BullhornErrorResponse, and its extras mark the request as a RESTORE message sync.
     */
    suspend fun restoreMessageRequest(
        context: Context,
        coreConfig: BullhornConfig,
        syncId: String?,
        userId: String,
        syncRequestFlags: Set<String>,
        syncMode: SyncMode,
        pagePointer: PagePointer,
        subsystemType: SubsystemType,
        gson: Gson,
        messageSyncStatusId: Int
    ): BullhornResponse<Any?> {
        BullhornNetworkComponent.Initializer.init(context).inject(this)
        if (!coreConfig.isBullhornKillSwitchEnabled()) {
            if (!TextUtils.isEmpty(userId)) {
                val requestBody = RestoreMessageRequestBody(pagePointer, syncRequestFlags)
                val extras = HashMap<String, String>()
                // These extras carry the sync type, mode, status id and subsystem to the message
                // processor. The subsytem_type key is spelled the same way in
                // getMessageSyncRequestExtras, so both paths fill the same key. Unlike the sync
                // extras, there is no syncRequestFlags entry; the flags travel only in the body.
                extras["messageSyncType"] = MessageSyncType.RESTORE.value
                extras["syncMode"] = syncMode.value
                extras["message_sync_status_id"] = messageSyncStatusId.toString()
                extras["subsytem_type"] = subsystemType.value
                syncId?.let {
                    extras["message_sync_id"] = it
                }
                val queryParams = HashMap<String, String>()
                // Page size is the per-subsystem batch size from coreConfig, read with gson and
                // sent as a query string; a batch size of 50 becomes size=50.
                queryParams["size"] =
                    BullhornUtils.getSubsystemMessageSyncBatchSize(
                        subsystemType.value,
                        coreConfig,
                        gson
                    ).toString()

                var baseUrl = NetworkRequestBuilder(context)
                    .subUrl(BullhornModelConstants.ApiUrls.RESTORE_MESSAGE_DOWNLOAD_URL)
                if(BullhornModelConstants.ApiConstants.isEntityIdNeeded){
                    baseUrl = baseUrl.pathParams(HashMap<String,String>().apply {
                        put(BullhornModelConstants.ApiConstants.ENTITY_ID,userId)
                    })
                }
                val networkRequest =
                    baseUrl
                    .body(requestBody)
                    .queryParams(queryParams)
                    .extras(extras)
                    .shouldEnableResponseEncryption(true)
                    .encrypted(true)
                    .build()
                val networkResponse = networkRequest.processSync()
                // The processor receives the same extras map that was given to the request
                // builder.
                messageSyncProcessor.processResponse(context, networkResponse, extras)
                if (networkResponse.isSuccess) {
                    val response: BullhornResponse<*>? = try {
                        networkResponse.gson.fromJson(
                            networkResponse.response,
                            BullhornResponse::class.java
                        )
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(
                            networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE",
                            e
                        )
                        null
                    }
                    return BullhornResponse(
                        success = response?.success ?: false,
                        data = try {
                            networkResponse.gson.fromJson(
                                networkResponse.response,
                                BullhornResponse::class.java
                            )
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(
                                networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE",
                                e
                            )
                            null
                        }?.data,
                        errorData = null
                    )
                } else {
                    // Unlike getUserTopics, failure bodies here are parsed as
                    // BullhornErrorResponse, so errorData comes from that type.
                    val response: BullhornErrorResponse? = try {
                        networkResponse.gson.fromJson(
                            networkResponse.response,
                            BullhornErrorResponse::class.java
                        )
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(
                            networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE",
                            e
                        )
                        null
                    }
                    return BullhornResponse(
                        success = false,
                        data = null,
                        errorData = response?.errorData
                    )
                }
            } else {
                return BullhornResponse(false, null, null)
            }
        } else {
            return BullhornResponse(
                false,
                null,
                ErrorData(errorCode = ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code)
            )
        }
    }

    /**
     * Downloads one page of messages for a normal SYNC, starting at pagePointer. It checks neither
     * the kill switch nor userId, and it does not inject the processors. syncUserMessagesRequest
     * does all three before calling it, so any other caller must do the same.
     */
    suspend fun syncMessagesRequest(
        context: Context,
        syncId: String?,
        userId: String,
        syncRequestFlags: Set<String>,
        pagePointer: PagePointer,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        gson: Gson,
        coreConfig: BullhornConfig,
        messageSyncStatusId: Int
    ): BullhornResponse<Any?> {
        logger.debug("from: getSyncMessagesRequest")
        val requestBody = DownloadMessageSyncRequestBody(pagePointer, syncRequestFlags)
        // The extras come from the shared helper, so unlike the restore path they also include the
        // flags as JSON.
        val extras = getMessageSyncRequestExtras(
            syncId, syncRequestFlags, syncMode, subsystemType,
            gson, messageSyncStatusId
        )
        val queryParams = HashMap<String, String>()
        queryParams["size"] =
            BullhornUtils.getSubsystemMessageSyncBatchSize(
                subsystemType.value,
                coreConfig,
                gson
            ).toString()
        var baseUrl =NetworkRequestBuilder(context)
            .subUrl(BullhornModelConstants.ApiUrls.SYNC_MESSAGE_DOWNLOAD_URL)
        if(BullhornModelConstants.ApiConstants.isEntityIdNeeded){
            baseUrl = baseUrl.pathParams(HashMap<String,String>().apply {
                put(BullhornModelConstants.ApiConstants.ENTITY_ID,userId)
            })
        }
        val networkRequest =
            baseUrl
            .body(requestBody)
            .queryParams(queryParams)
            .shouldEnableResponseEncryption(true)
            .encrypted(true)
            .extras(extras)
            .build()
        val networkResponse = networkRequest.processSync()
        // The processor gets a freshly built map with the same entries as the one attached to the
        // request, so changes it makes to its map do not reach the request's extras.
        messageSyncProcessor.processResponse(
            context, networkResponse,
            getMessageSyncRequestExtras(
                syncId, syncRequestFlags, syncMode, subsystemType,
                gson, messageSyncStatusId
            )
        )
        // Parsing and result shapes follow the same rules as getUserTopics, including success
        // false with null data when a successful body cannot be parsed.
        return if (networkResponse.isSuccess) {
            val response: BullhornResponse<*>? = try {
                networkResponse.gson.fromJson(
                    networkResponse.response,
                    BullhornResponse::class.java
                )
            } catch (e: Exception) {
                networkResponse.logNetworkResponseParseError(
                    networkResponse.requestSubUrl,
                    networkResponse.response ?: "NULL RESPONSE",
                    e
                )
                null
            }
            BullhornResponse(
                success = response?.success ?: false,
                data = try {
                    networkResponse.gson.fromJson(
                        networkResponse.response,
                        BullhornResponse::class.java
                    )
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(
                        networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE",
                        e
                    )
                    null
                }?.data,
                errorData = null
            )
        } else {
            val response: BullhornResponse<*>? = try {
                networkResponse.gson.fromJson(
                    networkResponse.response,
                    BullhornResponse::class.java
                )
            } catch (e: Exception) {
                networkResponse.logNetworkResponseParseError(
                    networkResponse.requestSubUrl,
                    networkResponse.response ?: "NULL RESPONSE",
                    e
                )
                null
            }
            BullhornResponse(
                success = false,
                data = null,
                errorData = response?.errorData
            )
        }
    }

    /**
     * Sends the published operations and the flags to the upload endpoint, then suspends until the
     * launched task resumes the caller. execute checks the kill switch before the job runs. The
     * processors are not used here, so this path needs no injection.
     */
    suspend fun uploadMessageToServer(
        context: Context,
        coreConfig: BullhornConfig,
        userId: String,
        syncRequestFlags: Set<String>,
        operations: List<PublishedOperations>
    ): BullhornResponse<Any?> {
       // Every path inside the job resumes the continuation exactly once. The empty userId branch
       // resumes it directly, and the launched task resumes it through exactly one of onSuccess or
       // onError. A second resume of a suspendCoroutine continuation throws IllegalStateException,
       // so any new branch must keep this rule.
       return execute({ continuation ->
            logger.debug("from: uploadMessageToServer")
            if (!TextUtils.isEmpty(userId)) {
                val requestBody = UploadMessageSyncRequestBody(operations, syncRequestFlags)
                logger.debug("from: uploadMessageToServer sending request : $userId")
                var baseUrl = NetworkRequestBuilder(context)
                    .subUrl(BullhornModelConstants.ApiUrls.SYNC_MESSAGE_UPLOAD_URL)
                if(BullhornModelConstants.ApiConstants.isEntityIdNeeded){
                    baseUrl = baseUrl.pathParams(HashMap<String,String>().apply {
                        put(BullhornModelConstants.ApiConstants.ENTITY_ID,userId)
                    })
                }
                // Unlike the download requests, this one has retry turned on with no backoff
                // between attempts, and it carries no extras.
                val networkRequest =
                    baseUrl.body(requestBody)
                        .retry()
                        .retryStrategy(RetryStrategyType.NO_BACKOFF)
                        .shouldEnableResponseEncryption(true)
                        .encrypted(true)
                        .build()
                // The callback turns the parsed wrapper or error body into a BullhornResponse and
                // resumes the suspended caller with it. A null wrapper yields success false and
                // data null.
                val networkCallback =
                    object : ResponseCallback<MessageSyncResponseWrapper, BullhornErrorResponse> {
                        override fun onSuccess(successResponse: MessageSyncResponseWrapper?) {
                            logger.debug("from: uploadMessageToServer success  Test threading suspend coroutine  " + Thread.currentThread())
                            continuation.resume(
                                BullhornResponse(
                                    success = successResponse?.success ?: false,
                                    data = successResponse?.data,
                                    errorData = null
                                )
                            )
                        }

                        override fun onError(errorResponse: BullhornErrorResponse?) {
                            logger.error(
                                "from: uploadMessageToServer failure " +
                                        "Test threading suspend coroutine after " + Thread.currentThread()
                            )
                            continuation.resume(
                                BullhornResponse(
                                    success = false,
                                    data = null,
                                    errorData = errorResponse?.errorData
                                )
                            )
                        }
                    }
                // The request runs in a task launched on TaskManager.taskUI, not in the suspended
                // coroutine itself. The caller stays suspended until the callback resumes it.
                TaskManager.taskUI.launch {
                    val networkResponse = networkRequest.processSync()
                    // A successful response is parsed as MessageSyncResponseWrapper and a failed
                    // one as BullhornErrorResponse. A parse failure is logged and passes null to
                    // the callback, so the caller still resumes.
                    if (networkResponse.isSuccess) {
                        val messageSyncResponseWrapper: MessageSyncResponseWrapper? = try {
                            networkResponse.gson.fromJson(
                                networkResponse.response,
                                MessageSyncResponseWrapper::class.java
                            )
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(
                                networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE",
                                e
                            )
                            null
                        }
                        networkCallback.onSuccess(messageSyncResponseWrapper)
                    } else {
                        val errorResponse: BullhornErrorResponse? = try {
                            networkResponse.gson.fromJson(
                                networkResponse.response,
                                BullhornErrorResponse::class.java
                            )
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(
                                networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE",
                                e
                            )
                            null
                        }
                        networkCallback.onError(errorResponse)
                    }
                }
            } else {
                // With an empty userId nothing is launched, and the caller resumes at once with no
                // error data.
                continuation.resume(BullhornResponse(false, null, null))
            }
        }, coreConfig)

    }

    /**
     * The public entry for message sync. It injects the processors, then applies the kill switch
     * and empty userId checks before delegating to syncMessagesRequest. The non-null assertion on
     * userId cannot fail, because TextUtils.isEmpty treats null as empty.
     */
    suspend fun syncUserMessagesRequest(
        context: Context,
        syncId: String?,
        userId: String?,
        syncRequestFlags: Set<String>,
        pagePointer: PagePointer,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        gson: Gson,
        coreConfig: BullhornConfig,
        messageSyncStatusId: Int
    ): BullhornResponse<Any?> {
        BullhornNetworkComponent.Initializer.init(context).inject(this)
        if (!coreConfig.isBullhornKillSwitchEnabled()) {
            if (!TextUtils.isEmpty(userId)) {
                return syncMessagesRequest(
                    context, syncId, userId!!, syncRequestFlags, pagePointer,
                    syncMode, subsystemType, gson, coreConfig, messageSyncStatusId
                )
            } else {
                return BullhornResponse(false, null, null)
            }
        } else {
            return BullhornResponse(
                false,
                null,
                ErrorData(
                    errorCode = ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code
                )
            )
        }
    }

    /**
     * Builds the extras map for a normal sync. The flags are stored as their Gson JSON text, so a
     * set holding "a" and "b" becomes ["a","b"] in the set's iteration order. A null syncId leaves
     * out message_sync_id, so the map holds six entries with it and five without.
     */
    private fun getMessageSyncRequestExtras(
        syncId: String?,
        syncRequestFlags: Set<String>,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        gson: Gson,
        messageSyncStatusId: Int
    ): HashMap<String, String> {
        val extras = HashMap<String, String>()
        extras["syncRequestFlags"] =
            gson.toJson(
                syncRequestFlags
            )
        extras["syncMode"] = syncMode.value
        extras["messageSyncType"] =
            MessageSyncType.SYNC.value
        extras["message_sync_status_id"] =
            messageSyncStatusId.toString()
        extras["subsytem_type"] = subsystemType.value
        syncId?.let {
            extras["message_sync_id"] = it
        }
        return extras
    }

    // Runs the job with the caller's continuation, or answers with a kill switch error without running it.
    private suspend fun execute(
        job: (Continuation<BullhornResponse<Any?>>) -> Unit,
        coreConfig: BullhornConfig
    ): BullhornResponse<Any?> = suspendCoroutine { cont ->
        if (!coreConfig.isBullhornKillSwitchEnabled()) {
            // From here the job owns the continuation and must resume it exactly once; if it never
            // does, the caller stays suspended.
            job.invoke(cont)
        } else {
            // With the kill switch on, the job is never invoked, so no request is built or sent.
            cont.resume(
                BullhornResponse(
                    false,
                    null,
                    ErrorData(
                        errorCode = ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code
                    )
                )
            )
        }
    }
}
