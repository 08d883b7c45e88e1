package com.valdano.hurdle.hurdleManager

import com.valdano.hurdle.logger.HurdleLogger
import com.valdano.hurdle.model.HurdleInstance
import com.valdano.hurdle.repository.HurdleRepository
import com.valdano.taskmanager.api.TaskManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The HurdleQueueManager class manages the processing of hurdle instances. It keeps a queue of
 * hurdle instances and processes them one by one. Once all hurdle instances are resolved, it
 * notifies each resolved instance through its callback function.
 *
 * @param hurdleInstanceManager The HurdleInstanceManager instance used to process hurdles.
 * @param hurdleRepository The HurdleRepository used to invalidate cancelled hurdle instances.
 */
internal class HurdleQueueManager(
    private val hurdleInstanceManager: HurdleInstanceManager,
    private val hurdleRepository: HurdleRepository
) {

    @Volatile
    private var isHurdleResolutionInProgress = AtomicBoolean(false)

    private val unResolvedHurdleQueue by lazy { LinkedBlockingQueue<HurdleInstance>() }

    private val resolvedHurdleQueue by lazy { LinkedBlockingQueue<HurdleInstance>() }

    private val TAG: String = HurdleQueueManager::class.java.simpleName

    private val mutex by lazy {
        Mutex()
    }

    init {
        // Listens to the hurdle resolution updates from hurdle instance manager
        TaskManager.taskIO.launch {
            hurdleInstanceManager.resolvedHurdleChannel
                .consumeEach {
                    markHurdleAsComplete(it)
                }
        }
        TaskManager.taskIO.launch {
            hurdleInstanceManager.cancelledHurdleChannel
                .consumeEach {
                    markHurdleAsCancelled()
                }
        }
    }

    /**
     * Enqueues the given hurdle instance for processing.
     *
     * @param hurdleInstance The hurdle instance to enqueue.
     */
    suspend fun enqueueHurdleInstance(hurdleInstance: HurdleInstance) {
        HurdleLogger.log { "$TAG enqueueHurdleInstance instanceID = ${hurdleInstance.instanceId}" }
        // Only the caller that flips the flag from false to true starts processing. Later enqueues
        // just wait in the queue and are picked up when the current hurdle completes.
        val shouldProcess = mutex.withLock {
            unResolvedHurdleQueue.add(hurdleInstance)
            isHurdleResolutionInProgress.compareAndSet(false, true)
        }
        if (shouldProcess) {
            processHurdleQueue()
        }
    }

    /**
     * Processes the hurdle instance queue. Retrieves the next hurdle instance from the queue and
     * initiates its processing
     */
    private suspend fun processHurdleQueue() {
        if (unResolvedHurdleQueue.isNotEmpty()) {
            // Peek, not poll: the head stays queued until markHurdleAsComplete removes it, so the
            // completion can be matched against it.
            val hurdleInstanceId = unResolvedHurdleQueue.peek()!!
            processHurdleInstance(hurdleInstanceId)
        } else {
            // Clearing the flag lets the next enqueue restart processing.
            isHurdleResolutionInProgress.set(false)
        }
    }

    private suspend fun processHurdleInstance(hurdle: HurdleInstance) {
        HurdleLogger.log { "$TAG processHurdleInstance instanceID = ${hurdle.instanceId}" }
        hurdleInstanceManager.processInstanceResponse(hurdle.instanceResponse)
    }

    /**
     * Marks the hurdle instance with the given ID as completed. Removes the processed hurdle from
     * the queue and proceeds to process the next hurdle in the queue.
     *
     * @param instanceId The ID of the hurdle instance to mark as completed.
     */
    suspend fun markHurdleAsComplete(instanceId: String) {
        HurdleLogger.log { "$TAG markHurdleAsComplete instanceID = $instanceId" }
        mutex.withLock {
            // The head is always removed. If its ID differs from instanceId, it is not added to
            // the resolved queue and gets no callback.
            val instance = unResolvedHurdleQueue.poll()
            if (instance?.instanceId == instanceId) {
                resolvedHurdleQueue.add(instance)
            }
            if (unResolvedHurdleQueue.isEmpty()) {
                onAllHurdlesResolved()
            } else {
                processHurdleQueue()
            }
        }
    }

    /**
     * This function will be called when all the hurdles are resolved
     */
    suspend fun onAllHurdlesResolved() {
        HurdleLogger.log { "$TAG onAllHurdlesResolved resolvedHurdlesListSize = ${resolvedHurdleQueue.size}" }
        isHurdleResolutionInProgress.compareAndSet(true, false)
        // Callbacks fire only once nothing is left unresolved, in the order the instances were
        // resolved.
        while (resolvedHurdleQueue.isNotEmpty()) {
            // Recheck if another drain emptied the queue between isNotEmpty and poll.
            val hurdle = resolvedHurdleQueue.poll() ?: continue
            hurdle.hurdleResolvedCallback?.onHurdleResolved(hurdle.instanceResponse)
        }
    }

    /**
     * Marks all unresolved hurdle instances for the hurdle queue as cancelled.
     */
    private suspend fun markHurdleAsCancelled() {
        // The IDs are collected under the mutex inside getUnresolvedInstanceIdList. Mutex is not
        // reentrant, so that call must stay outside the withLock block below.
        hurdleRepository.invalidateHurdleInstanceBulk(getUnresolvedInstanceIdList())
        mutex.withLock {
            while (unResolvedHurdleQueue.isNotEmpty()) {
                // Cancelled instances are moved to the resolved queue so their callbacks still
                // fire in the drain below.
                resolvedHurdleQueue.add(unResolvedHurdleQueue.poll())
            }
            onAllHurdlesResolved()
            hurdleInstanceManager.clear()
            isHurdleResolutionInProgress.set(false)
        }
    }

    private suspend fun getUnresolvedInstanceIdList(): List<String> {
        return mutex.withLock {
            unResolvedHurdleQueue.map { it.instanceId }
        }
    }
}
