/*
 * Runs queued data requests one at a time through a RequestExecutor and reports each outcome to
 * registered listeners. Callers enqueue with addToPipeline, which appends to the injected
 * SynchronisedPipeline and starts a dispatch loop on TaskManager.taskIO when none is running. The
 * loop takes requests from the pipeline under the mutex, executes them outside it, and maps the
 * thrown exception type to a listener callback. The pipeline and isDispatching are read and
 * changed only inside the mutex, so one loop drains everything added while it runs.
 */
package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.network.service.interceptor.exception.IgnorableException
import com.valdano.ncore.network.service.interceptor.exception.IntermittentlyFailedException
import com.valdano.ncore.network.service.interceptor.exception.PermanentFailedException
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.datarequest.GenericDataRequest
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The RequestDispatcher takes in a list of requests in the SynchronisedPipeline
 * It then picks up each request one by one from the pipeline [SynchronisedPipeline]
 * and calls that request [DataRequest] to be executed by [RequestExecutor]
 */
class RequestDispatcher(context: Context,
                        private val requestExecutor: RequestExecutor) : SynchronisedPipeline.PipelineChangeListener {

    @Inject
    lateinit var requestPipeline: SynchronisedPipeline<DataRequest>

    @Inject
    lateinit var config: CoreConfig

    private val logger : Logger by lazy {
        getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() })
    }


    /**
     * Not held while a request executes, so new requests can be added during execution.
     */
    private val mutex = Mutex();

    /**
     * Being a set, it ignores adding the same listener twice, and its callbacks run in no fixed
     * order.
     */
    private val listeners = hashSetOf<RequestDispatcherListener>()

    /**
     * True from when addToPipeline starts a loop until that loop finds the pipeline empty.
     */
    private var isDispatching = false

    /**
     * Injection must come before registration, because requestPipeline is lateinit and would throw
     * if read while unset.
     */
    init {
        CoreSingletonComponent.Initializer.init(context).inject(this);
        requestPipeline.addPipelineChangeListener(this)
    }

    /**
     * Each call launches a separate loop, and addToPipeline calls it only after setting
     * isDispatching.
     */
    fun dispatch() {
        TaskManager.taskIO.launch {
            while (true) {
                logger.debug("Starting to dispatch")
                // The empty check and the flag reset are one locked step. A concurrent add
                // therefore either lands before the check and is taken by this loop, or sees the
                // flag cleared and starts a new loop.
                val dataRequest = mutex.withLock {
                    if (requestPipeline.isEmpty()) {
                        // here we have dataRequest as null
                        isDispatching = false
                        null
                    } else {
                        requestPipeline.pop()
                    }
                }
                if (dataRequest == null) {
                    break
                }
                // The listener calls sit inside the try, so an exception thrown by a success
                // callback is also caught and routed through the branches below.
                try {
                    logger.debug("Executing ${dataRequest.getRequestInfo()}")
                    requestExecutor.executeRequest(dataRequest)
                    logger.debug("Successfully executed ${dataRequest.getRequestInfo()}")
                    listeners.forEach {
                        it.onRequestDispatchedSuccessfully(dataRequest)
                    }
                } catch (e: Exception) {
                    // Exceptions of other types reach listeners as a recoverable error; a
                    // cancellation is then passed on.
                    when (e) {
                        is IgnorableException -> {
                            // An ignorable failure is reported to listeners as a success.
                            listeners.forEach {
                                it.onRequestDispatchedSuccessfully(dataRequest)
                            }
                            logger.debug("IgnorableException ${dataRequest.getRequestInfo()}")
                        }
                        is IntermittentlyFailedException -> {
                            listeners.forEach {
                                it.onRequestDispatchedWithRecoverableError(dataRequest)
                            }
                            logger.debug("IntermittentlyFailedException ${dataRequest.getRequestInfo()}")
                        }
                        is PermanentFailedException -> {
                            listeners.forEach {
                                it.onRequestDispatchedWithNonRecoverableError(dataRequest, e.message)
                            }
                            logger.debug("PermanentFailedException")
                        }
                        else -> {
                            listeners.forEach {
                                it.onRequestDispatchedWithRecoverableError(dataRequest)
                            }
                            // Any other exception is swallowed, and the loop goes on to the next
                            // request.
                            if (e is CancellationException) throw e
                        }
                    }
                }
            }
        }
    }

    override fun onRequestAdded() {
    }

    /**
     * Example: adding A to an empty, idle pipeline starts a loop. Adding B while A executes only
     * appends B, and the same loop runs B next. After B, the loop clears the flag, so a later add
     * starts a fresh loop.
     */
    suspend fun addToPipeline(request: DataRequest) {
        mutex.withLock{
            logger.debug("Adding to pipeline - ${request.getRequestInfo()}")
            // A loop is started only when no loop is running, because a
            // running loop keeps popping until it finds the pipeline empty.
            val dispatchStarted = !isDispatching
            requestPipeline.add(request)
            if (dispatchStarted) {
                isDispatching = true
                dispatch()
            }
            logger.debug("Added successfully - dispatchStarted: $dispatchStarted QueueSize: ${requestPipeline.size()}")
        }
    }

    /**
     * Gives a short label for log lines: the URL for generic requests, otherwise the request type.
     */
    private fun DataRequest.getRequestInfo(): String {
       return  when (this) {
            is GenericDataRequest -> url as String
            else -> requestType.toString()
        }
    }

    /**
     * Only empties the queue. A running loop finishes its current request and stops at its next
     * empty check.
     */
    suspend fun clear() {
        mutex.withLock {
            logger.debug("Clearing Request Dispatcher")
            requestPipeline.clear()
        }
    }

    internal fun addListener(listener: RequestDispatcherListener){
        listeners.add(listener)
    }

    /**
     * The success callback is suspending and is called from the dispatch coroutine, while both
     * error callbacks are plain calls.
     */
    interface RequestDispatcherListener{
        suspend fun onRequestDispatchedSuccessfully(dataRequest: DataRequest)

        fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest, message: String?)

        fun onRequestDispatchedWithRecoverableError(dataRequest: DataRequest)
    }
}
