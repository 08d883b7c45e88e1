/*
 * Turns hurdle lifecycle points into analytics events. Each public method copies selected fields
 * into a string-keyed map and hands it, with a fixed or given event name, to sendEvent. sendEvent
 * forwards every event through the contract with HURDLE_CORE as the first argument and false as
 * the last. The class keeps no state besides the contract, so its methods can be called in any
 * order.
 */
package com.valdano.hurdle.analytics

import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse
import java.util.HashMap

class HurdleAnalyticsHelper(private val hurdleAnalyticsContract: IHurdleAnalyticsContract) {
    fun sendHurdleShownEvent(hurdleResponse: BaseHurdleResponse, instanceId: String, instanceResponse: InstanceResponse?) {
        val hurdleShownMap = HashMap<String, Any?>()
        hurdleShownMap["TYPE"] = hurdleResponse.hurdleType
        hurdleShownMap["INSTANCE_ID"] = instanceId
        // URL is added only when a response exists: without one the key is absent, but a response
        // with a null url still stores a null value.
        instanceResponse?.let { hurdleShownMap["URL"] = it.url }
        sendEvent("HURDLE_SHOWN", hurdleShownMap)
    }

    fun sendHurdleErrorEvent(
        hurdleResponse: BaseHurdleResponse?,
        instanceId: String,
        instanceResponse: InstanceResponse?
    ) {
        val hurdleShownErrorMap = HashMap<String, Any?>()
        // Unlike the shown event, a null hurdle response still puts TYPE into the map, with a null
        // value.
        hurdleShownErrorMap["TYPE"] = hurdleResponse?.hurdleType
        hurdleShownErrorMap["INSTANCE_ID"] = instanceId
        instanceResponse?.let { hurdleShownErrorMap["URL"] = it.url }
        sendEvent("HURDLE_SHOWN_ERROR", hurdleShownErrorMap)
    }

    fun sendInvalidHurdleThrownEvent(
        instanceId: String,
        instanceResponse: InstanceResponse?
    ) {
        val hurdleInvalidThrownMap = HashMap<String, Any?>()
        hurdleInvalidThrownMap["INSTANCE_ID"] = instanceId
        instanceResponse?.let { hurdleInvalidThrownMap["URL"] = it.url }
        sendEvent("INVALID_HURDLE_THROWN", hurdleInvalidThrownMap)
    }

    fun sendProcessHurdleEvent(instanceResponse: InstanceResponse) {
        val processHurdleMap = HashMap<String, Any?>()
        processHurdleMap["INSTANCE_ID"] = instanceResponse.instanceId
        instanceResponse.url?.let { processHurdleMap["URL"] = it }
        // joinToString uses its default comma-space separator, so responses of types A and B give
        // TYPE "A, B". An empty list gives an empty string, and only a null list leaves TYPE out.
        instanceResponse.hurdleResponses?.joinToString { it.hurdleType }?.let {
            processHurdleMap["TYPE"] = it
        }
        instanceResponse.instanceState?.let { processHurdleMap["instanceState"] = it }
        sendEvent("PROCESSING_HURDLE_RESPONSE", processHurdleMap)
    }

    fun sendGenericHurdleEvent(
        eventName: String,
        hurdleType: String?,
        instanceResponse: InstanceResponse?,
        instanceId: String?,
        isNavigable: Boolean?
    ) {
        val genericHurdleShownMap = HashMap<String, Any?>()
        genericHurdleShownMap["TYPE"] = hurdleType
        instanceResponse?.let {
            genericHurdleShownMap["INSTANCE_ID"] = it.instanceId
            // URL is stored even when the response's url is null.
            genericHurdleShownMap["URL"] = it.url
        }
        // When both a response and an explicit instanceId are given, this runs second, so the
        // explicit id overwrites the one from the response.
        instanceId?.let { genericHurdleShownMap["INSTANCE_ID"] = it }
        isNavigable?.let { genericHurdleShownMap["isNavigable"] = it }
        sendEvent(eventName, genericHurdleShownMap)
    }

    fun sendExecutingHurdleAnalyticEvent(index: Int?, hurdleType: String?, instanceId: String?, isNavigable: Boolean?) {
        val executingHurdleMap = HashMap<String, Any?>()
        // index is stored even when null, whereas INSTANCE_ID and isNavigable are left out when
        // null.
        executingHurdleMap["index"] = index
        executingHurdleMap["TYPE"] = hurdleType
        instanceId?.let { executingHurdleMap["INSTANCE_ID"] = it }
        isNavigable?.let { executingHurdleMap["isNavigable"] = it }
        sendEvent("EXECUTING_HURDLE", executingHurdleMap)
    }

    fun sendExecuteHurdleApiEvent(
        isSuccess: Boolean,
        instanceState: String?,
        hurdleInstanceResponse: InstanceResponse?,
        errorResponse: GenericHurdleErrorResponse?
    ) {
        val executeHurdleApiCallMap = HashMap<String, Any?>()
        instanceState?.let { executeHurdleApiCallMap["instanceState"] = it }
        errorResponse?.let {
            executeHurdleApiCallMap["errorMessage"] = it.message
            executeHurdleApiCallMap["errorCode"] = it.code
        }
        // The response's error code replaces the one from errorResponse only when instanceState is
        // exactly FAILURE. For example, state FAILURE with E1 in errorResponse and E2 in the
        // response logs E2.
        hurdleInstanceResponse?.errorCode?.let {
            if (instanceState == "FAILURE") {
                executeHurdleApiCallMap["errorCode"] = it
            }
        }
        hurdleInstanceResponse?.let {
            executeHurdleApiCallMap["URL"] = it.url
            executeHurdleApiCallMap["INSTANCE_ID"] = it.instanceId
        }
        // success is always set, whatever else is missing.
        executeHurdleApiCallMap["success"] = isSuccess
        sendEvent("EXECUTE_HURDLE_API_CALL", executeHurdleApiCallMap)
    }

    private fun sendEvent(
        event: String,
        dimensMap: HashMap<String, Any?>
    ) {
        // The cast is unchecked, so null values put into the map still reach logEvent as they are.
        hurdleAnalyticsContract.logEvent("HURDLE_CORE", event, dimensMap as HashMap<String, Any>, false)
    }
}
