/*
 * Runs one REST call described by GenericRestData through an IDataService and turns its
 * callback-based result into a NetworkResponse that a coroutine, or a blocking Java caller, can
 * return. processSync builds a DataRequestProcessor whose success and error callbacks wrap the
 * outcome with provideSuccessResponse or provideErrorResponse and resume the suspended attempt. It
 * repeats attempts while RequestRetryHandler allows. The final response goes to the data service's
 * anchor resolution when an anchor name was given. Exceptions raised while resuming are reported
 * through logNetworkError to the data service's analytics manager.
 */
package com.valdano.network.base.pil.request

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.datarequest.DataCallbackContract
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.base.pil.response.MultipartNetworkResponse
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.network.base.pil.retry.RequestRetryHandler
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class NetworkRequest(
    private val context: Context,
    val requestCode: Int,
    internal val genericRestData: GenericRestData,
    internal val gson: Gson,
    private val requestAnchorName: String?,
    private val extras: HashMap<String, String>?,
    internal val dataService: IDataService
) {
    companion object

    /**
     * Created on first use. The debug logging in processSync and resolveAnchor is the first thing
     * to trigger it.
     */
    internal val logger:Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    /**
     * One signal is shared by every attempt of every processSync call on this instance, and it is
     * passed to dataService.executeSync each time.
     */
    private val cancellationSignal = CancellationSignal()

    /**
     * Built once per NetworkRequest, not once per processSync call. Any attempt count the handler
     * keeps therefore carries over if processSync runs more than once on the same object.
     */
    private var retryHandler: RequestRetryHandler

    /**
     * Retry count and strategy are read from genericRestData only here. Changing them after
     * construction has no effect on retries.
     */
    init {
        retryHandler = RequestRetryHandler(
            genericRestData.retryCount,
            RetryStrategyType.from(genericRestData.retryStrategy)
        )
    }

    /**
     * Blocks the calling thread until the whole retry loop and anchor resolution finish. This is
     * for callers that cannot invoke a suspend function.
     */
    fun processSyncForJava(): NetworkResponse {
        return runBlocking(TaskManager.ioContext) {
            processSync()
        }
    }

    suspend fun processSync(): NetworkResponse {
        logger.debug("NEW NETWORK STACK making call ${genericRestData.subUrl}")
        // All attempts, including the wait for each callback, run on TaskManager.networkContext
        // rather than on the caller's dispatcher.
        return withContext(TaskManager.networkContext) {
            // Status 3 is also the first value provideErrorResponse uses. Failures built directly
            // in this method match that shape.
            val failureState = 3
            val executionErrorType = 2000
            var networkResponse: NetworkResponse
            // Repeat the call while the retry handler allows another attempt
            do {
                // Each attempt suspends until exactly one of processSuccess or processError
                // resumes the continuation.
                networkResponse = try {
                    suspendCoroutine<NetworkResponse> {
                        val dataRequestProcessor = object : DataRequestProcessor {
                            override fun processError(
                                requestType: NetworkClientType,
                                requestCode: Int,
                                errorType: Int,
                                errorMessage: String?,
                                extras: HashMap<String, String>?,
                                response: String?,
                                httpResponseCode: Int
                            ) {
                                val errorResponse = provideErrorResponse(errorType, response, httpResponseCode, isMultipartRequest = false)
                                try {
                                    // Kotlin throws IllegalStateException when a continuation is
                                    // resumed a second time. A repeated callback is therefore
                                    // logged here instead of propagating into the data service.
                                    it.resume(errorResponse)
                                } catch (e: Exception) {
                                    val networkExceptionMessage =
                                        "from networkRequest failure: ${e.message}, url: ${genericRestData.url}, subUrl: ${genericRestData.subUrl}, e: ${e.message}}"
                                    logNetworkError(genericRestData.subUrl,networkExceptionMessage,e)
                                    logger.debug(networkExceptionMessage)
                                }
                            }

                            override fun processSuccess(
                                response: Response<*>,
                                requestTypeValue: Int,
                                requestCode: Int,
                                extras: HashMap<String, String>?,
                                httpResponseCode : Int
                            ) {
                                try {
                                    // This can throw, for example while reading the body stream.
                                    // The throw happens before resume, so the catch below still
                                    // decides whether the attempt resumes.
                                    val successResponse = provideSuccessResponse(response, httpResponseCode, isMultipartRequest = false)
                                    it.resume(successResponse)
                                } catch (e: Exception) {
                                    val networkExceptionMessage =
                                        "from networkRequest success: ${e.message}, url: ${genericRestData.url}, subUrl: ${genericRestData.subUrl}, error: ${e.message}}"
                                    logNetworkError(genericRestData.subUrl,networkExceptionMessage,e)
                                    // For IllegalStateException nothing is resumed, because that
                                    // is what a second resume throws. Any other exception resumes
                                    // the attempt with status 3, code 2000 and the callback's HTTP
                                    // code, so the loop can continue.
                                    if (!(e is IllegalStateException)) {
                                        it.resume(NetworkResponse(failureState, executionErrorType, null, null, gson,httpResponseCode,genericRestData.subUrl.toString(), dataService.analyticsManager()))
                                    }
                                }
                            }

                            override suspend fun processDataRequest(
                                context: Context,
                                request: DataRequest,
                                lastInterceptor: DataServiceInterceptor?
                            ) {
                                dataService.processDataRequest(context, request, lastInterceptor)
                            }

                            override fun executeSync(
                                context: Context,
                                dataRequest: DataRequest,
                                requestCode: Int,
                                extras: HashMap<String, String>?,
                                processor: DataRequestProcessor?,
                                cancellationSignal: CancellationSignal?
                            ) {
                                dataService.executeSync(context,dataRequest,requestCode,extras,processor,cancellationSignal)
                            }

                            override fun processPhonePeMultipartSuccess(
                                response: Response<*>,
                                requestTypeValue: Int,
                                requestCode: Int,
                                extras: HashMap<String, String>?,
                                httpResponseCode: Int,
                                isLastResponse: Boolean
                            ) {
                                // Multipart responses are ignored by this processor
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
                                // Multipart responses are ignored by this processor
                            }

                            // dataService must also implement DataCallbackContract. Otherwise the
                            // cast throws ClassCastException when this callback runs.
                            override suspend fun logNetworkAnalytics(
                                response: Response<*>?,
                                request: DataRequest,
                                errorType: Int
                            ) {
                                (dataService as DataCallbackContract).logNetworkAnalytics(
                                    response,
                                    request,
                                    errorType
                                )
                            }
                        }
                        // The processor is handed to the data service together with this request's
                        // code, extras and shared cancellation signal. The service is expected to
                        // call back into it to end the suspension.
                        dataService.executeSync(
                            context,
                            genericRestData,
                            requestCode,
                            extras,
                            cancellationSignal,
                            dataRequestProcessor
                        )
                    }
                } catch (e: ExecutionException) {
                    // The three catches only see exceptions thrown synchronously out of
                    // dataService.executeSync. No HTTP exchange completed, so the HTTP code is 0.
                    // The error codes differ: 2000 here, 20000 for interruption and 11000 for
                    // timeout.
                    NetworkResponse(failureState, executionErrorType, null, null, gson,0,genericRestData.subUrl.toString(), dataService.analyticsManager())
                } catch (e: InterruptedException) {
                    NetworkResponse(failureState, 20000, null, null, gson,0,genericRestData.subUrl.toString(), dataService.analyticsManager())
                } catch (e: TimeoutException) {
                    NetworkResponse(failureState, 11000, null, null, gson,0,genericRestData.subUrl.toString(), dataService.analyticsManager())
                }
            } while (!networkResponse.isSuccess && retryHandler.shouldRetry(networkResponse) && retryHandler.readyToRetry())
            resolveAnchor(networkResponse)
            networkResponse
        }
    }

    /**
     * Both branches use status 2 and code 7000, and copy the response headers as a
     * name-to-list-of-values map from OkHttp's toMultimap.
     */
    internal fun provideSuccessResponse(
        response: Response<*>,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {
        val body = response.body()
        // A raw ResponseBody is read fully with string(), which consumes the stream, so it can be
        // read only once. Any other body was already converted and is serialized back to JSON. A
        // null body becomes the text "null" through Gson.
        val result = if (body is ResponseBody) {
            body.string()
        } else {
            gson.toJson(body)
        }
        return if (isMultipartRequest) {
            MultipartNetworkResponse(
                2,
                7000,
                result,
                response.headers().toMultimap(),
                gson,
                httpResponseCode,
                true,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        } else {
            NetworkResponse(
                2,
                7000,
                result,
                response.headers().toMultimap(),
                gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    /**
     * The error payload is kept as the raw string from the callback and no headers are attached.
     * Within this class both calls pass isMultipartRequest as false.
     */
    internal fun provideErrorResponse(
        errorType: Int,
        response: String?,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {
        return if (isMultipartRequest) {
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
            NetworkResponse(
                3,
                errorType,
                response,
                null,
                gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    /**
     * Runs once per processSync, after retries end, with only the final response. Without an
     * anchor name it does nothing.
     */
    private suspend fun resolveAnchor(networkResponse: NetworkResponse) {
        if (requestAnchorName == null) {
            return
        }

        logger.debug("from: resolveAnchor networkRequest request  $requestAnchorName success  ${networkResponse.isSuccess}")
        dataService.resolveAnchor(networkResponse, requestAnchorName, extras)
    }

    /**
     * Sends a fixed event and category to the analytics manager. A null sub-URL is sent as the
     * text "null", and a null exception or message as "error message NA".
     */
    fun logNetworkError(requestSubUrl: String?,message : String,e : Exception?) {
        dataService.analyticsManager().invoke(
            "EVENT_COROUTINE_RESUMPTION_EXCEPTION",
            "NETWORK_EXCEPTION",
            requestSubUrl.toString(),
            message,
            e?.message?:"error message NA"
        )
    }
}
