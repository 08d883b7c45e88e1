/*
 * Runs queued data requests one at a time on a network coroutine and reports each outcome to
 * registered listeners. addToPipeline puts a request into the shared SynchronisedPipeline and
 * starts a dispatch loop when none is running. The loop pops requests, hands each to
 * RequestExecutor and maps success or the exception type to a listener callback. One mutex guards
 * the pipeline and the isDispatching flag, so the loop's empty check and an add never interleave.
 */
package com.valdano.network.pil.interceptors.token

import android.content.Context
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.GenericDataRequest
import com.valdano.network.pil.interceptors.RequestDispatcherListener
import com.valdano.ncore.network.service.interceptor.exception.IgnorableException
import com.valdano.ncore.network.service.interceptor.exception.IntermittentlyFailedException
import com.valdano.ncore.network.service.interceptor.exception.PermanentFailedException
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RequestDispatcher(private val context: Context ,
                        private val requestExecutor: RequestExecutor ,
                        private val requestPipeline: SynchronisedPipeline<DataRequest> ):
        SynchronisedPipeline.PipelineChangeListener {

    /**
     * Guards requestPipeline and isDispatching; shared by addToPipeline, clear and the dispatch
     * loop's pop.
     */
    private val mutex= Mutex()

    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, {

            NetworkBaseLoggerFactory()
        })
    }



    /**
     * Being a HashSet, adding the same listener twice registers it once; each listener is called
     * for every dispatched request.
     */
    private val listeners: HashSet<RequestDispatcherListener> = HashSet()

    /**
     * True from the add that starts a loop until that loop finds the pipeline empty; read and
     * written only under mutex.
     */
    private var isDispatching = false

    //register this dispatcher as a listener of the pipeline
    init {
        requestPipeline.addPipelineChangeListener(this)
    }

    /**
     * Left empty because dispatching is started by addToPipeline, not by pipeline change events.
     */
    override fun onRequestAdded() {}

    //pop requests from the pipeline one by one on the network task, execute them and notify the listeners
    suspend fun dispatch() {
        // launch returns at once, so when called from addToPipeline this loop's first withLock
        // waits until that add releases the mutex.
        TaskManager.taskNetwork.launch {
            var request: DataRequest?
            while (true) {
                logger.debug("Starting to dispatch")
                mutex.withLock {
                    // Clearing the flag in the same lock as the empty check means a concurrent add
                    // is either popped here or sees no loop and starts one.
                    request = if (requestPipeline.isEmpty()){
                        isDispatching = false
                        null
                    }else{
                        requestPipeline.pop()
                    }
                }

                //till the queue is empty
                if (request == null) {
                    // The loop ends on an empty queue; the next add starts a new one.
                    return@launch
                }

                // Each request finishes before the next pop, so requests run in the order pop
                // returns them.
                try {
                    logger.debug("Executing ${getRequestInfo(request!!)}")
                    requestExecutor.executeRequest(request!!)
                    logger.debug("Successfully executed ${getRequestInfo(request!!)}" )
                    for (listener in listeners) {
                        listener.onRequestDispatchedSuccessfully(request!!)
                    }
                } catch (exception: Exception) {
                    // Exceptions of other types reach listeners as a recoverable error; a
                    // cancellation is then passed on.
                    logger.error(exception)
                    // An IgnorableException is reported to listeners as a success.
                    if (exception is IgnorableException) {
                        for (listener in listeners) {
                            listener.onRequestDispatchedSuccessfully(request!!)
                        }
                        logger.debug("IgnorableException ${getRequestInfo(request!!)}")
                    } else if (exception is IntermittentlyFailedException) {
                        for (listener in listeners) {
                            listener.onRequestDispatchedWithRecoverableError(request!!)
                        }
                        logger.debug("IntermittentlyFailedException ${getRequestInfo(request!!)}")
                    } else if (exception is PermanentFailedException) {
                        for (listener in listeners) {
                            listener.onRequestDispatchedWithNonRecoverableError(request!!)
                        }
                        logger.debug("PermanentFailedException")
                    } else {
                        for (listener in listeners) {
                            listener.onRequestDispatchedWithRecoverableError(request!!)
                        }
                        // Rethrowing after the listeners are told ends this dispatch loop.
                        if (exception is CancellationException) throw exception
                    }
                }


            }
        }
    }

    suspend fun addToPipeline(request: DataRequest) {
        mutex.withLock {
            logger.debug("Adding to pipeline - ${getRequestInfo(request)}")
            // A running loop keeps popping until empty, so a new loop is only needed when no loop
            // is running.
            val dispatchStarted = !isDispatching

            // Added before dispatch is started so the new loop's first pop finds it.
            requestPipeline.add(request)

            if (dispatchStarted) {
                isDispatching = true
                dispatch()
            }
            logger.debug("Added successfully - dispatchStarted: $dispatchStarted" +
                                " QueueSize: ${requestPipeline.size()}")
        }
    }

    /**
     * Returns the URL for a GenericDataRequest, otherwise the request type's text; used here for
     * log messages.
     */
    fun getRequestInfo(dataRequest: DataRequest): String{
        return when(dataRequest){
            is GenericDataRequest -> {
                dataRequest.getUrl() as String;
            };
            else -> {
                dataRequest.getRequestType().toString()
            }
        }
    }

    suspend fun clear(){
        mutex.withLock {
            logger.debug("Clearing Request Dispatcher")
            // A request already popped still runs; a running loop finds the pipeline empty at its
            // next pop and stops.
            requestPipeline.clear()
        }
    }

    fun addListener(listener: RequestDispatcherListener) {
        listeners.add(listener)
    }
}
