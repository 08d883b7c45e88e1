/*
 * Runs one hurdle instance from server response to terminal state. processInstanceResponse checks
 * that every hurdle type, including those nested in navigate hurdles, appears in the UI's
 * supported list, then gives pending hurdles to the serial resolver. Four coroutines started at
 * construction read the serial and optional resolvers' channels. They route show requests to the
 * UI communicator, serial completions to the repository and optional completions straight to the
 * UI. The last processed InstanceResponse is shared state, attached to every analytics event.
 * Finished instance ids go out on the resolved channel and dismissals on the cancelled channel.
 */
package com.valdano.hurdle.hurdleManager

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleCoreCommunicator
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.dagger.HurdleInstanceComponent
import com.valdano.hurdle.logger.HurdleLogger
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse
import com.valdano.hurdle.model.InvalidHurdleInfo
import com.valdano.hurdle.model.NavigateHurdleResponse
import com.valdano.hurdle.model.Status
import com.valdano.hurdle.repository.HurdleRepository
import com.valdano.hurdle.resolver.OptionalHurdleResolver
import com.valdano.hurdle.resolver.SerialHurdleResolver
import com.valdano.taskmanager.api.TaskManager
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

/**
 * The UI calls back into this instance through IHurdleCoreCommunicator, because showHurdle passes
 * this. isAuthEnabledFlow is only forwarded to hurdleRepository.executeHurdles.
 */
class HurdleInstanceManager constructor(
    private val hurdleUiCommunicator: IHurdleUiCommunicator,
    networkRequestProcessor : INetworkRequestProcessor,
    hurdleAnalyticsContract : IHurdleAnalyticsContract,
    private val isAuthEnabledFlow: Boolean = true
): IHurdleCoreCommunicator {
    val TAG: String = HurdleInstanceManager::class.java.simpleName
    /**
     * Overwritten on every processInstanceResponse call, including the PENDING re-entry after
     * execution. It is the fallback for analytics and the source used to map completed hurdle
     * infos back to their responses.
     */
    private var originalInstanceResponse: InstanceResponse? = null
    @Inject
    internal lateinit var serialHurdleResolver: SerialHurdleResolver
    @Inject
    lateinit var hurdleRepository: HurdleRepository
    @Inject
    internal lateinit var optionalHurdleResolver: OptionalHurdleResolver
    @Inject
    internal lateinit var hurdleAnalyticsHelper: HurdleAnalyticsHelper

    /**
     * Unlimited capacity means send never suspends for lack of room, so publishing an instance id
     * cannot block the coroutine that finished it.
     */
    private val resolvedHurdleChannelSender = Channel<String>(Channel.UNLIMITED)

    /**
     * Nullable because onHurdleDismissed always sends null rather than an instance id.
     */
    private val cancelledHurdleChannelSender = Channel<String?>(Channel.UNLIMITED)

    val resolvedHurdleChannel: ReceiveChannel<String>
        get() = resolvedHurdleChannelSender

    val cancelledHurdleChannel: ReceiveChannel<String?>
        get() = cancelledHurdleChannelSender

    /**
     * Injection must finish before the observe calls, because they read the lateinit resolvers;
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    init {
        // Inject all the dependencies
        HurdleInstanceComponent.Initializer
            .init(
                networkRequestProcessor,
                hurdleAnalyticsContract
            )
            .inject(this)
        observeSerialShowHurdle()
        observeHurdleCompletionState()
        observeOptionalShowHurdle()
        observeOptionalHurdleCompletionState()
    }

    suspend fun processInstanceResponse(instanceResponse: InstanceResponse ) {
        originalInstanceResponse = instanceResponse
        // True only for a non-null queue whose hurdles are all supported, so a null queue takes
        // the invalid branch.
        if (checkForUnsupportedHurdles(instanceResponse.hurdleResponses)) {
            // All hurdles in the response are supported
            hurdleAnalyticsHelper.sendProcessHurdleEvent(instanceResponse)
           // States other than these three do nothing here. "PENDING" starts the resolver,
           // "SUCCESS" publishes the id at once, and a state such as "CANCELLED" publishes
           // nothing.
           when(instanceResponse.instanceState){
               "PENDING" ->{
                   serialHurdleResolver.invokeHurdles(instanceResponse.instanceId, instanceResponse.hurdleResponses)
               }
               "SUCCESS", "FAILURE" -> {
                   HurdleLogger.log { "$TAG : processHurdleInstance  ${instanceResponse.instanceState}" }
                   notifyForHurdleTerminalState(instanceResponse.instanceId)
               }
           }
        } else {
            // Something is wrong. Not supported
            onInvalidHurdleThrown(instanceResponse.instanceId, instanceResponse)
            // The unsupported case still publishes the id so that readers of resolvedHurdleChannel
            // are not left waiting.
            notifyForHurdleTerminalState(instanceResponse.instanceId)
        }
    }

    private fun isHurdleSupported(hurdleType: String): Boolean {
        return hurdleUiCommunicator.listOfHurdlesSupported().contains(hurdleType)
    }

    private fun showHurdle(instanceId: String, hurdleResponse: BaseHurdleResponse) {
        HurdleLogger.log {
            "$TAG : showHurdle ${hurdleResponse.hurdleType}"
        }
        sendShowHurdleEvent(instanceId, hurdleResponse)
        hurdleResponse.orchestrator = ""
        val isHurdleTriggered = hurdleUiCommunicator.showHurdle(
            hurdleResponse,
            instanceId,
            this
        )

        // When the UI declines to show the hurdle, it is reported as consumed with an
        // InvalidHurdleInfo so the serial resolver can move on. This is launched because
        // onHurdleConsumed suspends and showHurdle does not.
        if (!isHurdleTriggered) {
            TaskManager.taskIO.launch {
                onHurdleConsumed(
                    InvalidHurdleInfo(
                        hurdleType = hurdleResponse.hurdleType,
                        key = hurdleResponse.key,
                        async = hurdleResponse.async
                    )
                )
                sendShowHurdleErrorEvent(instanceId, hurdleResponse)
            }
        }
    }

    private fun onInvalidHurdleThrown(instanceId: String, instanceResponse: InstanceResponse) {
        val isExternalErrorShown = hurdleUiCommunicator.onInvalidHurdleThrown()
        hurdleAnalyticsHelper.sendInvalidHurdleThrownEvent(instanceId, instanceResponse)
        // The fallback error event is sent only when the UI did not show its own error.
        if (!isExternalErrorShown){
            TaskManager.taskIO.launch {
                sendShowHurdleErrorEvent(instanceId, null)
            }
        }
    }

    private suspend fun notifyForHurdleTerminalState(instanceId: String) {
        resolvedHurdleChannelSender.send(instanceId)
    }


    /**
     * Every consumption, even for a hurdle shown by the optional resolver, is forwarded to the
     * serial resolver, and its instance id is read from there.
     */
    override suspend fun onHurdleConsumed(hurdleInfo: BaseHurdleInfo) {
        HurdleLogger.log {
            "$TAG : onHurdleConsumed ${hurdleInfo.hurdleType}"
        }
        sendAnalyticsEvent("HURDLE_CONSUMED", hurdleInfo.hurdleType, instanceId = serialHurdleResolver.getInstanceIdSafe())
        serialHurdleResolver.onHurdleConsumed(hurdleInfo)
    }

    /**
     * Pairs each info with the first response of the same hurdleType, or with null when there is
     * no match or no response. With infos [OTP, PIN] and a queue holding only OTP, the result is
     * [(otpResponse, OTP), (null, PIN)].
     */
    private fun prepareDataForPostHurdleExecution(
        hurdleInfoList: List<BaseHurdleInfo>,
        originalInstanceResponse: InstanceResponse?,
    ): List<Pair<BaseHurdleResponse?, BaseHurdleInfo>> {
        val outputList = mutableListOf<Pair<BaseHurdleResponse?, BaseHurdleInfo>>()
        hurdleInfoList.forEach { hurdleInfo ->
            val reqHurdle = originalInstanceResponse?.hurdleResponses?.find {
                it.hurdleType == hurdleInfo.hurdleType
            }
            outputList.add(reqHurdle to hurdleInfo)
        }
        return outputList
    }

    /**
     * Sends the collected infos to the repository, then either starts a new round for a PENDING
     * result or reports the outcome to the UI and publishes the instance id.
     */
    private suspend fun onAllLocalHurdlesCompleted(instanceId: String, outputList: List<BaseHurdleInfo>) {
        HurdleLogger.log {
            "$TAG : onAllLocalHurdlesCompleted ${outputList.size}"
        }
        sendAnalyticsEvent("ALL_HURDLES_COMPLETED", outputList.joinToString { it.hurdleType })
        val resource = hurdleRepository.executeHurdles(
            outputList,
            instanceId,
            isAuthEnabledFlow
        )
        // The resolver is cleared before the status branch, so a PENDING follow-up below starts on
        // a resolver that is already cleared.
        serialHurdleResolver.clear()
        when (resource.status) {
            Status.SUCCESS -> {
                // data is null when the payload is not an InstanceResponse, and the analytics call
                // then falls back to the stored response.
                val data = resource.data as? InstanceResponse
                HurdleLogger.log {
                    "$TAG : onSuccess ${data?.instanceId}"
                }
                hurdleAnalyticsHelper.sendExecuteHurdleApiEvent( true, data?.instanceState, hurdleInstanceResponse = data ?: originalInstanceResponse, errorResponse = null)
                // The return skips the terminal notification at the end, and the later round
                // publishes the id instead. processInstanceResponse also replaces
                // originalInstanceResponse with this data.
                if (data?.instanceState == "PENDING"){
                    processInstanceResponse(data)
                    return
                }
                val filteredList = prepareDataForPostHurdleExecution(outputList, originalInstanceResponse)
                hurdleUiCommunicator.postHurdleExecution(
                    hurdleResponseInfoPairs = filteredList as List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
                    successResponse = data,
                    errorResponse = null,
                    isSuccess = true
                )

            }

            else -> {
                // Every status other than SUCCESS is handled as an error, and errorData is null
                // when the payload is not a GenericHurdleErrorResponse.
                val errorData = resource.data as? GenericHurdleErrorResponse
                HurdleLogger.log {
                    "$TAG : onError ${errorData?.message}"
                }

                hurdleAnalyticsHelper.sendExecuteHurdleApiEvent(false, null, hurdleInstanceResponse = originalInstanceResponse, errorResponse = errorData)
                val filteredList = prepareDataForPostHurdleExecution(outputList, originalInstanceResponse)
                hurdleUiCommunicator.postHurdleExecution(
                    hurdleResponseInfoPairs = filteredList as List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
                    successResponse = null,
                    errorResponse = errorData,
                    isSuccess = false
                )

            }
        }
        // Reached after both a non-PENDING success and an error.
        notifyForHurdleTerminalState(instanceId)
    }

    override suspend fun onHurdleDismissed(hurdleResponse: BaseHurdleResponse) {
        HurdleLogger.log {
            "$TAG : onHurdleDismissed ${hurdleResponse.hurdleType}"
        }
        sendAnalyticsEvent("HURDLE_DISMISSED", hurdleResponse.hurdleType)
        cancelledHurdleChannelSender.send(null)
    }

    /**
     * Returns false at the first unsupported type, top-level or nested, after one
     * HURDLE_NOT_SUPPORTED event. A null nested response counts as unsupported and is reported as
     * "UNDEFINED". A null queue returns false with no event, while an empty queue returns true.
     */
    fun checkForUnsupportedHurdles(hurdles: ConcurrentLinkedQueue<BaseHurdleResponse>?): Boolean {
        hurdles?.forEach { hurdleResponse ->
            if(!isHurdleSupported(hurdleResponse.hurdleType)){
                sendAnalyticsEvent("HURDLE_NOT_SUPPORTED", hurdleResponse.hurdleType)
                return false
            }

            if (hurdleResponse is NavigateHurdleResponse){
                hurdleResponse.hurdles.forEach { hurdles ->
                        hurdles.responses.forEach { response ->
                        if (response?.let { isHurdleSupported(it.hurdleType) } != true){
                            val type = response?.hurdleType ?: "UNDEFINED"
                            sendAnalyticsEvent("HURDLE_NOT_SUPPORTED", type)
                            return false
                        }
                    }
                }
            }
        }
        return hurdles != null
    }

    /**
     * Optional hurdles skip the repository and are posted to the UI as a success, and no instance
     * id is published for them.
     */
    private suspend fun onAllOptionalHurdlesSubmitted(outputList: List<BaseHurdleInfo>) {
        sendAnalyticsEvent("ALL_HURDLES_COMPLETED", outputList.joinToString { it.hurdleType }, isNavigable = true)
        // Passing null makes the response in every pair null.
        val filteredList = prepareDataForPostHurdleExecution(outputList, originalInstanceResponse = null)
        hurdleUiCommunicator.postHurdleExecution(
            hurdleResponseInfoPairs = filteredList as List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
            successResponse = null,
            errorResponse = null,
            isSuccess = true
        )
    }

    /**
     * Each observer is one coroutine that lives as long as its channel; consumeEach cancels the
     * channel when the loop ends or fails.
     */
    private fun observeSerialShowHurdle() {
        TaskManager.taskIO.launch {
            serialHurdleResolver.showHurdleChannel.consumeEach {
                val (instanceId, hurdleResponse) = it
                showHurdle(instanceId, hurdleResponse)
            }
        }
    }

    private fun observeHurdleCompletionState() {
        TaskManager.taskIO.launch {
            serialHurdleResolver.hurdleCompletionChannel.consumeEach {
                val (instanceId, hurdle) = it
                onAllLocalHurdlesCompleted(instanceId, hurdle)
            }
        }
    }

    private fun observeOptionalShowHurdle() {
        TaskManager.taskIO.launch {
            optionalHurdleResolver.showHurdleChannel.consumeEach {
                val (instanceId, hurdleResponse) = it
                showHurdle(instanceId, hurdleResponse)
            }
        }
    }

    private fun observeOptionalHurdleCompletionState() {
        TaskManager.taskIO.launch {
            optionalHurdleResolver.hurdleCompletionChannel.consumeEach {
                // The instance id from the optional resolver is not used.
                val (_, hurdle) = it
                onAllOptionalHurdlesSubmitted(hurdle)
            }
        }
    }

    private fun sendShowHurdleEvent(instanceId: String, hurdleResponse: BaseHurdleResponse){
        hurdleAnalyticsHelper.sendHurdleShownEvent(hurdleResponse, instanceId, originalInstanceResponse)
    }

    private fun sendShowHurdleErrorEvent(instanceId: String, hurdleResponse: BaseHurdleResponse?){
        hurdleAnalyticsHelper.sendHurdleErrorEvent(hurdleResponse, instanceId, originalInstanceResponse)
    }

    /**
     * Every generic event carries the current originalInstanceResponse. Only HURDLE_CONSUMED
     * passes an instanceId, and only the optional completion sets isNavigable.
     */
    private fun sendAnalyticsEvent(
        analyticsCode: String,
        hurdleType: String?,
        instanceId: String? = null,
        isNavigable: Boolean? = null
    ) {
        hurdleAnalyticsHelper.sendGenericHurdleEvent(analyticsCode, hurdleType, originalInstanceResponse, instanceId, isNavigable)
    }

    /**
     * Resets only the two resolvers; the four observer coroutines and both outgoing channels are
     * left as they are.
     */
    fun clear(){
        // clean up both serial and optional resolvers
        serialHurdleResolver.clear()
        optionalHurdleResolver.clear()
    }

}
