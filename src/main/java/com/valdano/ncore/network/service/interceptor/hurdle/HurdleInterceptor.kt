/*
 * Watches data-service responses for HTTP 428 and turns them into hurdle flows, then replays the
 * original request once the hurdle is cleared. onCompleted parses the error body. A KRATOS hurdle
 * parks the request in workFlowRequestMap by workflow id and passes the raw body to the listener,
 * and resumeKratosHurdle replays it later. Any other hurdle parks the request in
 * instanceIdRequestMap by instance id and hands the instance to HurdleCore, whose resolved
 * callback adds instance headers and resubmits the request. The companion requestDataMap holds the
 * current token, phone number and instance data, shared across instances and locked on itself.
 */
package com.valdano.ncore.network.service.interceptor.hurdle

import android.content.Context

import com.google.gson.Gson
import com.valdano.analytics.KernelAnalytics
import com.valdano.hurdle.HurdleCore
import com.valdano.hurdle.contracts.IHurdleResolvedCallback
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.InstanceResponse
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.injection.KernelEntryPoint
import com.valdano.ncore.network.service.DataService
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
import com.valdano.ncore.network.service.interceptor.hurdle.error.AceHurdleErrorResponse
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.datarequest.GenericDataRequest
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import dagger.Lazy
import dagger.hilt.android.EntryPointAccessors

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

import retrofit2.Response

@Suppress("TooManyFunctions")
class HurdleInterceptor(val context: Context) : DataServiceInterceptor {

    /**
     * Filled by the injection in init; Lazy defers building the Gson until the first get().
     */
    @Inject
    lateinit var gson: Lazy<Gson>

    @Inject
    lateinit var coreConfig: Lazy<CoreConfig>

    /**
     * Assigned once in init from the application-level Hilt entry point.
     */
    private val hurdleCore: HurdleCore

    /**
     * When unset, a KRATOS response still parks the request and returns true, but nobody receives
     * the error body.
     */
    private var hurdleCallbackListener: HurdleCallbackListener? = null

    /**
     * Holds a request from the moment its hurdle is handed to HurdleCore until onHurdleResolved
     * removes and replays it.
     */
    internal val instanceIdRequestMap = ConcurrentHashMap<String, GenericDataRequest>()
    private val workFlowRequestMap = ConcurrentHashMap<String, GenericDataRequest>()

    private val logger: Logger by lazy { getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() }) }

    companion object {
        /**
         * A plain HashMap shared by every instance, so each access in this class synchronizes on
         * the map itself.
         */
        val requestDataMap = hashMapOf<String, String>()
        /**
         * A hurdle instance is accepted only when every one of its hurdle types appears in this
         * list.
         */
        val supportedHurdleTypes = listOf("OTP_V5", "ACKNOWLEDGMENT")
    }

    init {
        // Injection must run first so that gson and coreConfig are set before any response
        // arrives.
        CoreSingletonComponent.Initializer.init(context).inject(this)

        hurdleCore = EntryPointAccessors.fromApplication(context, KernelEntryPoint::class.java).provideHurdleCore()
    }

    override suspend fun intercept(request: DataRequest): Boolean = super.intercept(request)

    fun setHurdleCallbackListener(hurdleCallbackListener: HurdleCallbackListener) {
        this.hurdleCallbackListener = hurdleCallbackListener
    }

    /**
     * Returns true only when the request has been parked for a later replay. Every other path
     * returns false: an engaged kill switch, any non-428 response, an unsupported request, an
     * invalid instance or a parse failure.
     */
    override suspend fun onCompleted(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        if (isKillSwitchEngaged()) {
            sendAnalyticEvent("HURDLE_KILL_SWITCH_ENGAGED", null)
        } else if (response != null && response.code() == 428) {
            // 428 (Precondition Required) means the server asks for a hurdle to be resolved
            try {
                // Records when hurdle handling began, under the hurdleInterceptorLatency key of
                // the request.
                request.setInterceptorExecutionStartTime("hurdleInterceptorLatency", System.currentTimeMillis())
                val errorResponse = response.errorBody()?.string()
                val aceHurdleErrorResponse = gson.get().fromJson(errorResponse, AceHurdleErrorResponse::class.java)
                val aceHurdleResponse = aceHurdleErrorResponse?.hurdleResponse

                // KRATOS is checked before the OTP and instance fields are read, and every branch
                // inside it returns.
                if (aceHurdleResponse?.hurdleType == "KRATOS") {
                    return if (isKratosKillSwitchEngaged()) {
                        sendAnalyticEvent("KRATOS_KILL_SWITCH_ENGAGED", null)
                        false
                    } else {
                        if (request is GenericDataRequest) {
                            handleKratosResponse(request, aceHurdleErrorResponse.workflowId, errorResponse)
                        } else {
                            sendEvent("UNSUPPORTED_REQUEST", hashMapOf("WorkflowId" to aceHurdleErrorResponse.workflowId))
                            false
                        }
                    }
                }

                // A missing OTP token or phone number is stored as an empty string rather than
                // left out.
                val otpToken = aceHurdleErrorResponse.hurdleResponse.otpFetchResponse?.otpToken ?: ""
                synchronized(requestDataMap) {
                    requestDataMap["OTP_TOKEN"] = otpToken
                    requestDataMap["PHONE_NUMBER"] = aceHurdleErrorResponse.hurdleResponse.phoneNumber ?: ""
                }

                val instanceResponse = aceHurdleErrorResponse.hurdleResponse.workflowInitResponse.instanceResponse
                return if (request is GenericDataRequest) {
                    handleHurdleResponse(request, aceHurdleErrorResponse.workflowId, instanceResponse)
                } else {
                    sendAnalyticEvent("UNSUPPORTED_REQUEST", instanceResponse)
                    false
                }
            } catch (e: Exception) {
                // Any exception while parsing or handling is reported with the raw response's text
                // and logged, then falls through to return false.
                sendExceptionEvent(response.raw().toString(), e.message)
                logger.error(e.message ?: e.toString())
            }
        }
        return false
    }

    private suspend fun handleKratosResponse(request: DataRequest, workflowId: String, errorResponse: String?): Boolean {
        // A second request with the same workflow id replaces the first one.
        workFlowRequestMap[workflowId] = request as GenericDataRequest
        hurdleCallbackListener?.onKratosHurdleInvoke(errorResponse)
        return true
    }

    /**
     * An unknown workflow id does nothing. The entry is removed before resubmission, so a repeated
     * call with the same id also does nothing.
     */
    suspend fun resumeKratosHurdle(workFlowId: String) {
        workFlowRequestMap[workFlowId]?.let {
            it.requestHeaders["X-WORKFLOW-ID"] = workFlowId
            workFlowRequestMap.remove(workFlowId)
            DataService.getInstance().processDataRequest(context, it, this)
        }
    }

    private suspend fun handleHurdleResponse(
        request: DataRequest,
        workflowId: String,
        instanceResponse: InstanceResponse?
    ): Boolean {
        return if (isValidHurdleInstance(instanceResponse)) {
            val genericDataRequest = request as GenericDataRequest
            // Keyed by instance id so the resolved callback can find this request again; a later
            // hurdle with the same id replaces it.
            instanceIdRequestMap[instanceResponse!!.instanceId] = genericDataRequest
            // subUrl is preferred over url, so the analytics event and HurdleCore see the sub-path
            // when one is set.
            addUrlToInstanceResponse(genericDataRequest.subUrl ?: genericDataRequest.url, instanceResponse)
            sendGlobalHurdleEvent(instanceResponse)
            synchronized(requestDataMap) {
                requestDataMap["X-Instance-Id"] = instanceResponse.instanceId
                requestDataMap["X-Handshake-Key"] = instanceResponse.handshakeKey ?: ""
                requestDataMap["WorkflowId"] = workflowId
            }
            hurdleCore.onGlobalHurdleInvoked(instanceResponse, object : IHurdleResolvedCallback {
                override suspend fun onHurdleResolved(resolvedHurdle: InstanceResponse) {
                    // If no request is stored for the id, because it was already replayed or never
                    // stored, a NULL_REQUEST event is sent instead.
                    instanceIdRequestMap[resolvedHurdle.instanceId]?.let {
                        instanceIdRequestMap.remove(resolvedHurdle.instanceId)
                        // Clears all shared hurdle data, including the OTP token and phone number,
                        // before the retry goes out.
                        synchronized(requestDataMap) { requestDataMap.clear() }
                        addHurdleHeadersToOriginalRequest(resolvedHurdle, it)
                        // The retry passes this interceptor again, so another 428 starts a new
                        // hurdle cycle.
                        DataService.getInstance().processDataRequest(context, it, this@HurdleInterceptor)
                    } ?: sendAnalyticEvent("NULL_REQUEST", resolvedHurdle)
                }
            })
            true
        } else {
            false
        }
    }

    private fun addUrlToInstanceResponse(url: String?, instanceResponse: InstanceResponse) {
        instanceResponse.url = url
    }

    internal fun addHurdleHeadersToOriginalRequest(
        resolvedHurdle: InstanceResponse,
        genericDataRequest: GenericDataRequest
    ) {
        val headers = genericDataRequest.requestHeaders
        headers["X-Instance-Id"] = resolvedHurdle.instanceId
        headers["X-Handshake-Key"] = resolvedHurdle.handshakeKey!!
    }

    /**
     * Valid means a non-empty hurdle list, a non-empty handshake key and only supported types. For
     * example, OTP_V5 plus ACKNOWLEDGMENT with a key passes, but adding any other type fails and
     * sends INVALID_HURDLE_RESPONSE.
     */
    private fun isValidHurdleInstance(instanceResponse: InstanceResponse?): Boolean {
        return (instanceResponse?.hurdleResponses?.isNotEmpty() == true &&
                !instanceResponse.handshakeKey.isNullOrEmpty() &&
                (instanceResponse.hurdleResponses!!.isEmpty() || instanceResponse.hurdleResponses!!.all {
                    supportedHurdleTypes.contains(it.hurdleType)
                }))
        .also { isInvalidHurdleInstance ->
            if (!isInvalidHurdleInstance) {
                sendAnalyticEvent("INVALID_HURDLE_RESPONSE", instanceResponse)
            }
        }
    }

    private fun isKillSwitchEngaged(): Boolean {
        return coreConfig.get().isHurdleKillSwitchEnabled
    }

    private fun isKratosKillSwitchEngaged(): Boolean {
        return coreConfig.get().isKratosKillSwitchEnabled
    }

    private fun sendGlobalHurdleEvent(instanceResponse: InstanceResponse) {
        // Uses the default ", " separator, giving for example "OTP_V5, ACKNOWLEDGMENT", or null
        // when the list itself is null.
        val hurdleTypes = instanceResponse.hurdleResponses?.joinToString(transform = BaseHurdleResponse::hurdleType)
        sendEvent("GLOBAL_HURDLE_INVOKED", hashMapOf(
                "URL" to instanceResponse.url,
                "INSTANCE_ID" to instanceResponse.instanceId,
                "TYPE" to hurdleTypes
        ))
    }

    /**
     * A null instance sends the event with null URL and INSTANCE_ID values.
     */
    internal fun sendAnalyticEvent(eventName: String, instanceResponse: InstanceResponse?) {
        sendEvent(eventName, hashMapOf(
                "URL" to instanceResponse?.url,
                "INSTANCE_ID" to instanceResponse?.instanceId
        ))
    }

    private fun sendExceptionEvent(response: String, exception: String?) {
        sendEvent("EXCEPTION", hashMapOf(
                "RESPONSE" to response,
                "EXCEPTION" to exception
        ))
    }

    /**
     * Every analytics event from this class goes through this single KernelAnalytics call.
     */
    private fun sendEvent(event: String, map: HashMap<String, Any?>) {
        KernelAnalytics.logEvent(event, map)
    }
}
