/*
 * Turns each outcome that a GranularCallback reports for one network request into a numeric type
 * and passes it on to the request's processor. Each callback logs the event, picks a type (a fixed
 * value, or one mapped from an APIError code through Type.getKnownClientError), and calls
 * processSuccess or one of the three processError overloads. Each of these launches a coroutine on
 * a TaskManager scope. The coroutine first asks the contract whether the request should complete
 * early, and stops if it should. Otherwise it logs analytics and hands the client type, request
 * code, type, message, extras, body and HTTP code to the processor.
 */
package com.valdano.ncore.network.service

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.network.pil.model.Type
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.exceptions.RequestChecksumIOException
import com.valdano.network.external.exceptions.ResponseChecksumIOException
import com.valdano.network.external.rest.GranularCallback
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.rest.response.APIError
import com.valdano.phonepecore.R
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.phonepecore.util.Utils
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.HashMap

class DataCallback(
    private val context: Context,
    private val request: DataRequest,
    private val contract: DataCallbackContract
) : GranularCallback<Any> {

    /**
     * Lazy, so the logger is created on the first callback and not at construction.
     */
    private val logger by lazy { getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() }) }

    /**
     * A getter, not a stored copy: request.extras is read again each time it is used, so the
     * processor gets whatever the request holds when the coroutine runs.
     */
    private val extras: HashMap<String, String>?
        get() = request.extras

    /**
     * Also read from the request on each use inside the launched coroutine, not captured at
     * construction.
     */
    private val processor: DataRequestProcessor
        get() = request.transientProcessor

    override fun success(response: retrofit2.Response<Any>, httpResponseCode: Int) {
        logger.debug("Success  with response: ${response.raw()} with resCode= $httpResponseCode request type ${request.requestType}")
        processSuccess(response, httpResponseCode)
    }

    override fun forBiddenError(response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("forBidden error request type ${ request.requestType }")
        // Uses the body-reading overload, so the message sent is the fixed "Unknown error" text
        // and the error body, if it is JSON, goes out as the response string.
        processError(13000, response, httpResponseCode)
    }

    override fun preConditionFailed(response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("preConditionFailed error  request type ${ request.requestType }")
        // The body is not read here: a localized message and the literal "preConditionFailed" take
        // the place of the response string.
        processError(
            17000, context.getString(R.string.error_precondition_failed), "preConditionFailed", response, httpResponseCode
        )
    }

    override fun unauthenticated(response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("unauthenticated  with response:$response  request type ${request.requestType}")
        processError(1000, response, httpResponseCode)
    }

    override fun clientError(error: APIError?, response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("clientError  with response:$response  request type ${request.requestType}")
        // With a parsed APIError, the type comes from its code and the error is serialized with
        // the contract's Gson. Without one, the checksum header chooses between 1000 and 2000.
        error?.apply {
            val clientType: Int = Type.getKnownClientError(code())
            processError(clientType, message(), contract.provideGson().toJson(this), response, httpResponseCode)
        } ?: run {
            if (isChecksumError(response)) {
                // The recorded Throwable carries the header value, so a header of "CK01" is logged
                // as "CK01 checksum failed".
                FirebaseCrashlytics.getInstance().recordException(Throwable("${response.headers().get("x-api-exception-code")} checksum failed"))
                processError(1000, response, httpResponseCode)
            } else {
                processError(2000, response, httpResponseCode)
            }
        }
    }

    // Checksum failures are reported by the server with an exception code starting with "CK0".
    private fun isChecksumError(response: retrofit2.Response<*>): Boolean {
        // The match is case-sensitive: "CK012" gives true, "ck0" gives false, and an absent header
        // falls through to false.
        response.headers().get("x-api-exception-code")?.let { error_code ->
            return error_code.startsWith("CK0")
        }
        return false
    }

    override fun serverError(error: APIError?, response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("serverError  with response:$response  request type ${request.requestType}")
        // The type is 4000 on both paths. Only the source of the message and body differs: the
        // APIError, or the raw response.
        error?.apply {
            processError(4000, message(), contract.provideGson().toJson(this), response, httpResponseCode)
        } ?: run {
            processError(4000, response, httpResponseCode)
        }
    }

    override fun networkError(e: IOException) {
        logger.debug("IOException with e:  ${e.message} request type ${request.requestType}")
        // The second argument reaches the processor in the HTTP code slot even though there is no
        // response. It is 780 when the app holds the network-state permission and 778 when it does
        // not.
        if(Utils.hasAccessNetworkStatePermission(context)) {
            processError(9000, 780)
        } else {
            processError(3000, 778)
        }
    }

    override fun unexpectedError(t: Throwable) {
        logger.debug("unexpectedError ${t.message} request type ${request.requestType}")
        processError(5000, 776)
    }

    override fun invalidRequest(e: RequestChecksumIOException) {
        logger.debug("invalidRequestError request type ${request.requestType}")
        // The same type and code as requestEncryptionFailure, so the processor cannot tell these
        // two apart.
        processError(12000, 781)
    }

    override fun requestEncryptionFailure(e: RequestEncryptionException) {
        logger.debug("requestEncryptionError request type ${request.requestType}")
        processError(12000, 781)
    }

    override fun hurdleThrown(response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("hurdleThrown request type ${request.requestType}")
        processError(6000, response, httpResponseCode)
    }

    override fun requestCancelled() {
        logger.debug("Cancelled the request with request Type: $request  request type ${request.requestType}")
        // Cancellation still goes through the contract check and analytics, like any error.
        processError(20000, 783)
    }

    override fun invalidResponse(exception: ResponseChecksumIOException) {
        logger.debug("invalidResponseError  request type ${request.requestType}")
        processError(10000, 782)
    }

    override fun tokenExpired(response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("token expired request type ${request.requestType}")
        processError(8000, response, httpResponseCode)
    }

    override fun knownClientError(error: APIError, response: retrofit2.Response<*>, httpResponseCode: Int) {
        logger.debug("Client error with errorCode:${error.code()} message:${error.message()} retryAfter:${error.getRetryAfter()} request type ${request.requestType}")
        val clientType: Int = Type.getKnownClientError(error.code())
        // The same mapping as the APIError branch of clientError, but here the error is never
        // null.
        processError(clientType, error.message(), contract.provideGson().toJson(error), response, httpResponseCode)
    }

    /**
     * The message and body are already strings, so no I/O happens here. Analytics and the
     * processor are skipped whenever shouldCompleteRequest returns true. requestType must be
     * non-null and numeric; otherwise !! or toInt throws inside the coroutine.
     */
    private fun processError(errorType: Int, message: String, response: String, httpResponse: retrofit2.Response<*>, httpResponseCode: Int) {
        TaskManager.taskNetwork.launch {
            if(contract.shouldCompleteRequest(httpResponse, request, errorType))
                return@launch
            logger.debug("Processing errors with request code:  ${request.requestCode} , request type: ${request.requestType} resCode= $httpResponseCode")
            contract.logNetworkAnalytics(httpResponse, request, errorType)
            processor.processError(NetworkClientType.from(request.requestType!!.toInt()), request.requestCode, errorType, message, extras, response, httpResponseCode)
        }
    }

    /**
     * There is no response here, so the contract gets null, the body is null, and the message is
     * the localized error_unknown string.
     */
    private fun processError(errorType: Int,  httpResponseCode: Int) {
        TaskManager.taskNetwork.launch {
            if(contract.shouldCompleteRequest(null, request, errorType))
                return@launch
            contract.logNetworkAnalytics(null, request, errorType)
            processor.processError(NetworkClientType.from(request.requestType!!.toInt()), request.requestCode, errorType, context.getString(R.string.error_unknown), extras, null, httpResponseCode)
        }
    }

    // A missing Content-Type header is treated as JSON.
    private fun isContentTypeJson(response: retrofit2.Response<*>): Boolean {
        // The match ignores case: "Application/JSON; charset=utf-8" gives true, while "text/html"
        // gives false and the body is left unread.
        return response.headers()["Content-Type".lowercase()]?.contains("application/json", true)
            ?: true

    }

    private fun processError(errorType: Int, response: retrofit2.Response<*>, httpResponseCode: Int) {
        // Runs on the IO scope, because reading the error body can block.
        TaskManager.taskIO.launch {
            if(contract.shouldCompleteRequest(response, request, errorType))
                return@launch
            var responseBody: String? = null
            if(isContentTypeJson(response)) {
                try {
                    // The error body is preferred. Otherwise a successful body is serialized with
                    // Gson, and if both are null the body stays null. string() consumes the body,
                    // so it can be read only once.
                    responseBody = response.errorBody()?.string() ?: response.body()?.let {
                        contract.provideGson().toJson(it)
                    }
                } catch (exception: Exception) {
                    // A failed read is recorded, and processing goes on with a null body instead
                    // of stopping.
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
            contract.logNetworkAnalytics(response, request, errorType)
            // Unlike the two-argument overload, the message here is the fixed English text, not a
            // string resource.
            processor.processError(NetworkClientType.from(request.requestType!!.toInt()), request.requestCode, errorType, "Unknown error", extras, responseBody, httpResponseCode)
        }
    }

    private fun processSuccess(response: retrofit2.Response<Any>, httpResponseCode: Int) {
        TaskManager.taskNetwork.launch {
            // Success uses type 7000 for the contract check and for analytics. processSuccess then
            // takes the raw integer request type, not a NetworkClientType.
            if(contract.shouldCompleteRequest(response, request, 7000))
                return@launch
            contract.logNetworkAnalytics(response, request, 7000)
            processor.processSuccess(response, request.requestType!!.toInt(), request.requestCode, extras, httpResponseCode)
        }
    }

    companion object

}
