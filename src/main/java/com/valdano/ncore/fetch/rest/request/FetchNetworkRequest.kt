/*
 * Runs one REST call through an IDataService as a suspending function, retrying it and then
 * passing the final result to a named anchor. processSync switches to the task manager's network
 * context and turns the callback-based executeSync into a suspension with suspendCoroutine. The
 * result arrives through a DataRequestProcessor, which builds NetworkResponse objects from success
 * or error callbacks. Thrown execution, interruption and timeout exceptions also become error
 * responses, so every attempt yields a response the retry loop can inspect. After the loop,
 * resolveAnchor hands the last response to the data service, and failures while resuming the
 * coroutine are reported through the data service's analytics manager.
 */
package com.valdano.ncore.fetch.rest.request

import android.content.Context

import com.google.gson.Gson
import com.valdano.ncore.rest.response.FetchNetworkResponse
import com.valdano.network.base.NetworkBaseLoggerFactory
import com.valdano.network.base.request.IDataService
import com.valdano.network.base.response.MultipartNetworkResponse
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.network.base.retry.RequestRetryHandler
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.getLogger

import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Response

class FetchNetworkRequest constructor(
    private val context: Context,
    val requestCode: Int,
    private val genericRestData: GenericRestData,
    private val gson: Gson,
    private val requestAnchorName: String?,
    private val extras: HashMap<String, String>?,
    private val dataService: IDataService
) {

    /**
     * Built on first use, so a request that never logs never creates the logger factory.
     */
    private val logger by lazy { getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() }) }
    /**
     * One signal per instance, passed to every executeSync attempt, including retries.
     */
    private val cancellationSignal = CancellationSignal()
    /**
     * Built once per instance from the request's retryCount and retryStrategy; it decides whether
     * processSync loops for another attempt.
     */
    private var retryHandler: RequestRetryHandler = RequestRetryHandler(
        genericRestData.retryCount,
        RetryStrategyType.from(genericRestData.retryStrategy)
    )

    suspend fun processSync(): NetworkResponse {
        logger.debug("NEW NETWORK STACK making call ${genericRestData.subUrl}")
        // Every attempt, and the anchor resolution afterwards, runs on TaskManager.networkContext;
        // the caller resumes in its own context once the block returns.
        return withContext(TaskManager.networkContext) {
            // Status code used both for an ExecutionException and for the fallback response in
            // processSuccess when building the success response fails.
            val errorType = 2000
            var response: NetworkResponse
            do {
                response = try {
                    // Suspends until the processor below calls resumeWith, so one executeSync call
                    // yields exactly one NetworkResponse per attempt.
                    suspendCoroutine<NetworkResponse> { cont ->
                        dataService.executeSync(
                            context,
                            genericRestData,
                            requestCode,
                            extras,
                            cancellationSignal,
                            getDataRequestProcessorForProcessSync(cont, errorType)
                        )
                    }
                } catch (e: ExecutionException) {
                    // Status 3 with code 2000, no bodies or headers, and HTTP code 0 because no
                    // HTTP reply was received.
                    FetchNetworkResponse(
                        3,
                        errorType,
                        null,
                        null,
                        null,
                        gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager(),
                    )
                } catch (e: InterruptedException) {
                    // Same shape as the ExecutionException case, but with code 20000 so an
                    // interruption can be told apart.
                    FetchNetworkResponse(
                        3,
                        20000,
                        null,
                        null,
                        null,
                        gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager(),
                    )
                } catch (e: TimeoutException) {
                    // Same shape again, with code 11000 for a timeout.
                    FetchNetworkResponse(
                        3,
                        11000,
                        null,
                        null,
                        null,
                        gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager(),
                    )
                }
            } while (!response.isSuccess && retryHandler.shouldRetry(response) && retryHandler.readyToRetry())

            // Runs once, after retries end, with the final response only; earlier failed attempts
            // never reach the anchor.
            resolveAnchor(response)
            return@withContext response
        }
    }

    /**
     * Ties callbacks to one continuation; the errorType argument is the fallback code, not the one
     * delivered by processError.
     */
    private fun getDataRequestProcessorForProcessSync(
        cont: Continuation<NetworkResponse>,
        errorType: Int
    ) =
        object : DataRequestProcessor {
            // The errorType parameter here shadows the outer fallback code, so the service's own
            // code is what goes into the error response.
            override fun processError(
                requestType: NetworkClientType,
                requestCode: Int,
                errorType: Int,
                errorMessage: String?,
                extras: HashMap<String, String>?,
                response: String?,
                httpResponseCode: Int
            ) {
                val networkResponse =
                    provideErrorResponse(errorType, response, httpResponseCode, false)
                // resumeWith throws if this continuation was already resumed; that exception is
                // caught, logged to analytics and debug, and not rethrown into the data service.
                try {
                    cont.resumeWith(Result.success(networkResponse))
                } catch (e: Exception) {
                    val error =
                        "from networkRequest failure: ${e.message}, url: ${genericRestData.url}, subUrl: ${genericRestData.subUrl}, e: ${e.message}}"
                    logNetworkError(genericRestData.subUrl, error, e)
                    logger.debug(error)
                }
            }

            override fun processSuccess(
                response: Response<*>,
                requestTypeValue: Int,
                requestCode: Int,
                extras: HashMap<String, String>?,
                httpResponseCode: Int
            ) {
                // Response building sits inside the try, so a Gson or header failure also falls
                // into the catch below.
                try {
                    val networkResponse = provideSuccessResponse(response, httpResponseCode, false)
                    cont.resumeWith(Result.success(networkResponse))
                } catch (e: Exception) {
                    val error =
                        "from networkRequest success: ${e.message}, url: ${genericRestData.url}, subUrl: ${genericRestData.subUrl}, error: ${e.message}}"
                    logNetworkError(genericRestData.subUrl, error, e)
                    // IllegalStateException is what resuming an already-resumed continuation
                    // raises, so in that case it is only logged; any other failure resumes with a
                    // plain NetworkResponse carrying code 2000 and the real HTTP code.
                    if (e !is IllegalStateException) {
                        cont.resumeWith(
                            Result.success(
                                NetworkResponse(
                                    3,
                                    errorType,
                                    null,
                                    null,
                                    gson,
                                    httpResponseCode,
                                    genericRestData.subUrl.toString(),
                                    dataService.analyticsManager()
                                )
                            )
                        )
                    }
                }
            }

            override fun processPhonePeMultipartFailure(
                requestType: NetworkClientType,
                requestCode: Int,
                errorType: Int,
                errorMessage: String?,
                extras: HashMap<String, String>?,
                response: String?,
                httpResponseCode: Int,
                isLastResponse: Boolean
            ) {
            }

            override fun processPhonePeMultipartSuccess(
                response: Response<*>,
                requestTypeValue: Int,
                requestCode: Int,
                extras: HashMap<String, String>?,
                httpResponseCode: Int,
                isLastResponse: Boolean
            ) {
            }
        }

    /**
     * A ResponseBody is kept as a stream and no JSON text is produced; any other body type is
     * serialized with Gson instead.
     */
    private fun provideSuccessResponse(
        response: Response<*>,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {

        val responseBody = if (response.body() is ResponseBody) {
            response.body() as ResponseBody
        } else {
            null
        }
        // Exactly one of the two body forms is set. For example, a ResponseBody gives (null,
        // body), while a parsed object gives (its JSON, null). A null body becomes the Gson text
        // "null".
        val rawResponseBody = if (responseBody != null) {
            null
        } else {
            gson.toJson(response.body())
        }

        // Both branches use status 2 and code 7000 and copy the response headers as a multimap.
        return if(isMultipartRequest) {
            MultipartNetworkResponse(
                2,
                7000,
                rawResponseBody,
                response.headers().toMultimap(),
                gson,
                httpResponseCode,
                true,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        } else {
            FetchNetworkResponse(
                2,
                7000,
                rawResponseBody,
                responseBody,
                response.headers().toMultimap(),
                gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    /**
     * The server's error text is carried as the raw body; headers are always null here.
     */
    private fun provideErrorResponse(
        errorType: Int,
        response: String?,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {
        return if(isMultipartRequest) {
            MultipartNetworkResponse(
                3,
                errorType,
                response,
                null,
                gson,
                httpResponseCode,
                true,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        } else {
            FetchNetworkResponse(
                3,
                errorType,
                response,
                null,
                null,
                gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    /**
     * Does nothing when no anchor name was supplied, so requests without an anchor only return
     * their response.
     */
    private suspend fun resolveAnchor(networkResponse: NetworkResponse) {
        requestAnchorName ?: return
        logger.debug("from: resolveAnchor networkRequest request  $requestAnchorName success  ${networkResponse.isSuccess}")
        dataService.resolveAnchor(
            networkResponse,
            requestAnchorName,
            extras
        )
    }

    /**
     * Sends a fixed event name and category to the analytics manager. When the exception is null,
     * the text "error message NA" is used, and a null subUrl becomes the string "null".
     */
    fun logNetworkError(
        requestSubUrl: String?,
        message: String,
        e: Exception?
    ) {
        this.dataService.analyticsManager().invoke(
            "EVENT_COROUTINE_RESUMPTION_EXCEPTION",
            "NETWORK_EXCEPTION",
            requestSubUrl.toString(),
            message,
            e?.message ?: "error message NA"
        )
    }

    companion object
}
