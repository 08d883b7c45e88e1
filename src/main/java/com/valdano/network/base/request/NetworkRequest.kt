/*
 * Runs one REST call through an IDataService and turns its callback-based result into a suspending
 * NetworkResponse. processSync wraps executeSync in suspendCoroutine, so the DataRequestProcessor
 * callbacks resume the coroutine with a response built by provideSuccessResponse or
 * provideErrorResponse. After each attempt, processSync asks the RequestRetryHandler whether to
 * repeat the call. Once the loop ends, resolveAnchor passes the final response to the data service
 * if an anchor name was given. The retry handler and cancellation signal are created once per
 * object and are shared by every attempt.
 */
package com.valdano.network.base.request

import android.content.Context

import com.google.gson.Gson
import com.valdano.network.base.NetworkBaseLoggerFactory
import com.valdano.network.base.response.MultipartNetworkResponse
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.network.base.retry.RequestRetryHandler
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * requestCode is the only public constructor value; the other inputs are passed unchanged into
 * every executeSync attempt.
 */
class NetworkRequest(
    private val context: Context,
    val requestCode: Int,
    private val genericRestData: GenericRestData,
    private val gson: Gson,
    private val requestAnchorName: String?,
    private val extras: HashMap<String, String>?,
    private val dataService: IDataService
) {

    /**
     * The same signal object is handed to each attempt of the retry loop.
     */
    private val cancellationSignal = CancellationSignal()

    /**
     * Built once from the request's retry count and strategy value, so its state carries over from
     * one failed attempt to the next within this object.
     */
    private var retryHandler = RequestRetryHandler(
        retryCount = genericRestData.retryCount,
        retryStrategy = RetryStrategyType.from(genericRestData.retryStrategy)
    )

    /**
     * Created on first use, which is the debug call at the start of processSync.
     */
    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    /**
     * Blocking entry for callers that cannot suspend: runBlocking holds the calling thread until
     * processSync, including all retries and resolveAnchor, has finished.
     */
    fun processSyncForJava(): NetworkResponse {
        return runBlocking(TaskManager.ioContext) {
            processSync()
        }
    }

    /**
     * Returns the last attempt's response: a success, the first failure the handler declines to
     * retry, or the failure left when readyToRetry returns false.
     */
    suspend fun processSync(): NetworkResponse {
        logger.debug("NEW NETWORK STACK making call ${genericRestData.subUrl}")
        // The whole loop, including the retry decision and resolveAnchor, runs inside the network
        // context.
        return withContext(TaskManager.networkContext) {
            var externalResponse: NetworkResponse
            // Overwritten on every pass before the while check; the do-while already guarantees
            // one attempt.
            var shouldRetry = true
            do {
                externalResponse = try {
                    // The coroutine stays suspended until processError or processSuccess calls
                    // continuation.resume. A second resume on the same continuation throws
                    // IllegalStateException, which both callbacks catch.
                    suspendCoroutine<NetworkResponse> { continuation ->
                        dataService.executeSync(context,
                            genericRestData,
                            requestCode,
                            extras,
                            cancellationSignal,
                            object : DataRequestProcessor {
                                // Wraps the service's error type and raw body into a failure
                                // response and resumes the waiting coroutine with it.
                                override fun processError(
                                    requestType: NetworkClientType,
                                    requestCode: Int,
                                    errorType: Int,
                                    errorMessage: String?,
                                    extras: java.util.HashMap<String, String>?,
                                    response: String?,
                                    httpResponseCode: Int
                                ) {
                                    // isMultipartRequest is false, so a plain NetworkResponse is
                                    // built.
                                    val networkResponse = provideErrorResponse(
                                        errorType = errorType,
                                        response = response,
                                        httpResponseCode = httpResponseCode,
                                        isMultipartRequest = false
                                    )
                                    try {
                                        // If the continuation was already resumed this throws. The
                                        // exception is then logged to analytics and the debug log,
                                        // and it is not passed back into the service's callback.
                                        continuation.resume(networkResponse)
                                    } catch (ex: Exception) {
                                        val errorMessage =
                                            "from networkRequest failure: ${ex.message}, " +
                                                    "url: ${genericRestData.url}, " +
                                                    "subUrl: ${genericRestData.subUrl}, " +
                                                    "e: ${ex.message}}"
                                        logNetworkError(
                                            genericRestData.subUrl,
                                            errorMessage,
                                            ex
                                        )
                                        logger.debug(errorMessage)
                                    }
                                }

                                override fun processPhonePeMultipartFailure(
                                    requestType: NetworkClientType,
                                    requestCode: Int,
                                    errorType: Int,
                                    errorMessage: String?,
                                    extras: java.util.HashMap<String, String>?,
                                    response: String?,
                                    httpResponseCode: Int,
                                    isLastResponse: Boolean
                                ) {
                                    //MultiPart Request Not Supported for Now from Phone-Pe
                                }

                                override fun processPhonePeMultipartSuccess(
                                    response: Response<*>,
                                    requestTypeValue: Int,
                                    requestCode: Int,
                                    extras: java.util.HashMap<String, String>?,
                                    httpResponseCode: Int,
                                    isLastResponse: Boolean
                                ) {
                                    //MultiPart Request Not Supported for Now from Phone-Pe
                                }


                                // Reading the body inside provideSuccessResponse can throw; that
                                // case is handled in the catch below.
                                override fun processSuccess(
                                    response: Response<*>,
                                    requestTypeValue: Int,
                                    requestCode: Int,
                                    extras: java.util.HashMap<String, String>?,
                                    httpResponseCode: Int
                                ) {
                                    try {
                                        val networkResponse = provideSuccessResponse(
                                            response = response,
                                            isMultipartRequest = false,
                                            httpResponseCode = httpResponseCode
                                        )
                                        continuation.resume(networkResponse)

                                    } catch (ex: Exception) {
                                        logNetworkError(
                                            genericRestData.subUrl,
                                            "from networkRequest success: ${ex.message}, url: ${genericRestData.url}, subUrl: ${genericRestData.subUrl}, error: ${ex.message}}",
                                            ex
                                        )
                                        //If the exception thrown by the continuation.resume is an instance of IllegalStateException,
                                        //then it means that it already has been completed and cannot be resumed with another value.
                                        if (ex !is IllegalStateException) {
                                            // Any other failure, such as an IOException while
                                            // reading the body, still resumes the coroutine. It
                                            // uses the same 3 and 2000 values as the
                                            // ExecutionException branch but keeps the real HTTP
                                            // status.
                                            val networkResponse = NetworkResponse(
                                                3,
                                                2000,
                                                null, null, gson,
                                                httpResponseCode,
                                                genericRestData.subUrl.toString(),
                                                dataService.analyticsManager()
                                            )
                                            continuation.resume(networkResponse)
                                        }
                                    }
                                }
                            }
                        )
                    }
                } catch (ee: ExecutionException) {
                    // Exceptions thrown out of executeSync or the suspension end up here. Each
                    // listed type maps to a failure response with HTTP code 0, and the second
                    // value is 2000, 20000 or 11000 depending on the type. Unlisted exception
                    // types propagate out of processSync.
                    NetworkResponse(
                        3,
                        2000,
                        null, null, gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager()
                    )
                } catch (e: InterruptedException) {
                    // An interrupt gets its own second value, 20000, so it can be told apart from
                    // execution and timeout failures.
                    NetworkResponse(
                        3,
                        20000,
                        null, null, gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager()
                    )
                } catch (te: TimeoutException) {
                    NetworkResponse(
                        3,
                        11000,
                        null, null, gson,
                        0,
                        genericRestData.subUrl.toString(),
                        dataService.analyticsManager()
                    )
                }

                // A success ends the loop without consulting the handler. A failure repeats only
                // when shouldRetry accepts it and readyToRetry then returns true. Trace: attempt
                // one fails, both return true, attempt two succeeds, and the loop exits with that
                // success.
                if (!externalResponse.isSuccess && retryHandler.shouldRetry(externalResponse)) {
                    shouldRetry = retryHandler.readyToRetry()
                } else {
                    shouldRetry = false
                }
            } while (shouldRetry)
            // Only the final response, after all retries, reaches the anchor; failed intermediate
            // attempts are never reported there.
            resolveAnchor(externalResponse)
            externalResponse
        }
    }

    /**
     * A ResponseBody is read with string(), which consumes the body and can throw IOException. Any
     * other body type is serialised with Gson, so a null body becomes the text null. Headers are
     * copied in as a multimap.
     */
    @Throws(IOException::class)
    private fun provideSuccessResponse(
        response: Response<*>,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {
        val body = response.body()
        val responseString: String = when (body) {
            is ResponseBody -> {
                body.string()
            }
            else -> {
                gson.toJson(body)
            }
        }
        return if (isMultipartRequest) {
            MultipartNetworkResponse(
                2,
                7000, responseString, response.headers().toMultimap(), gson,
                httpResponseCode, true,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        } else {
            // Success responses carry 2 and 7000, while failures carry 3 and the service's own
            // error type.
            NetworkResponse(
                2,
                7000, responseString, response.headers().toMultimap(), gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    /**
     * Keeps the service's raw error body and error type; no headers are available on this path, so
     * null is passed in their place.
     */
    private fun provideErrorResponse(
        errorType: Int,
        response: String?,
        httpResponseCode: Int,
        isMultipartRequest: Boolean
    ): NetworkResponse {
        return if (isMultipartRequest) {
            MultipartNetworkResponse(
                3,
                errorType,
                response, null, gson,
                httpResponseCode,
                true,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        } else {
            NetworkResponse(
                3,
                errorType, response, null, gson,
                httpResponseCode,
                genericRestData.subUrl.toString(),
                dataService.analyticsManager()
            )
        }
    }

    //Hands the finished response to the data service under the request's anchor name
    private suspend fun resolveAnchor(networkResponse: NetworkResponse) {
        // Without an anchor name nothing is handed on, but processSync still returns the response
        // to its caller.
        if (requestAnchorName == null) {
            return
        }
        logger.debug(
            "from: resolveAnchor networkRequest " +
                    "request  $requestAnchorName " +
                    "success  ${networkResponse.isSuccess}"
        )
        // Suspends until the data service finishes with the anchor, so processSync's return waits
        // for it as well.
        dataService.resolveAnchor(
            networkResponse = networkResponse,
            requestAnchorName = requestAnchorName,
            extras = extras
        )
    }

    /**
     * Sends one analytics event. A null subUrl becomes the text null through toString, and a
     * missing exception or message is replaced by a fixed placeholder.
     */
    fun logNetworkError(requestSubUrl: String?, message: String, e: Exception?) {
        dataService.analyticsManager().invoke(
            "EVENT_COROUTINE_RESUMPTION_EXCEPTION",
            "NETWORK_EXCEPTION",
            requestSubUrl.toString(),
            message,
            e?.message ?: "error message NA"
        )
    }

    companion object
}
