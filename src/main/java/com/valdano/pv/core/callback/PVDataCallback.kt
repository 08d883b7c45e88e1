/*
 * Turns each network client callback for one DataRequest into a result on that request's transient
 * processor. Success is tagged with the integer type 7000, and each failure gets a fixed error
 * type. All handling runs in coroutines launched on TaskManager.taskIO. Every path first calls
 * contract.shouldCompleteRequest. If that returns true, the outcome is dropped. Otherwise network
 * analytics are logged and the processor receives processSuccess or processError. The three
 * processError overloads differ only in the payload they forward: none, the serialized raw error
 * body, or an explicit message plus a serialized APIError.
 */
package com.valdano.pv.core.callback

import android.content.Context
import android.content.pm.PackageManager
import com.valdano.network.base.pil.datarequest.DataCallbackContract
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.pil.exceptions.RequestChecksumIOException
import com.valdano.network.external.exceptions.ResponseChecksumIOException
import com.valdano.network.external.pil.rest.GranularCallback
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.pil.rest.response.APIError
import com.valdano.pv.core.Type
import com.valdano.pv.core.logger.PVKernelLoggerFactory
import com.valdano.pv.core.network.R
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException
import java.util.HashMap

class PVDataCallback(
    private val context: Context,
    private val request: DataRequest,
    private val contract: DataCallbackContract
) : GranularCallback<Any> {
    /**
     * Created on the first debug call, so callbacks that never log never build a logger.
     */
    private val logger: Logger by lazy { getLogger(PVKernelLoggerFactory::class, { PVKernelLoggerFactory() }) }
    /**
     * A getter rather than a stored value, so extras are read from the request each time a result
     * is forwarded.
     */
    private val extras: HashMap<String, String>? get() = request.getExtras()
    /**
     * Resolved at dispatch time inside the coroutine, not when this callback is constructed.
     */
    private val processor: DataRequestProcessor get() = request.getTransientProcessor()

    /**
     * resCode is forwarded unchanged; all success handling happens asynchronously in
     * processSuccess.
     */
    override fun success(resp: Response<Any>, resCode: Int) {
        val requestRaw: okhttp3.Response? = resp.raw()
        val requestType: Int = request.getRequestType()
        logger.debug("Success  with response: $requestRaw with resCode= $resCode request type $requestType")
        processSuccess(resp, resCode)
    }

    override fun forBiddenError(resp: Response<*>, resCode: Int) {
        logger.debug("forBidden error request type ${request.getRequestType()}")
        processError(13000, resp, resCode)
    }

    override fun preConditionFailed(resp: Response<*>, resCode: Int) {
        logger.debug("preConditionFailed error  request type ${request.getRequestType()}")
        // Sends a localized precondition message and the literal "preConditionFailed" as the error
        // response instead of the HTTP error body.
        processError(
            errorType = 17000,
            errorMessage = context.getString(R.string.error_precondition_failed),
            errorResponse = "preConditionFailed", httpResponse = resp, resCode = resCode
        )
    }

    override fun unauthenticated(resp: Response<*>, resCode: Int) {
        val requestType: Int = request.getRequestType()
        logger.debug("unauthenticated  with response:$resp  request type $requestType")
        processError(1000, resp, resCode)
    }

    override fun clientError(error: APIError?, resp: Response<*>, resCode: Int) {
        val requestType: Int = request.getRequestType()
        logger.debug("clientError  with response:$resp  request type $requestType")
        // With an APIError, the error type comes from Type.getKnownClientError of its code, and
        // the APIError is serialized as the response. Without one, the generic 2000 path
        // serializes the raw error body instead.
        error?.let { apiError ->
            processError(
                Type.getKnownClientError(apiError.code()),
                apiError.message(),
                contract.provideGson().toJson(apiError), resp, resCode
            )
        } ?: processError(2000, resp, resCode)
    }

    override fun serverError(error: APIError?, resp: Response<*>, resCode: Int) {
        val requestType: Int = request.getRequestType()
        logger.debug("serverError  with response:$resp  request type $requestType")
        // The error type is 4000 in both branches; only the message and payload depend on whether
        // an APIError was parsed.
        error?.let { apiError ->
            processError(
                4000,
                apiError.message(),
                contract.provideGson().toJson(apiError), resp, resCode
            )
        } ?: processError(4000, resp, resCode)
    }

    override fun networkError(io: IOException) {
        logger.debug("IOException with e:  " + io.message + " request type " + request.getRequestType())
        // There is no HTTP response, so resCode is a fixed literal. With ACCESS_NETWORK_STATE
        // granted this sends 9000 with 780; otherwise it sends 3000 with 778.
        if (hasAccessNetworkStatePermission(context))
            processError(9000, 780)
        else
            processError(3000, 778)
    }

    /**
     * Checks this app's own package through PackageManager and returns true only for
     * PERMISSION_GRANTED.
     */
    private fun hasAccessNetworkStatePermission(context: Context): Boolean {
        val res: Int = context.packageManager.checkPermission(
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            context.packageName
        )
        return res == PackageManager.PERMISSION_GRANTED
    }

    override fun unexpectedError(t: Throwable) {
        logger.debug("unexpectedError " + t.message + " request type " + request.getRequestType())
        processError(5000, 776)
    }

    /**
     * Shares type 12000 and resCode 781 with requestEncryptionFailure, so the processor receives
     * identical values for both.
     */
    override fun invalidRequest(e: RequestChecksumIOException) {
        logger.debug("invalidRequestError request type " + request.getRequestType())
        processError(12000, 781)
    }

    override fun requestEncryptionFailure(e: RequestEncryptionException) {
        logger.debug("requestEncryptionError request type " + request.getRequestType())
        processError(12000, 781)
    }

    override fun hurdleThrown(resp: Response<*>, resCode: Int) {
        logger.debug("hurdleThrown request type " + request.getRequestType())
        processError(6000, resp, resCode)
    }

    /**
     * Cancellation still passes through shouldCompleteRequest, so the contract can suppress it
     * like any other outcome.
     */
    override fun requestCancelled() {
        val requestType: Int = request.getRequestType()
        logger.debug("Cancelled the request with request Type: $request  request type $requestType")
        processError(20000, 783)
    }

    override fun invalidResponse(exception: ResponseChecksumIOException) {
        logger.debug("invalidResponseError  request type " + request.getRequestType())
        processError(10000, 782)
    }

    override fun tokenExpired(resp: Response<*>, resCode: Int) {
        logger.debug("token expired request type " + request.getRequestType())
        processError(8000, resp, resCode)
    }

    /**
     * Same mapping as clientError with a non-null APIError; retryAfter is only logged and never
     * forwarded.
     */
    override fun knownClientError(error: APIError, resp: Response<*>, resCode: Int) {
        logger.debug("Client error with errorCode:" + error.code() + " message:" + error.message() +
                " retryAfter:" + error.retryAfter + " request type " + request.getRequestType())
        processError(
            Type.getKnownClientError(error.code()),
            error.message(),
            contract.provideGson().toJson(error), resp, resCode
        )
    }

    /**
     * The returned Job is ignored by every caller, so callbacks return before the work runs. A
     * null response goes to the contract, with the unknown-error string and no error payload.
     */
    private fun processError(errorType: Int, resCode: Int) = TaskManager.taskIO.launch {
        // A true result skips both analytics and the processor, so no result is delivered for this
        // request.
        if (contract.shouldCompleteRequest(null, request, errorType)) return@launch
        contract.logNetworkAnalytics(null, request, errorType)
        processor.processError(
            NetworkClientType.from(request.getRequestType()),
            request.getRequestCode(), errorType, context.getString(R.string.error_unknown),
            extras, null, resCode
        )
    }

    /**
     * Used for HTTP failures where only the raw response is available.
     */
    private fun processError(errorType: Int, resp: Response<*>, resCode: Int) = TaskManager.taskIO.launch {
        if (contract.shouldCompleteRequest(resp, request, errorType)) return@launch

        // A serialization failure yields a null payload instead of aborting error delivery.
        val jsonError: String? = try {
            contract.provideGson().toJson(resp.errorBody())
        } catch (e: Exception) {
            null
        }
        contract.logNetworkAnalytics(resp, request, errorType)
        processor.processError(
            NetworkClientType.from(request.getRequestType()),
            request.getRequestCode(), errorType, context.getString(R.string.error_unknown),
            extras, jsonError, resCode
        )
    }

    /**
     * Used when the caller already holds a message and a serialized payload, for example from an
     * APIError.
     */
    private fun processError(
        errorType: Int, errorMessage: String?, errorResponse: String?,
        httpResponse: Response<*>, resCode: Int
    ) = TaskManager.taskIO.launch {
        if (contract.shouldCompleteRequest(httpResponse, request, errorType)) return@launch

        val requestCode: Int = request.getRequestCode()
        val requestType = request.getRequestType()

        logger.debug("Processing errors with request code:  " + requestCode + " , request type: " +
                requestType + " resCode= " + resCode)
        contract.logNetworkAnalytics(httpResponse, request, errorType)
        processor.processError(
            NetworkClientType.from(requestType), request.getRequestCode(),
            errorType, errorMessage, extras, errorResponse, resCode
        )
    }

    /**
     * 7000 is passed to both the completion check and analytics, standing in for an error type on
     * the success path.
     */
    private fun processSuccess(resp: Response<Any>, resCode: Int) = TaskManager.taskIO.launch {
        if (contract.shouldCompleteRequest(resp, request, 7000)) return@launch
        contract.logNetworkAnalytics(resp, request, 7000)
        processor.processSuccess(
            resp, request.getRequestType(), request.getRequestCode(), extras, resCode
        )

    }

    companion object
}
