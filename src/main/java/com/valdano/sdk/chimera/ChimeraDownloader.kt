/*
 * Downloads values for a list of keys in batches of up to 50, so that on one downloader instance a
 * key is fetched by only one task at a time across concurrent calls. downloadTask gives each call
 * a random task id. batchAndProcessRequests then claims each batch's keys through
 * createRequestForDownloading, and startProcessingRequest fetches them and stores the diffed
 * results in the DAO. Keys already claimed by another task are recorded as PENDING under this
 * task's id; the task that finishes such a key marks it COMPLETED or FAILED and resumes the
 * waiting task once none of its keys are pending. The shared maps and the key set are only read or
 * written while holding the companion Mutex, locked with the task id as owner.
 */
package com.valdano.sdk.chimera

import android.content.Context

import com.google.gson.Gson
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator
import com.valdano.sdk.chimera.vault.constants.ChimeraKeyState
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue
import com.valdano.sdk.chimera.vault.models.ChimeraKeyResponse
import com.valdano.sdk.chimera.vault.models.ChimeraKeySuccessResponse
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.sdk.chimera.vault.request.KnChimeraRequest
import com.valdano.sdk.chimera.vault.request.KnEvaluateRequest

import java.util.UUID

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.sync.Mutex

/**
 * chimeraRequestInfoProvider supplies the app context put into each KnChimeraRequest, and context
 * is the one passed to every network download.
 */
class ChimeraDownloader(
    private val chimeraRequestInfoProvider: ChimeraRequestInfoProvider,
    private val context: Context
) {
    /**
     * Keys claimed by a running task; a key is added when a batch claims it and removed once a
     * response lists it as diffed or failed, so another task asking for it meanwhile waits instead
     * of fetching it again.
     */
    private val listOfExecutingTask = HashSet<String>()

    companion object {
        // Lives in the companion, so one lock is shared by every ChimeraDownloader instance even
        // though the state it guards belongs to each instance; locking with the same owner twice
        // without unlocking makes kotlinx Mutex throw, so one task's lock calls must not nest.
        private val mutex = Mutex()
    }

    /**
     * For each task id, the keys that task found already claimed, each as a ChimeraKeyResponse
     * whose state goes from PENDING to COMPLETED or FAILED when the owning download ends.
     */
    private val mappingOfTaskToUUidWaitingForCompletion = HashMap<String, ArrayList<ChimeraKeyResponse>>()

    /**
     * Continuation of each task suspended in downloadTask; startProcessingRequest removes and
     * resumes it once that task's waiting list has no PENDING item.
     */
    private val uuidAndCoroutineMap = HashMap<String, Continuation<ArrayList<ChimeraKeyResponse>>>()

    /**
     * Number of keys given to each createRequestForDownloading call; getOffset caps the last batch
     * at the list size.
     */
    private val BATCH_SIZE = 50

    /**
     * Groups downloadTask's per-call arguments into one value; its context is private and not read
     * by the outer class, whose own constructor context goes to the network call instead.
     */
    private data class BatchProcessRequest(
        val taskUuid: String,
        val provideGson: Gson,
        private val context: Context,
        val coreConfig: ICoreConfig,
        val jobPriorityLevel: PriorityLevel,
        val chimeraDao: ChimeraDao,
        val diffCalculator: ChimeraDiffCalculator,
        val chimeraNetworkDownloader: ChimeraNetworkDownloader
    )

    /**
     * Returns COMPLETED keys as successes and all others as failures, combining keys this call
     * downloaded itself with those other tasks finished for it; without a decrypted current user
     * nothing is fetched and every requested key is reported as failed.
     */
    suspend fun downloadTask(
        keysToDownload: ArrayList<String>,
        provideGson: Gson,
        context: Context,
        coreConfig: ICoreConfig,
        jobPriorityLevel: PriorityLevel,
        chimeraDao: ChimeraDao,
        diffCalculator: ChimeraDiffCalculator,
        chimeraNetworkDownloader: ChimeraNetworkDownloader,
        networkRequestBuilder: INetworkRequestMaker
    ): ChimeraUseCaseSuccessResponse {
        val currentDecryptedCurrentUser = coreConfig.decryptedCurrentUser
            ?: return ChimeraUseCaseSuccessResponse(ArrayList(), keysToDownload)
        /**
         * Random id used both as the key into the shared maps and as the Mutex owner for this
         * call.
         */
        val taskUuid = UUID.randomUUID().toString()
        var completedTask: ArrayList<ChimeraKeyResponse> = ArrayList<ChimeraKeyResponse>()
        val batchAndProcessRequest =
            BatchProcessRequest(
                taskUuid,
                provideGson,
                context,
                coreConfig,
                jobPriorityLevel,
                chimeraDao,
                diffCalculator,
                chimeraNetworkDownloader
            )
        /**
         * All batches run first, so keys this task owned are already in the result and only keys
         * owned by other tasks can still be open.
         */
        val chimeraUseCaseSuccesResponse =
            batchAndProcessRequests(keysToDownload, batchAndProcessRequest, currentDecryptedCurrentUser, networkRequestBuilder)
        /**
         * The check and the registering of a continuation happen under one lock, so an owning task
         * cannot settle the last pending key in between and miss this call.
         */
        mutex.lock(taskUuid)
        val chimeraValueResponse: ArrayList<ChimeraKeyResponse>? = mappingOfTaskToUUidWaitingForCompletion[taskUuid]
        val areAnyTasksPending = areAnyTasksPending(chimeraValueResponse)
        if (chimeraValueResponse == null) {
        } else if (!areAnyTasksPending) {
            // Every key other tasks held for this one has already finished, so the results are
            // merged here and completedTask stays empty, which keeps the merge at the return from
            // adding them twice.
            updateChimeraUseCaseResponse(chimeraValueResponse, chimeraUseCaseSuccesResponse)
            mutex.unlock(taskUuid)
        } else {
            // Wait until the batches of other tasks finish the keys this task depends on
            completedTask = suspendCoroutine<ArrayList<ChimeraKeyResponse>> { continuation: Continuation<ArrayList<ChimeraKeyResponse>> ->
                uuidAndCoroutineMap[taskUuid] = continuation
                // The continuation is stored before the lock is released, so the owning task's
                // startProcessingRequest, which needs the same lock, finds it when it settles the
                // last pending key and resumes this call with the finished list.
                mutex.unlock(taskUuid)
            }
        }
        return updateChimeraUseCaseResponse(completedTask, chimeraUseCaseSuccesResponse)
    }

    /**
     * True when the list holds at least one PENDING item; a null list counts as nothing pending.
     */
    private fun areAnyTasksPending(chimeraValueResponse: ArrayList<ChimeraKeyResponse>?): Boolean {
        chimeraValueResponse ?: return false
        for (item in chimeraValueResponse) {
            if (item.state == ChimeraKeyState.PENDING.state) {
                return true
            }
        }
        return false
    }

    /**
     * Mutates and returns the given response: each COMPLETED item is added as a success with its
     * response, which must be non-null in that state, and any other state is added as a failure
     * key.
     */
    private fun updateChimeraUseCaseResponse(
        completedTask: ArrayList<ChimeraKeyResponse>,
        chimeraUseCaseSuccesResponse: ChimeraUseCaseSuccessResponse
    ): ChimeraUseCaseSuccessResponse {
        for (chimeraKeyResponse in completedTask) {
            if (chimeraKeyResponse.state == ChimeraKeyState.COMPLETED.state) {
                chimeraUseCaseSuccesResponse.chimeraKeySuccessResponse.add(
                    ChimeraKeySuccessResponse(
                        chimeraKeyResponse.key,
                        chimeraKeyResponse.response!!
                    )
                )
            } else {
                chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse.add(chimeraKeyResponse.key)
            }
        }
        return chimeraUseCaseSuccesResponse
    }

    /**
     * Claims each window of keys and downloads it to completion before moving on, so the shared
     * requestInQueue is empty again when the next batch starts. With 120 keys the windows are
     * [0,50), [50,100) and [100,120), after which startIndex equals 120 and the loop stops. An
     * empty list still runs one empty window [0,0), which registers an empty waiting list for the
     * task.
     */
    private suspend fun batchAndProcessRequests(
        keysToDownload: ArrayList<String>,
        request: BatchProcessRequest,
        currentDecryptedCurrentUser: String,
        networkRequestBuilder: INetworkRequestMaker
    ): ChimeraUseCaseSuccessResponse {
        val chimeraUseCaseSuccesResponse =
            ChimeraUseCaseSuccessResponse(ArrayList(), ArrayList())
        val requestInQueue = ArrayList<KnEvaluateRequest>()
        var startIndex: Int = 0
        var endIndex: Int = 0
        var offset = getOffset(endIndex, keysToDownload)
        // Windows are cut from this copy, while the stop test reads the original list's size.
        val copyOfKeysToDownload = ArrayList<String>()
        copyOfKeysToDownload.addAll(keysToDownload)
        while (true) {
            endIndex = offset
            if (endIndex > copyOfKeysToDownload.size) {
                break
            } else {
                val downlaodingKeys: List<String> =
                    copyOfKeysToDownload.subList(startIndex, endIndex)
                val updatedDowanloadingKeyList = createRequestForDownloading(
                    request.taskUuid,
                    requestInQueue,
                    request.chimeraDao,
                    ArrayList<String>(downlaodingKeys)
                )
                startProcessingRequest(
                    updatedDowanloadingKeyList,
                    requestInQueue,
                    currentDecryptedCurrentUser,
                    request.chimeraDao,
                    request.provideGson,
                    context,
                    request.diffCalculator,
                    request.chimeraNetworkDownloader,
                    chimeraUseCaseSuccesResponse,
                    request.taskUuid,
                    request.jobPriorityLevel,
                    request.coreConfig.chimeraKeyBatchingSize,
                    networkRequestBuilder
                )
                startIndex = endIndex
                if (startIndex == keysToDownload.size) {
                    break
                }
                offset = getOffset(startIndex, keysToDownload)
            }
        }
        return chimeraUseCaseSuccesResponse
    }

    /**
     * Returns start plus BATCH_SIZE when that is still below the list size, otherwise the size
     * itself; with 100 keys, start 50 gives 100 because 100 is not below 100.
     */
    private fun getOffset(start: Int, keysToDownload: java.util.ArrayList<String>): Int {
        var offset = start
        if (offset + BATCH_SIZE < keysToDownload.size) {
            offset += BATCH_SIZE
        } else {
            offset = keysToDownload.size
        }
        return offset
    }

    /**
     * Sends the queued evaluate requests, diffs and stores the results, and repeats with whatever
     * came back as pending until the queue is empty. The network call runs outside the lock, while
     * all bookkeeping on shared state runs inside it.
     */
    private suspend fun startProcessingRequest(
        downlaodingKeys: ArrayList<String>,
        requestInQueue: ArrayList<KnEvaluateRequest>,
        currentDecryptedCurrentUser: String,
        chimeraDao: ChimeraDao,
        provideGson: Gson,
        context: Context,
        diffCalculator: ChimeraDiffCalculator,
        chimeraNetworkDownloader: ChimeraNetworkDownloader,
        chimeraUseCaseSuccesResponse: ChimeraUseCaseSuccessResponse,
        taskUuid: String,
        jobPriorityLevel: PriorityLevel,
        chimeraKeyBatchingSize: Int,
        networkRequestBuilder: INetworkRequestMaker
    ) {
        val mapOfTaskToResponse = HashMap<String, ChimeraKeySuccessResponse>()
        val coroutineContinuationToReponse =
            HashMap<Continuation<ArrayList<ChimeraKeyResponse>>, ArrayList<ChimeraKeyResponse>>()
        while (requestInQueue.size > 0) {
            // The request gets a snapshot because requestInQueue is cleared and refilled later in
            // the same round.
            val copyOfRequestInQueue = ArrayList(requestInQueue)
            val knChimeraRequest = KnChimeraRequest(chimeraKeyBatchingSize, copyOfRequestInQueue, chimeraRequestInfoProvider.getAppContext())
            val chimeraDownloaderResponse = chimeraNetworkDownloader.donwloadFromNetwork(
                context,
                knChimeraRequest,
                provideGson,
                currentDecryptedCurrentUser,
                jobPriorityLevel,
                networkRequestBuilder
            )
            mutex.lock(taskUuid)
            try {

            // Stored rows for this batch's claimed keys are reread each round, so a later round
            // diffs against rows inserted by an earlier one.
            val responseFromDiffCalculator = diffCalculator.evaluateDiff(
                chimeraDownloaderResponse.listKnEvaluateResponse, getResponseForKeys(
                    downlaodingKeys,
                    chimeraDao
                ), provideGson
            )
            insertBulkTask(responseFromDiffCalculator, chimeraDao)
            // Success response separation from Diff calculator
            val finalChimeraSuccessResponse: ArrayList<ChimeraKeySuccessResponse> =
                ArrayList<ChimeraKeySuccessResponse>()
            for (diffkeyValueEntity in responseFromDiffCalculator) {
                finalChimeraSuccessResponse.add(
                    ChimeraKeySuccessResponse(
                        diffkeyValueEntity.keyId,
                        diffkeyValueEntity.response
                    )
                )
                // Kept across rounds of this call, so a waiting task whose keys finish in
                // different rounds still sees every result.
                mapOfTaskToResponse[diffkeyValueEntity.keyId] = ChimeraKeySuccessResponse(
                    diffkeyValueEntity.keyId,
                    diffkeyValueEntity.response
                )
                // Releasing the claim lets a later batch or task download the key again.
                listOfExecutingTask.remove(diffkeyValueEntity.keyId)
            }
            // Failure response separation from Diff calculator
            val finalFailureRequest: java.util.ArrayList<String> =
                ArrayList<String>()
            chimeraUseCaseSuccesResponse.chimeraKeySuccessResponse.addAll(
                finalChimeraSuccessResponse
            )
            for (failedRequest in chimeraDownloaderResponse.listKnFailedRequest) {
                finalFailureRequest.add(failedRequest.key)
                listOfExecutingTask.remove(failedRequest.key)
            }
            chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse.addAll(finalFailureRequest)

            requestInQueue.clear()
            // Only requests reported pending go into the next round; an empty pending list ends
            // the loop.
            requestInQueue.addAll(chimeraDownloaderResponse.listKnPendingRequest)

            val hashsetOfFailureRequest = finalFailureRequest.toHashSet()
            val listCompletedTask = ArrayList<String>()
            // Every waiting task is scanned, not only those waiting on this batch; an item already
            // COMPLETED or FAILED keeps that state, and a task counts as done only when none of
            // its items is PENDING.
            for (item in mappingOfTaskToUUidWaitingForCompletion) {
                val keyUUID = item.key
                val chimeraKeyResponse = item.value
                var allKeysCompleted: Boolean = true
                for (item in chimeraKeyResponse) {
                    if (hashsetOfFailureRequest.contains(item.key)) {
                        item.state = ChimeraKeyState.FAILED.state
                    }
                    if (mapOfTaskToResponse.containsKey(item.key)) {
                        item.state = ChimeraKeyState.COMPLETED.state
                        item.response = mapOfTaskToResponse[item.key]?.response
                    }
                    if (item.state == ChimeraKeyState.PENDING.state) {
                        allKeysCompleted = false
                    }
                }
                // Only tasks already suspended in downloadTask are resumed; a task that has not
                // yet suspended finds its items settled when it takes the lock in downloadTask.
                if (allKeysCompleted && uuidAndCoroutineMap[keyUUID] != null) {
                    val continuation = uuidAndCoroutineMap[keyUUID]!!
                    coroutineContinuationToReponse[continuation] = chimeraKeyResponse
                    listCompletedTask.add(keyUUID)
                    uuidAndCoroutineMap.remove(keyUUID)
                }
            }
            } finally {
                mutex.unlock(taskUuid)
            }
        }

        // Continuations are resumed after the loop and outside the lock, so a waiting task is
        // released only after every round of this batch has ended.
        for (item in coroutineContinuationToReponse) {
            item.key.resumeWith(Result.success(item.value))
        }
    }

    /**
     * Under the lock, claims each key not yet held and queues an evaluate request for it, with the
     * stored crux and maxVersion when the DAO has a row, or with a null crux and version 0 when it
     * has none. Keys already claimed become PENDING items in this task's waiting list, and the
     * claimed keys are returned for the diff step. A key listed twice in one batch is claimed on
     * its first occurrence, while its second becomes a PENDING item that this task's own download
     * settles.
     */
    private suspend fun createRequestForDownloading(
        taskUuid: String,
        requestInQueue: ArrayList<KnEvaluateRequest>,
        chimeraDao: ChimeraDao,
        keysToDownload: ArrayList<String>
    ): java.util.ArrayList<String> {
        mutex.lock(taskUuid)
        val downlaodingKeys = ArrayList<String>()
        val chimeraKeyResponse = ArrayList<ChimeraKeyResponse>()
        val setOfPendingKeys = keysToDownload.toHashSet()
        val keysWithoutStoredValue = ArrayList<String>()
        for (key in keysToDownload) {
            if (listOfExecutingTask.contains(key)) {
                chimeraKeyResponse.add(
                    ChimeraKeyResponse(
                        ChimeraKeyState.PENDING.state,
                        key,
                        null
                    )
                )
            } else {
                listOfExecutingTask.add(key)
                downlaodingKeys.add(key)
                setOfPendingKeys.add(key)
                keysWithoutStoredValue.add(key)
            }

        }
        // getOrPut gives the task an entry even when nothing is pending, and downloadTask reads
        // that entry.
        mappingOfTaskToUUidWaitingForCompletion.getOrPut(taskUuid) { ArrayList() }.addAll(chimeraKeyResponse)
        val chimeraKeyValueList = getResponseForKeys(downlaodingKeys, chimeraDao)
        for (chimeraKeyValue in chimeraKeyValueList) {
            requestInQueue.add(
                KnEvaluateRequest(
                    chimeraKeyValue.crux,
                    chimeraKeyValue.maxVersion,
                    chimeraKeyValue.keyId
                )
            )
            setOfPendingKeys.remove(chimeraKeyValue.keyId)
            keysWithoutStoredValue.remove(chimeraKeyValue.keyId)
        }
        // Keys still in this list had no stored row, so they are requested from scratch.
        for (key in keysWithoutStoredValue) {
            if (setOfPendingKeys.contains(key)) {
                requestInQueue.add(KnEvaluateRequest(null, 0L, key))
            }
        }
        mutex.unlock(taskUuid)
        return downlaodingKeys
    }

    private fun getResponseForKeys(
        keysToDownload: ArrayList<String>,
        chimeraDao: ChimeraDao
    ): ArrayList<ChimeraKeyValue> {
        // Rows come back only for keys with a stored value, which createRequestForDownloading uses
        // to tell keys with and without one apart.
        return chimeraDao.getResponseForKeys(keysToDownload) as ArrayList<ChimeraKeyValue>
    }


    private fun insertBulkTask(
        keyValueResponseEntity: ArrayList<ChimeraKeyValue>,
        chimeraDao: ChimeraDao
    ) {
        // Called while the lock is held, so stored rows and the claim state of keys change
        // together.
        chimeraDao.insertAllKeys(keyValueResponseEntity)
    }

}
