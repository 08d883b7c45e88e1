/*
 * Runs data requests synchronously through an ordered chain of interceptors and, if none of them
 * claims the request, hands it to the configuration's processRequest. The class also serves as the
 * DataCallbackContract, answering completion checks, analytics logging, anchor resolution and Gson
 * lookups through the injected configuration. getInstance builds a new instance under a shared
 * mutex and initializes it. initialize stores the application context and sets the response cache
 * manager. executeSync decorates a request with its cancellation signal, processor, extras and
 * request code, then blocks until processDataRequest returns.
 */
package com.valdano.network.pil

import android.content.Context

import com.google.gson.Gson
import com.valdano.network.base.pil.BaseRequestBuilder
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.datarequest.DataCallbackContract
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.base.pil.request.IDataService
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.pil.interceptors.IServiceInterceptorConfiguration
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import retrofit2.Response

class DataService(
    private val serviceInterceptorConfiguration: IServiceInterceptorConfiguration,
    private val networkEventLoggerInterceptor: DataServiceInterceptor,
    //network interceptors list to process intercept handling
    private val dataServiceInterceptorList: MutableList<DataServiceInterceptor>
) : DataCallbackContract, IDataService {

    companion object {
        /**
         * Held in the companion object, so one lock is shared by every getInstance call and
         * constructions from different threads run one at a time.
         */
        private val mutex = Mutex()
        fun getInstance(
            context: Context,
            serviceInterceptorConfiguration: IServiceInterceptorConfiguration,
            dataServiceInterceptorList: MutableList<DataServiceInterceptor>,
            networkEventLoggerInterceptor: DataServiceInterceptor
        ): DataService {
            var dataService: DataService? = null
            // runBlocking lets this non-suspending function take the suspending lock, blocking the
            // calling thread until construction and initialize finish.
            runBlocking {
                mutex.withLock {
                    dataService = DataService(
                        serviceInterceptorConfiguration,
                        networkEventLoggerInterceptor,
                        dataServiceInterceptorList
                    ).also { it.initialize(context) }
                }
            }
            // The assignment inside withLock completes before runBlocking returns, so the value is
            // non-null here.
            return dataService!!
        }
    }

    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    /**
     * 0 means not initialized and 1 means initialized; only initialize changes it.
     */
    private var currentState = 0

    /**
     * Reference to the application context used in the service.
     */
    private var applicationContext: Context? = null

    fun initialize(context: Context) {
        // Repeated calls keep the first stored context and do not set the cache manager again.
        if (isInitialized()) {
            return
        }

        // Keeps the context's application context rather than the caller's context.
        applicationContext = context.applicationContext

        serviceInterceptorConfiguration.setResponseCacheManager()

        // Set only after setResponseCacheManager returns. If that call throws, the state stays 0
        // and a later initialize tries again.
        currentState = 1
    }

    private fun isInitialized() = currentState == 1

    override fun executeSync(
        context: Context,
        genericRestData: GenericRestData,
        requestCode: Int,
        extras: HashMap<String, String>?,
        cancellationSignal: CancellationSignal?,
        processor: DataRequestProcessor?
    ) {
        // The submission time is stamped when the request is built, before the overload below runs
        // interceptors.
        val dataRequest = BaseRequestBuilder.generateGenericRestRequest(genericRestData).apply {
            this.setCallSubmissionTime(System.currentTimeMillis())
        }
        executeSync(context, dataRequest, requestCode, extras, processor, cancellationSignal)
    }

    override fun executeSync(
        context: Context,
        dataRequest: DataRequest,
        requestCode: Int,
        extras: HashMap<String, String>?,
        processor: DataRequestProcessor?,
        cancellationSignal: CancellationSignal?
    ) {
        // A processor passed by the caller takes priority. Otherwise the configuration's default
        // is used.
        val updatedProcesser = processor ?: serviceInterceptorConfiguration.dataRequestProcessor

        logger.debug("[DataService] onHandleIntent handling request with request type ${dataRequest.getRequestType()} request requestType $requestCode")
        dataRequest.apply {
            this.setTransientCancellationSignal(cancellationSignal)
            this.setTransientProcessor(updatedProcesser)
            this.setExtras(extras)
            this.setRequestCode(requestCode)
        }
        // Blocks the calling thread until the interceptor chain and any processRequest call
        // return.
        runBlocking {
            processDataRequest(context, dataRequest)
        }
    }

    override suspend fun processDataRequest(
        context: Context,
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor?
    ) {
        /*
         * Fires the request only if no interceptor has intercepted it,
         * otherwise ignores it
         * */

        val isIntercepted = callInterceptors(request, lastInterceptor)
        // A non-null lastInterceptor resumes the chain after that interceptor instead of starting
        // from the first one.
        if (!isIntercepted) processRequest(context, request)
    }

    override suspend fun resolveAnchor(
        networkResponse: NetworkResponse,
        requestAnchorName: String,
        extras: HashMap<String, String>?
    ) {
        val networkAnchorManager = serviceInterceptorConfiguration.networkAnchorManager
        // Requires initialize to have run first, since a null applicationContext makes the !!
        // throw.
        networkAnchorManager(applicationContext!!, requestAnchorName, networkResponse, extras)
    }

    private fun processRequest(context: Context, request: DataRequest) {
        logger.debug("Requesting with request code:${request.getRequestCode()}, request type:${request.getRequestType()}")
        // Passes this service as the DataCallbackContract, along with the signal stored on the
        // request by executeSync.
        serviceInterceptorConfiguration.processRequest(
            request,
            this,
            request.getTransientCancellationSignal()
        )
    }

    /**
     * @return True if the call has been intercepted
     */
    private suspend fun callInterceptors(
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor?
    ): Boolean {
        // For example, with interceptors [A, B, C] and lastInterceptor B, position is 1 and only C
        // runs. A null or unlisted lastInterceptor gives -1, so every interceptor runs from index
        // 0.
        val position = lastInterceptor?.let { dataServiceInterceptorList.indexOf(it) } ?: -1
        val size = dataServiceInterceptorList.size

        // An empty list never intercepts, so the request goes straight to processRequest.
        if (size <= 0) return false

        var index = 0
        while (index <= position) {
            // skip interceptors up to and including the last one that ran
            index++
        }
        while (index < size) {
            val currentInterceptor = dataServiceInterceptorList[index]
            // The first interceptor returning true stops the chain, and the remaining ones are not
            // called.
            if (currentInterceptor.intercept(request)) return true
            index++
        }
        return false
    }

    private suspend fun callInterceptors(
        response: Response<*>?,
        request: DataRequest,
        errorType: Int
    ): Boolean {
        // Completion checks always start from the first interceptor, whatever resume position the
        // request had, and stop at the first true.
        val iterator = dataServiceInterceptorList.iterator()
        while (iterator.hasNext()) {
            val interceptor = iterator.next()
            if (interceptor.onCompleted(response, errorType, request)) {
                return true
            }
        }
        return false
    }

    override suspend fun shouldCompleteRequest(
        response: Response<*>?,
        request: DataRequest,
        errorType: Int
    ): Boolean {
        return callInterceptors(response, request, errorType)
    }

    override suspend fun logNetworkAnalytics(
        response: Response<*>?,
        request: DataRequest,
        errorType: Int
    ) {
        // Uses the separate logger interceptor, which is not in the list, and ignores its return
        // value.
        networkEventLoggerInterceptor.onCompleted(response, errorType, request)
    }

    override fun provideGson(): Gson {
        return serviceInterceptorConfiguration.gson
    }

    /**
     * A function reference, so callers receive submitEvent as a five-argument function value.
     */
    override fun analyticsManager(): (String, String, String, String, String) -> Unit =
        ::submitEvent

    private fun submitEvent(
        event: String,
        category: String,
        apiUrl: String,
        requestBody: String,
        errorMessage: String
    ) {
        // The three request-specific strings are packed into metadata. The event and category are
        // passed to the analytics manager as separate arguments.
        val metadata =
            mapOf("url" to apiUrl, "body" to requestBody, "errorMessage" to errorMessage)
        serviceInterceptorConfiguration.knAnalyticsManager
            .invoke(event, category, metadata)
    }
}
