/*
 * Keeps one shared request dispatcher that runs each network request through a fixed chain of six
 * interceptors before handing it to the request manager. The first call to initialize injects the
 * dependencies through Dagger and fills the chain in a fixed priority order. executeSync
 * initializes itself if needed, stores the caller's per-call objects on the DataRequest, and
 * blocks until the interceptor pass and the hand-off finish. When a response arrives, the
 * DataCallback calls back into this object, and shouldCompleteRequest runs the chain's onCompleted
 * hooks in the same order. One mutex guards both creating the instance and initializing it.
 */
package com.valdano.ncore.network.service

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.ncore.network.request.RequestBuilder
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
import com.valdano.ncore.networkAnchor.NetworkAnchorIntegration
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.request.IDataService
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.networkclient.RequestManager
import com.valdano.phonepecore.dagger.component.DataServiceComponent
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * Serves as the DataCallbackContract for every DataCallback it creates, so completion, anchor and
 * analytics calls on a request come back here.
 */
class DataService(): DataCallbackContract, IDataService {
    private val logger: Logger by lazy {
        getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() })
    }
    @Inject
    lateinit var requestManager: Lazy<RequestManager>
    @Inject
    lateinit var gson: Lazy<Gson>
    @Inject
    lateinit var tokenInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var mailboxInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var networkCallAuthenticityInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var networkEventLoggerInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var requestEncryptionInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var hurdleInterceptor: Lazy<DataServiceInterceptor>
    @Inject
    lateinit var coreConfig: CoreConfig
    private var applicationContext : Context? = null
    // 0 = not initialized, 1 = initialized
    @Volatile
    private var currentState = 0
    /**
     * Holds exactly six entries once initialized, and both callInterceptors loops index 0 until 6
     * directly, so no request may reach them before initialize has filled the list.
     */
    private val dataServiceInterceptorList = ArrayList<DataServiceInterceptor>(6)
    companion object {
        private var instance: DataService? = null
        // Guards both lazy creation in getInstance and the one-time setup in initialize.
        private val mutex = Mutex()

        // Double-checked creation: runBlocking blocks the calling thread only while instance is
        // still null, and the second check inside the lock stops two waiting callers from both
        // creating an instance.
        fun getInstance(): DataService {
            if (instance == null) {
                runBlocking {
                    mutex.withLock {
                        if (instance == null) {
                            instance = DataService()
                        }
                    }
                }
            }
            return instance!!
        }
    }

    suspend fun initialize(
        context: Context
    ) {
        // This lock-free fast path relies on currentState being volatile, so a finished
        // initialization is seen at once by other threads.
        if (isInitialized()) {
            return
        }
        mutex.withLock {
            // Checks again because another caller may have finished initializing while this one
            // waited for the lock.
            if (isInitialized()) {
                return
            }
            applicationContext = context.applicationContext
            // Injection fills the lateinit and Lazy fields, so it must come before any of the
            // get() calls below.
            DataServiceComponent.Initializer.init(context.applicationContext).inject(this)
            // Index order is the priority: authenticity runs first and mailbox runs last, in both
            // the request pass and the completion pass.
            dataServiceInterceptorList.add(0, networkCallAuthenticityInterceptor.get())
            dataServiceInterceptorList.add(1, networkEventLoggerInterceptor.get())
            dataServiceInterceptorList.add(2, hurdleInterceptor.get())
            dataServiceInterceptorList.add(3, requestEncryptionInterceptor.get())
            dataServiceInterceptorList.add(4, tokenInterceptor.get())
            dataServiceInterceptorList.add(5, mailboxInterceptor.get())
            // Set only after all six interceptors are added, so a fast-path caller that sees 1
            // always finds a full list.
            currentState = 1
       }
    }

    private fun isInitialized() : Boolean {
        return currentState == 1
    }

    override fun executeSync(context: Context,
        genericRestData: GenericRestData,
        requestCode: Int,
        extras: HashMap<String, String>?,
        cancellationSignal: CancellationSignal?,
        processor: DataRequestProcessor?
    ) {
        // Builds a DataRequest from the generic data and stamps its submission time; the overload
        // takes processor before cancellationSignal.
        executeSync(
            context,
            RequestBuilder.generateGenericRestRequest(genericRestData).apply {
                callSubmissionTime = System.currentTimeMillis()
            },
            requestCode, extras, processor, cancellationSignal
        )

    }

    fun executeSync(
        context: Context,
        dataRequest: DataRequest,
        requestCode: Int,
        extras: HashMap<String, String>?,
        processor: DataRequestProcessor?,
        cancellationSignal: CancellationSignal?
    ) {
        // Initializes here so callers never have to call initialize first; after the first call
        // this only does the volatile check.
        runBlocking {  initialize(context.applicationContext) }
        // Throws NullPointerException on a null processor before the request is changed in any
        // way.
        processor!!
        logger.debug(
            "[DataService] onHandleIntent handling request with request type "
                    + dataRequest.requestType + " request requestType " + requestCode
        )
        // Stores the per-call objects on the request itself; processRequest later reads
        // transientCancellationSignal from it.
        dataRequest.transientCancellationSignal = cancellationSignal
        dataRequest.transientProcessor = processor
        dataRequest.extras = extras
        dataRequest.requestCode = requestCode
        runBlocking {
            processDataRequest(context, dataRequest)
        }
    }

    /**
     * A non-null lastInterceptor resumes the chain after that interceptor; for example, passing
     * hurdleInterceptor (index 2) runs only indices 3, 4 and 5.
     */
    internal suspend fun processDataRequest(
        context: Context,
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor? = null
    ) {
        // True means an interceptor took the request, so it is not sent to the request manager
        // here.
        val result = callInterceptors(request, lastInterceptor)
        if(!result) {
            processRequest(context, request)
        }
    }

    override suspend fun resolveAnchor(
        networkResponse: NetworkResponse,
        requestAnchorName: String,
        extras: HashMap<String, String>?
    ) {
        // Uses the context saved in initialize; the !! throws if this runs before initialization.
        NetworkAnchorIntegration.provideAnchorCallback(
            applicationContext!!,
            requestAnchorName,
            networkResponse,
            extras
        )
    }

    private fun processRequest(context: Context, request: DataRequest) {
        logger.debug(
            "Requesting with request code:"
                    + request.requestCode + ", request type:" + request.requestType
        )
        // Passing this object into the DataCallback is what routes the response back through
        // shouldCompleteRequest and the other contract methods.
        requestManager.get().processRequest(
            request,
            DataCallback(context, request, this),
            request.transientCancellationSignal
        )
    }

    private suspend fun callInterceptors(
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor?
    ) : Boolean {
        // With -1 every index passes the index > startIndex test; an interceptor not in the list
        // also gives -1 from indexOf, so the whole chain runs.
        val startIndex = if(lastInterceptor == null) {
            -1
        }else {
            dataServiceInterceptorList.indexOf(lastInterceptor)
        }
        for (index in 0 until 6) {
            if (index > startIndex)
            {
                // Stops at the first interceptor that returns true, so the later ones never see
                // the request.
                if(dataServiceInterceptorList[index].intercept(request))
                    return true
            }
        }
        return false
    }

    private suspend fun callInterceptors(
        response: Response<*>?,
        request: DataRequest,
        errorType: Int
    ) :Boolean {
        // The completion pass always starts at index 0, whatever the request pass skipped, and
        // stops at the first true.
        for (index in 0 until 6) {
            if(dataServiceInterceptorList[index].onCompleted(response, errorType, request)) {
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
        response: Response<*>?, request: DataRequest, errorType: Int
    ) {

    }

    /**
     * dagger.Lazy creates the Gson on the first get() and returns that same instance afterwards.
     */
    override fun provideGson(): Gson {
            return gson.get()
    }

        override fun analyticsManager(): Function5<String, String, String, String, String, Unit> {
            return ::submitEvent
        }

        /**
         * Folds the five fields into one Exception message and records it with Crashlytics as a
         * non-fatal report; nothing is thrown.
         */
        private fun submitEvent(event: String, category: String, url: String, body: String, message: String) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "Data Service :: $event, " +
                            "Category: $category, " +
                            "Url: $url, " +
                            "Body: $body, " +
                            "Message: $message"
                )
            )
        }
}
