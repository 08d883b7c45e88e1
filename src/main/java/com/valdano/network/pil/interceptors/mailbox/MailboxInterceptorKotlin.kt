/*
 * Turns requests into server-side mailbox jobs and collects their results later, either by polling
 * or by streaming. interceptInSync tags outgoing requests with a mailbox id and an auth id, or
 * resumes an existing poll. onCompletedInSync reads the first response's headers and then either
 * starts streaming, registers a PollObject with the shared Worker, or, for poll responses,
 * delivers the mailbox result to the original caller's transient processor. Two structures are
 * shared across threads: ongoingMailboxRequests maps a source request code to its MailBox, and
 * activePolls holds the polls the Worker ticks through pollCallback, guarded by lock. Streaming
 * runs on its own HandlerThread and re-posts itself until the stream ends or its poll time runs
 * out.
 */
package com.valdano.network.pil.interceptors.mailbox

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.valdano.network.base.pil.BaseRequestBuilder
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.request.NetworkRequestBuilder
import com.valdano.network.base.pil.rest.request.mailbox.MailboxState
import com.valdano.network.base.pil.rest.response.MailboxGroupResponse
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.pil.rest.response.APIError
import com.valdano.ncore.network.service.interceptor.mailbox.PollHandler
import com.valdano.network.pil.interceptors.MinimalJavaDataServiceInterceptor
import com.valdano.network.pil.model.Type
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import retrofit2.Response
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.text.Charsets

/**
 * Takes its polling interval, status provider, gson, device id and mailbox endpoint settings from
 * configuration; context is passed to every synchronous poll and stream fetch.
 */
class MailboxInterceptorKotlin(
        private val configuration: MailboxInterceptorConfiguration,
        private val context: Context
): MinimalJavaDataServiceInterceptor() {

    private val logger: Logger by lazy { getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() }) }

    private val statusProvider: MailboxStatusProvider =  configuration.statusProvider()
    /**
     * Created on first use by getPollWorker and then reused for every later poll; the response
     * branches dereference it with !!, so they rely on it having been created first.
     */
    private var pollWorker: Worker? = null
    /**
     * One handler serves all streaming mailboxes, backed by a single HandlerThread that
     * prepareHandler creates when first needed.
     */
    private var streamingMailboxHandler: Handler? = null

    /**
     * Synchronized so that two threads cannot both see null and start two workers. waitUntilReady
     * runs before the worker is returned, so callers can use its handler at once. The interval
     * only takes effect on the first call: if the worker was created with 3000 and a later header
     * asks for 5000, the existing 3000 worker is returned.
     */
    @Synchronized
    fun getPollWorker(pollingInterval: Long): Worker {
        if (pollWorker == null) {
            pollWorker = Worker(pollingInterval, pollCallback)
            pollWorker!!.start()
            pollWorker!!.waitUntilReady()
        }
        return pollWorker!!
    }

    /**
     * Returns a copy taken under lock, so callers can iterate while other threads add or remove
     * polls. The PollObjects inside are the live ones, so setting remainingTime on an element
     * changes the real poll.
     */
    private val activePollsList: List<PollObject>
        get() {
            synchronized(lock) {
                return ArrayList(activePolls)
            }
        }
    /**
     * Every read or write of this list goes through lock, and the list itself is never handed out.
     */
    private val activePolls = ArrayList<PollObject>()
    private val lock = Any()

    /**
     * Keyed by the source request code, so a second entry with the same code replaces the first.
     * Entries are added by createMailboxEntry and removed when a result arrives, when polling is
     * stopped, or when a timed-out auto-delete poll is dropped.
     */
    private val ongoingMailboxRequests = ConcurrentHashMap<Int, MailBox>()

    override fun interceptInSync(request: DataRequest): Boolean {
        // Poll-mailbox API calls are handled here by resuming a poll already in activePolls rather
        // than by starting a new one.
        if (request.isPollMailBoxApi()) {
            var mailboxRequestId: String? = null
            if (request.getSystemParams().containsKey("mailbox_id")) {
                mailboxRequestId = request.getSystemParams()
                        .getStringValue("mailbox_id", false)
            }
            var maxPollTime: Long? = null
            if (request.getSystemParams().containsKey("mailbox_poll_time")) {
                maxPollTime = request.getSystemParams().getLongValue("mailbox_poll_time", false)
            }

            // Without a mailbox_poll_time param the resumed poll gets 90000.
            if (maxPollTime == null) {
                maxPollTime = 90000L
            }

            logger.debug("TESTING RESUME POLLING : intercept inside mailboxId $mailboxRequestId time : $maxPollTime")
            if (!TextUtils.isEmpty(mailboxRequestId)) {
                val activePollsList = activePollsList
                logger.debug("TESTING RESUME POLLING : intercept active poll list size  " + activePollsList.size)
                if (activePollsList.isNotEmpty()) {
                    for (po in activePollsList) {
                        // A match needs a non-empty mailboxRequestId equal to the mailbox_id
                        // param. The first match has its remaining time reset, so a poll that had
                        // run down to 0 gets the full 90000 again by default, and the worker is
                        // told to start polling.
                        if (!TextUtils.isEmpty(po.mailBox!!.mailboxRequestId) && po.mailBox!!.mailboxRequestId == mailboxRequestId) {
                            po.remainingTime = maxPollTime
                            logger.debug("TESTING RESUME POLLING : intercept inside started polling ")
                            getPollWorker(configuration.pollingInterval())
                                    .handler
                                    .sendMessage(PollHandler.getMessageToStartPolling(true))
                            configuration.statusProvider().updateOrInsertRequestStatus(request.getRequestCode(),
                                    1,
                                    107, null)
                            return true

                        }
                    }
                }
            }
            // Reached when mailbox_id is empty or no active poll carries it; the request is marked
            // with status 3 and code 18000, and true is still returned.
            statusProvider.updateOrInsertRequestStatus(request.getRequestCode(),
                    3, 18000, null)

            return true
        } else {
            // Multipart requests always carry the process-wide auth id, even when they get no
            // mailbox entry.
            if (request.isPhonePeMultipartRequest()) {
                request.getSystemParams().putStringValue("mail_box_auth_id",
                    MAILBOX_UNIQUE_IDENTIFIER)
            }
            // Mailbox-required requests get a freshly generated id now; requests whose mailbox
            // turns out to be dynamic get theirs later from the response header.
            if (request.isMailboxRequired()) {
                createMailboxEntry(request, null)
            }

        }
        return false
    }

    /**
     * Registers the request in ongoingMailboxRequests and writes the id into its system params, so
     * the later poll asks for the same request_id under the same auth id. A null id means a new
     * one is generated from the device id; for dynamic mailboxes the server's x-request-id is
     * passed in.
     */
    private fun createMailboxEntry(request: DataRequest, requestId: String?) {
        var requestId = requestId
        if (requestId == null) {
            requestId = MailboxIdGenerator.generateId(configuration.deviceId())
        }
        ongoingMailboxRequests[request.getRequestCode()] = RequestMailBoxMapper(requestId, request)
        request.getSystemParams().putStringValue("request_id", requestId)
        request.getSystemParams().putStringValue("mail_box_auth_id",
            MAILBOX_UNIQUE_IDENTIFIER)
        logger.debug("TESTING SMS FLOW : mailbox id for poll $requestId")
    }

    /**
     * Branches are tried in order: streaming multipart responses, starting a poll for a
     * mailbox-backed request, a single mailbox poll result, and a mailbox group poll result; any
     * other request gets false.
     */
    override fun onCompletedInSync(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        val gson = configuration.gson()
        var mailBoxType = 0
        var maxPollTime: Long? = null
        var pollingInterval: Long? = null

        if (response != null) {
            val dynamicMailbox = response.headers().get("x-request-dynamic-mailbox")
            try {
                // A missing header makes !! throw and a non-numeric one makes toLong throw; both
                // leave the value null so the later fallbacks apply. For example x-polling-time:
                // 60000 gives 60000.
                maxPollTime = response.headers().get("x-polling-time")!!.toLong()
            } catch (e: Exception) {
            }
            try {
                pollingInterval = response.headers().get("x-polling-frequency")!!.toLong()
            } catch (e: Exception) {
            }
            // Checked before the dynamic-mailbox header, so a streaming response never registers a
            // poll.
            if (isMailboxStreamingResponse(request, response)) {
                processMailboxStreaming(request, response)
                return true
            }
            val mailboxRequestId = response.headers().get("x-request-id")
            // Only the exact string true turns on a dynamic mailbox; the server's x-request-id
            // becomes the mailbox id, and a new id is generated if that header is missing.
            if ("true" == dynamicMailbox) {
                createMailboxEntry(request, mailboxRequestId)
                logger.debug("Mailbox changes : async mailbox " + request.getRequestType() + " " + request.getRequestCode())
                mailBoxType = 1
            }
        }

        // Start polling when the request needs a mailbox or the server asked for a dynamic one
        if ((request.isMailboxRequired() || request.isPollMailBoxGroupApi()) && errorType == 7000 || mailBoxType == 1) {

            // The condition above groups as (mailbox-required or group API, with errorType 7000)
            // or a dynamic mailbox, so a dynamic mailbox starts polling whatever errorType is. The
            // start time recorded here is what logMailBoxLatencies subtracts from when the result
            // or timeout arrives.
            logger.debug("setting start time " + System.currentTimeMillis())
            request.setInterceptorExecutionStartTime("mailBoxInterceptorLatency", System.currentTimeMillis())

            // MailBoxFactory is given the ongoing map, the request type and the code; when it
            // returns null, no poll is started and the request gets status 3 with code 6000.
            val mailbox = MailBoxFactory.getMailBox(ongoingMailboxRequests, request.getRequestType(), request.getRequestCode())
            // Precedence is the x-polling-time header, then the mailbox_poll_time param, then
            // 90000.
            if (maxPollTime == null) {
                try {
                    maxPollTime = request.getSystemParams().getLongValue("mailbox_poll_time", false)
                } catch (e: Exception) {
                }
            }

            if (maxPollTime == null) {
                maxPollTime = 90000L
            }
            if (mailbox != null) {
                // The first response is kept on the mailbox so that logMailBoxLatencies can pass
                // it to the network event log when polling ends.
                mailbox.setResponse(response)
                addPollObject(PollObject(mailbox, maxPollTime))

                // An x-polling-frequency header only matters if this call creates the worker; an
                // existing worker keeps its own interval.
                getPollWorker(if (pollingInterval == null) configuration.pollingInterval() else pollingInterval).handler
                        .sendMessage(PollHandler.getMessageToStartPolling(true))
                // Group API requests are recorded per request type; the others update or insert by
                // request code alone.
                if (request.isPollMailBoxGroupApi()) {
                    statusProvider.insertRequestStatusForRequestType(request.getRequestCode(),
                            1,
                            107, null, request.getRequestType()!!)
                } else {
                    statusProvider.updateOrInsertRequestStatus(request.getRequestCode(),
                            1,
                            107, null)
                }
            } else {
                statusProvider.updateOrInsertRequestStatus(request.getRequestCode(),
                        3, 6000, null)
            }

            return true
        } else if (NetworkClientType.TYPE_MAILBOX_RESPONSE.value == request.getRequestType()) {
            // A null response with errorType 1000 stops the whole worker, not just this mailbox.
            if (response == null && errorType == 1000) {
                pollWorker!!.handler.sendMessage(PollHandler.getMessageToStop())
                return false
            }
            if (response != null && response.body() != null) {
                val code = response.code()
                if (code in 200..299) {
                    // Serializing and reparsing turns whatever body object the converter produced
                    // into a JsonObject for field lookups.
                    val job = gson.fromJson(gson.toJson(response.body()), JsonObject::class.java)
                    if (job != null) {
                        val status = job.get("statusCode").asInt
                        val state = job.get("revolverRequestState").asString

                        logger.debug("Mailbox changes : status " + status + " " + state + " " + request.getRequestType() + " " + request.getRequestCode())

                        // States other than RESPONDED skip to the return true below and leave the
                        // poll untouched, so the next tick asks again.
                        if (MailboxState.RESPONDED.value == state) {
                            var po: PollObject? = null
                            var pollCount = 0
                            // The poll is found by the hash of its mailbox id or by its source
                            // request code. Type 3 mailboxes keep polling after a result, and
                            // pollCount stays 0 for them or when no poll is found.
                            po = getPollObjectForMailboxRequest(request.getRequestCode())
                            if (po != null) {
                                if (po.mailBox!!.mailBoxType != 3) {
                                    removePollObject(po)
                                    pollCount = po.pollCount
                                }
                            }
                            val mailbox = MailBoxFactory.getMailBox(ongoingMailboxRequests, request.getRequestType()!!, request.getRequestCode())

                            if (mailbox != null) {
                                // The poll request is switched back to the source request's type
                                // before the callbacks below, so the processor sees the original
                                // type and not the mailbox-response type; the entry is dropped so
                                // later lookups no longer find it.
                                request.setRequestType(NetworkClientType.from(mailbox.requestType))
                                ongoingMailboxRequests.remove(request.getRequestCode())
                                logMailBoxLatencies(mailbox, pollCount)
                            }

                            logger.debug("Mailbox changes checking for status : status " + status + " " + state + " " + request.getRequestType() + " " + request.getRequestCode())


                            // This status is the one the original call got on the server, read
                            // from the body, not the HTTP code of the poll; the inner body is
                            // wrapped as a fresh successful Response.
                            if (status in 200..299) {
                                request.getTransientProcessor().processSuccess(getNewResponse(job.get("body")),
                                        request.getRequestType()!!, request.getRequestCode(), request.getExtras(), status)

                            } else {
                                var errorBodyString: String? = null
                                try {
                                    errorBodyString = gson.toJson(job.get("body"))
                                } catch (e: Exception) {
                                }

                                // For 417 the body is parsed as an APIError and its code is mapped
                                // through Type.getKnownClientError; if parsing gives null, 2000
                                // with an empty message is used. Every other status forwards this
                                // call's errorType.
                                if (status == 417) {
                                    val apiError = gson.fromJson(errorBodyString, APIError::class.java)
                                    if (apiError != null) {
                                        request.getTransientProcessor()
                                                .processError(NetworkClientType.from(request.getRequestType()!!), request.getRequestCode(),
                                                        Type.getKnownClientError(apiError.code()), apiError.message(),
                                                        request.getExtras(), errorBodyString, status)
                                    } else {
                                        request.getTransientProcessor().processError(NetworkClientType.from(request.getRequestType()!!),
                                                request.getRequestCode(), 2000, "",
                                                request.getExtras(), errorBodyString, status)
                                    }
                                } else {
                                    request.getTransientProcessor()
                                            .processError(NetworkClientType.from(request.getRequestType()!!), request.getRequestCode(),
                                                    errorType, "", request.getExtras(), errorBodyString, status)
                                }
                            }
                            return true
                        }

                    }

                    // Any 2xx poll that did not carry a result returns true and leaves the poll's
                    // remaining time as it was.
                    return true
                }
            }
            // A failed poll call or a null body runs out only this mailbox's poll time; the next
            // tick fails and removes it as a timed-out poll, and the other mailboxes keep polling.
            getPollObjectForMailboxRequest(request.getRequestCode())?.remainingTime = 0
            logger.debug("Mailbox changes : exception during parsing response or body is null or code is failure")

            return false
        } else if (NetworkClientType.TYPE_MAILBOX_GROUP_RESPONSE.value == request.getRequestType()) {

            // Same stop rule as for single mailbox polls.
            if (response == null && errorType == 1000) {
                pollWorker!!.handler.sendMessage(PollHandler.getMessageToStop())
                return false
            }

            if (response != null) {
                val body = response.body()
                // A body that is not an ArrayList gives false; a null body skips the loop and
                // still gives true.
                if (body != null && body !is ArrayList<*>) {
                    return false
                }
                val responseList = response.body() as ArrayList<*>?
                if (responseList != null && !responseList.isEmpty()) {
                    for (res in responseList) {
                        if (res is MailboxGroupResponse) {
                            val groupResponse = res
                            // A member with any status besides 200 or 417 is stopped and reported
                            // with errorType and 776, using its own source request's processor and
                            // extras rather than those of the group poll.
                            if (groupResponse.statusCode != 200 && groupResponse.statusCode != 417) {
                                val requestId = groupResponse.requestId

                                val requestCode = request.getRequestCode()

                                val po = getPollObjectForMailboxGroupRequest(requestCode, requestId)
                                if (po != null) {
                                    val dr = po.mailBox!!.request
                                    stopMailBoxPolling(po)
                                    dr.getTransientProcessor().processError(NetworkClientType.from(po.mailBox!!.requestType), po.mailBox!!.requestCode,
                                            errorType, "Unknown", dr.getExtras(), null, 776)
                                }
                                continue
                            }

                            val requestId = groupResponse.requestId
                            // Member bodies arrive Base64 encoded without line wraps and are
                            // decoded as UTF-8 before JSON parsing; text that is not JSON leaves
                            // job null, so nothing is delivered for that member.
                            val decodedBody = String(Base64.decode(groupResponse.body, Base64.NO_WRAP), Charsets.UTF_8)
                            var job: JsonObject? = null
                            try {
                                job = gson.fromJson(decodedBody, JsonObject::class.java)
                            } catch (e: JsonSyntaxException) {

                            }

                            // Matching needs the poll's group id hash to equal this group poll's
                            // request code and its mailbox id to equal the member's requestId; an
                            // empty requestId matches nothing.
                            val po = getPollObjectForMailboxGroupRequest(request.getRequestCode(), requestId)
                            logger.debug("TESTING POLLING FLOW $po request id : $requestId")
                            if (po != null && job != null) {
                                val newResponse = getNewResponse(job)
                                val clientType = po.mailBox!!.requestType
                                when (groupResponse.statusCode) {
                                    // Results go out under the member's own type and code, so each
                                    // caller sees its own request answered even though all of them
                                    // were fetched in one group call.
                                    200 -> request.getTransientProcessor().processSuccess(newResponse, clientType, po.mailBox!!.requestCode, request.getExtras(),
                                            groupResponse.statusCode)
                                    417 -> request.getTransientProcessor().processError(NetworkClientType.from(clientType), po.mailBox!!.requestCode, 6035,
                                            "mobile number mismatch", request.getExtras(), gson.toJson(newResponse.body()), groupResponse.statusCode)

                                    else -> {
                                    }
                                }
                            }
                            // Auto-delete polls are dropped once they get a 200 or 417 answer,
                            // even when the body failed to parse; other polls stay and are polled
                            // again.
                            if (po != null && po.mailBox!!.isAutoDeleteEnable) {
                                removePollObject(po)
                                // The member's own entry is removed; request.requestCode is the
                                // group id hash, not a key of the member.
                                if (MailBoxFactory.getMailBox(ongoingMailboxRequests, po.mailBox!!.requestType, po.mailBox!!.requestCode) != null) {

                                    ongoingMailboxRequests.remove(po.mailBox!!.requestCode)
                                }
                            }
                        }
                    }
                }

                return true
            } else {

                return false
            }

        }


        return false
    }

    /**
     * Latency is now minus the start time set in onCompletedInSync: a start of 1000 and a now of
     * 4500 gives 3500. Without a start time neither latency nor poll count is written, but the
     * event is still logged with 7000 and the stored first response.
     */
    private fun logMailBoxLatencies(mailbox: MailBox, pollCount: Int) {
        val sourceRequest = mailbox.request
        val pollResponse = mailbox.response
        val startTime = sourceRequest.getInterceptorExecutionStartTime("mailBoxInterceptorLatency")

        if (startTime != null) {
            sourceRequest.setNetworkStackMeta("mailBoxInterceptorLatency", System.currentTimeMillis() - startTime)
            sourceRequest.setNetworkStackMeta("mailBoxPollCount", pollCount)
        }
        logger.debug("sourceRequest $sourceRequest setting latency ${sourceRequest.getNetworkStackMeta("mailBoxInterceptorLatency")}")
        MailBoxUtil.logNetworkEvents(pollResponse, 7000, sourceRequest)
    }

    /**
     * The ongoing request entry is dropped and the poll is removed from activePolls.
     */
    private fun stopMailBoxPolling(po: PollObject?) {
        if (po == null) {
            return
        }
        removePollObject(po)
        val mailbox = MailBoxFactory.getMailBox(ongoingMailboxRequests, po.mailBox!!.requestType, po.mailBox!!.requestCode)
        if (mailbox != null) {
            ongoingMailboxRequests.remove(po.mailBox!!.requestCode)
        }
    }

    /**
     * The header must read true, ignoring case, and the request must be a multipart one; a missing
     * header gives false because toBoolean on null is false.
     */
    private fun isMailboxStreamingResponse(dataRequest: DataRequest, response: Response<*>?): Boolean {
        try {
            val mailBoxStreamingHeaderValue = response?.headers()?.get("X-RESPONSE-STREAMING-MAILBOX").toBoolean()


            return dataRequest.isPhonePeMultipartRequest() && mailBoxStreamingHeaderValue
        } catch (exception: Exception) {
        }

        return false
    }

    /**
     * Needs a non-empty x-request-id to name the stream; without it, or without a response, the
     * request gets status 3 and code 6000 and nothing is streamed. The first fetch runs on the
     * calling thread and starts from timestamp 0.
     */
    private fun processMailboxStreaming(request: DataRequest, response: Response<*>?) {
        response?.let {
            val pollingTime = getMailBoxStreamPollingTime(request, it)
            val pollingInterval = getMailBoxStreamPollingInterval(it)
            logger.debug("pollingTime $pollingTime" + "pollingInterval $pollingInterval")
            val mailBoxId = it.headers().get("x-request-id")
            mailBoxId?.let {
                if (it.isNotEmpty()) {
                    prepareHandler()
                    logger.debug(" handler thread created")
                    startMailboxResponseStreaming(request, 0, it, pollingTime, pollingInterval, false)
                } else {
                    logger.error("error because mailbox id is null")
                    statusProvider
                            .updateOrInsertRequestStatus(request.getRequestCode(),
                                    3,
                                    6000, null)
                }
            } ?: kotlin.run {
                logger.error("error because mailbox id is null")
                statusProvider
                        .updateOrInsertRequestStatus(request.getRequestCode(),
                                3,
                                6000, null)
            }
        } ?: kotlin.run {
            logger.error("error because response is null")
            statusProvider
                    .updateOrInsertRequestStatus(request.getRequestCode(),
                            3,
                            6000, null)
        }

    }

    /**
     * The mailbox_poll_time param is read first and a numeric x-polling-time header overrides it;
     * 90000 is used when both are absent.
     */
    private fun getMailBoxStreamPollingTime(request: DataRequest, response: Response<*>): Long {
        var pollTime: Long? = null
        pollTime = request.getSystemParams().getLongValue("mailbox_poll_time", false)
        try {
            pollTime = response.headers().get("x-polling-time")!!.toLong()
        } catch (exception: Exception) {

        }
        if (pollTime == null) {
            pollTime = 90000L
        }
        return pollTime
    }

    /**
     * Starts from the configured interval, which a numeric x-polling-frequency header replaces.
     */
    private fun getMailBoxStreamPollingInterval(response: Response<*>): Long {
        var pollingInterval = configuration.pollingInterval()
        try {
            pollingInterval = response.headers().get("x-polling-frequency")!!.toLong()
        } catch (exception: Exception) {

        }
        return pollingInterval
    }

    /**
     * Synchronized and checked for null so that all streams share one HandlerThread; the looper
     * getter waits until the thread's looper is prepared, so the Handler can be built right after
     * start.
     */
    @Synchronized
    private fun prepareHandler() {
        if (streamingMailboxHandler != null) {
            return
        }
        val handlerThread = HandlerThread("streamingMailboxHandler")
        handlerThread.start()
        val looper = handlerThread.looper
        streamingMailboxHandler = Handler(looper)
    }

    /**
     * Wraps a body in a successful Retrofit Response, so the processor gets the same shape as from
     * a direct call; null is allowed and is used for the final empty stream part.
     */
    private fun getNewResponse(bodyString: Any?): Response<*> {
        return Response.success(bodyString)
    }

    /**
     * Handed to the Worker on creation. Its four overrides read activePolls only through snapshots
     * and change it only through removePollObject.
     */
    private val pollCallback = object : PollHandler.PollCallback {

        // Reports every remaining poll with a source request as failed with 11000 and 779, logging
        // its latency first. Only auto-delete polls lose their entry and leave activePolls; the
        // rest stay listed.
        override fun onPolledCompleted() {
            val list = activePollsList
            val toBeRemovedList = ArrayList<PollObject>()

            for (po in list) {
                if (po.mailBox!!.request != null) {
                    logMailBoxLatencies(po.mailBox!!, po.pollCount)

                    po.mailBox!!.request.getTransientProcessor().processError(NetworkClientType.from(po.mailBox!!.requestType), po.mailBox!!.requestCode,
                            11000,
                            null, null, null, 779)
                }

                if (po.mailBox!!.isAutoDeleteEnable) {
                    ongoingMailboxRequests.remove(po.mailBox!!.requestCode)
                    toBeRemovedList.add(po)
                }
            }

            for (po in toBeRemovedList) {
                removePollObject(po)
            }
            logger.debug("TESTING ACTIVE POLL : clearing whole mailbox ")

        }

        // True while any poll has time left; a poll that ran out without auto-delete does not keep
        // this true.
        override fun shouldPollNext(): Boolean {

            val list = activePollsList
            for (po in list) {
                if (po.remainingTime > 0) {
                    return true
                }
            }
            return false
        }

        // Zeroing every remaining time makes shouldPollNext false and lets the next onPolled drop
        // auto-delete polls as timed out.
        override fun stopPolling() {
            val list = activePollsList
            for (po in list) {
                po.remainingTime = 0
            }
        }

        // Type 1 polls its single mailbox; type 2 polls the whole group, using the group id hash
        // as request code so that group responses can be matched back in onCompletedInSync. Any
        // other type sends nothing.
        private fun makeRequest(pollObject: PollObject) {

            when (pollObject.mailBox!!.mailBoxType) {
                1 -> makeResponseRequest(pollObject)

                2 -> {

                    if (pollObject.mailBox!!.mailboxGroupId != null) {
                        pollObject.mailBox!!.request.getTransientProcessor()
                                .executeSync(context, getGroupResponseRequest(pollObject), pollObject.mailBox!!.mailboxGroupId.hashCode(),
                                        pollObject.mailBox!!.extras,
                                        pollObject.mailBox!!.request.getTransientProcessor(),
                                        pollObject.mailBox!!.request.getTransientCancellationSignal())

                    }
                }
            }
        }

        // Each tick subtracts the worker's interval from every handled poll and sends one request
        // per poll that still has time. With 90000 and an interval of 3000, the request goes out
        // on 29 ticks and the 30th tick reaches 0.
        override fun onPolled() {
            val list = activePollsList

            // An empty list stops the worker instead of ticking with nothing to do.
            if (list.isEmpty()) {
                pollWorker!!.handler.sendMessage(PollHandler.getMessageToStop())
                return
            }
            val requestIds = mutableMapOf<String, Boolean>()

            for (i in list.indices) {

                val po = list[i]
                if (po.mailBox == null) {
                    continue
                }

                // Entries sharing the same group id and mailbox id are handled once per tick;
                // mailboxes with no group id are never skipped here. The key is written only after
                // a request has been sent.
                if (po.mailBox!!.mailboxGroupId != null && requestIds.containsKey(po.mailBox!!.mailboxGroupId + "_" + po.mailBox!!.mailboxRequestId)) {
                    continue
                }
                po.remainingTime -= pollWorker!!.handler.pollingInterval
                po.increasePollCount()
                logger.debug("Polled with time remaining " + po.remainingTime + " i : " + i)
                // At 0 or below, an auto-delete poll is failed with 11000 and 779 and removed
                // along with its entry; a poll without auto-delete stays listed but is not polled.
                if (po.remainingTime <= 0 && po.mailBox!!.isAutoDeleteEnable) {
                    logMailBoxLatencies(po.mailBox!!, po.pollCount)
                    po.mailBox!!.request.getTransientProcessor().processError(NetworkClientType.from(po.mailBox!!.requestType), po.mailBox!!.requestCode,
                            11000, null, null, null,
                            779)
                    ongoingMailboxRequests.remove(po.mailBox!!.requestCode)
                    removePollObject(po)
                } else if (po.remainingTime > 0) {
                    logger.debug("TESTING CANCEL REQUEST : mailbox interceptor onPolled " + " mailbox address " + this@MailboxInterceptorKotlin + " size "
                            + list.size + " poll object " + po + " size : " + list.size)
                    makeRequest(po)
                    requestIds[po.mailBox!!.mailboxGroupId + "_" + po.mailBox!!.mailboxRequestId] = true
                }

            }
            requestIds.clear()
        }

    }


    /**
     * The group poll copies the source request's processor, cancellation signal, extras and any
     * custom auth token, so its result reaches the same caller; the auth id is the same
     * process-wide value sent with the original request.
     */
    private fun getGroupResponseRequest(po: PollObject): DataRequest {

        val pollRequest = BaseRequestBuilder
                .generateMailboxGroupResponseRequest(po.mailBox!!.mailboxGroupId, MAILBOX_UNIQUE_IDENTIFIER)
        pollRequest.setTransientProcessor(po.mailBox!!.request.getTransientProcessor())
        pollRequest.setTransientCancellationSignal(po.mailBox!!.request.getTransientCancellationSignal())
        pollRequest.setExtras(po.mailBox!!.request.getExtras())

        po.mailBox!!.request.getCustomPlaceholderAuthToken()?.let {
            pollRequest.setCustomPlaceholderAuthToken(it)
        }

        return pollRequest
    }

    /**
     * Runs the poll through the source request's processor, passing the mailbox's request code,
     * extras and cancellation signal.
     */
    private fun makeResponseRequest(po: PollObject) {
        logger.debug("Mailbox changes : makeResponseRequest ${po.mailBox!!.mailboxRequestId} $po ${po.mailBox} ${po.mailBox!!.request.getRequestType()} ${po.mailBox!!.request.getRequestCode()}")
        val poll = getResponseDataRequest(po)
        poll.getTransientProcessor().executeSync(context, poll, po.mailBox!!.requestCode,
                po.mailBox!!.extras, po.mailBox!!.request.getTransientProcessor(), po.mailBox!!.request.getTransientCancellationSignal())
    }

    /**
     * Streams in rounds: each call fetches the parts since timeStamp, hands them over, and posts
     * the next round after pollingInterval with the time reduced by that interval. With 90000 and
     * 5000, fetches run at remaining 90000 down to 5000, 18 in all, and the call at 0 reports a
     * multipart failure with 11000 and 500.
     */
    private fun startMailboxResponseStreaming(request: DataRequest, timeStamp: Long, mailboxRequestId : String,
                                              pollTime : Long,
                                              pollingInterval : Long,
                                              isTerminated : Boolean) {
        if(isTerminated){
            return
        }
        if(pollTime<=0) {
            request.getTransientProcessor().processPhonePeMultipartFailure(
                NetworkClientType.from(request.getRequestType()!!),
                request.getRequestCode(),
                11000,
                "polling time has finished",
                null,
                null,
                500,
                true
            )
            return
        }
        logger.debug("from startMailboxResponseStreaming remaining pollTime "+pollTime + "mailboxRequestId "+mailboxRequestId)
        // The fetch is synchronous, so the first round blocks the caller and later rounds block
        // the streaming thread; it posts the last timestamp and the mailbox id with the auth id
        // header.
        val dataResponse = NetworkRequestBuilder(
            context,
            configuration.gson()
        )
            .baseUrl(configuration.mailboxConfigProvider().baseUrl)
            .body(
                MailboxStreamingRequestBody(
                    timeStamp,
                    mailboxRequestId
                )
            )
            .subUrl("revolver/v1/stream/responses")
            .addHeader("X-MAILBOX-AUTH-ID", MAILBOX_UNIQUE_IDENTIFIER)
            .setRequestType(configuration.mailboxConfigProvider().requestType)
            .build()
            .processSyncForJava()
        // Malformed JSON leaves the value null, which this round then treats like a failed fetch.
        var revolverStreamCallbackResponses: RevolverStreamCallbackResponses? = null
        try {
            revolverStreamCallbackResponses = configuration.gson().fromJson<RevolverStreamCallbackResponses>(
                dataResponse.response,
                RevolverStreamCallbackResponses::class.java
            )
        } catch (e: JsonSyntaxException) {
        }
        // After a failure the same timestamp is sent again next round; after a success the
        // server's tagTimestamp becomes the point the next round asks from.
        var tagTimestamp = timeStamp
        var isStreamFinished = false
        if(dataResponse.isSuccess && revolverStreamCallbackResponses != null) {
            isStreamFinished = MailboxState.TERMINATED.value == revolverStreamCallbackResponses.revolverRequestState
            processMailboxStreaming(
                request,
                revolverStreamCallbackResponses.responses,
                isStreamFinished
            )
            tagTimestamp = revolverStreamCallbackResponses.tagTimestamp
        }
        // A next round is posted even once the stream is terminated; that round returns at its
        // isTerminated check without reporting a failure.
        val remainingPollTime = pollTime-pollingInterval

        streamingMailboxHandler!!.postDelayed({
            startMailboxResponseStreaming(request,
                tagTimestamp
                , mailboxRequestId,
                remainingPollTime, pollingInterval, isStreamFinished)
        }, pollingInterval)
    }

    /**
     * Each part goes out as a multipart success with status 7000; only the last part of a finished
     * stream carries the final flag. A finished stream with no parts sends one final empty part,
     * and an unfinished one with no parts sends nothing.
     */
    private fun processMailboxStreaming(request: DataRequest, responses: List<RevolverStreamCallbackResponse>?, isStreamFinished : Boolean){
        logger.debug("providing multipart mailbox response isStreamFinished : $isStreamFinished")
        if(responses != null && responses.isNotEmpty()){
            responses.forEachIndexed { index, element ->
                run {
                    request.getTransientProcessor().processPhonePeMultipartSuccess(getNewResponse(element.body),
                            request.getRequestType()!!, request.getRequestCode(), request.getExtras(),
                            7000, isStreamFinished && index == responses.lastIndex
                    )
                }
            }
        }else if(isStreamFinished){
            request.getTransientProcessor().processPhonePeMultipartSuccess(getNewResponse(null),
                request.getRequestType()!!, request.getRequestCode(), request.getExtras(),
                7000, true
            )
        }
    }

    /**
     * Built like the group request but for one mailbox id, sharing the same caller objects and
     * auth id.
     */
    private fun getResponseDataRequest(po: PollObject): DataRequest {
        val responseRequest = BaseRequestBuilder
                .generateMailboxResponseRequest(po.mailBox!!.mailboxRequestId, MAILBOX_UNIQUE_IDENTIFIER)

        responseRequest.setTransientProcessor(po.mailBox!!.request.getTransientProcessor())
        responseRequest.setTransientCancellationSignal(po.mailBox!!.request.getTransientCancellationSignal())
        responseRequest.setExtras(po.mailBox!!.request.getExtras())

        po.mailBox!!.request.getCustomPlaceholderAuthToken()?.let {
            responseRequest.setCustomPlaceholderAuthToken(it)
        }
        return responseRequest
    }

    /**
     * The code may match either the hash of the mailbox id or the source request code; the first
     * snapshot entry that matches wins.
     */
    private fun getPollObjectForMailboxRequest(request: Int): PollObject? {
        val list = activePollsList

        for (po in list) {
            if (po.mailBox!!.mailboxRequestId != null && po.mailBox!!.mailboxRequestId.hashCode() == request
                    || po.mailBox!!.request.getRequestCode() == request) {

                return po
            }
        }
        return null
    }


    /**
     * Both the group hash and the mailbox id must match, so members of one group are told apart by
     * their ids.
     */
    private fun getPollObjectForMailboxGroupRequest(request: Int, requestId: String?): PollObject? {
        val list = activePollsList

        for (po in list) {
            if (po.mailBox!!.mailboxGroupId != null && po.mailBox!!.mailboxGroupId.hashCode() == request
                    && !TextUtils.isEmpty(requestId) && po.mailBox!!.mailboxRequestId == requestId) {
                return po
            }
        }
        return null
    }

    /**
     * poll must not be null despite its type. Removal compares by equality, which for PollObject
     * is identity since it does not override equals; removing a poll that is already gone does
     * nothing.
     */
    private fun removePollObject(poll: PollObject?) {
        logger.debug("Mailbox changes : removePollObject ${poll!!.mailBox!!.mailboxRequestId} $poll ${poll.mailBox} ${poll.mailBox!!.request.getRequestType()} ${poll.mailBox!!.request.getRequestCode()}")
        synchronized(lock) {
            activePolls.remove(poll)
        }
    }

    private fun addPollObject(poll: PollObject) {
        logger.debug("Mailbox changes : addPollObject ${poll.mailBox!!.mailboxRequestId} ${poll} ${poll.mailBox} ${poll.mailBox!!.request.getRequestType()} ${poll.mailBox!!.request.getRequestCode()}")
        synchronized(lock) {
            activePolls.add(poll)
        }
    }

    /**
     * A null mailBox is skipped by onPolled, while every other use dereferences it with !!.
     * pollCount starts at 1 and is raised once per tick in onPolled.
     */
    private class PollObject constructor(val mailBox: MailBox?, var remainingTime: Long) {
        var pollCount: Int = 1
            private set

        fun increasePollCount() {
            pollCount++
        }
    }

    companion object {
        /**
         * Generated once when the class is loaded, so every instance and every request in the
         * process shares the same auth id.
         */
        private val MAILBOX_UNIQUE_IDENTIFIER = UUID . randomUUID ().toString()
    }


}
