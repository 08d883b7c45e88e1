/*
 * Adapts a kotlinx coroutines Mutex to the java.util.concurrent.locks.Lock interface, so callers
 * on plain threads block on a lock whose waiting is done by suspension. Each blocking method wraps
 * its suspend work in runBlocking, which runs on a dispatcher taken from context, then from
 * executor, and otherwise on the calling thread. newCondition builds a condition that queues
 * suspended continuations: await queues its own continuation, releases the lock, and takes the
 * mutex again once signal or signalAll resumes it.
 */
package com.valdano.kotlin.extension.lock

import java.util.Date
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class UniversalLock : Lock {

    private val mutex = Mutex()
    /**
     * Guards unlock so that the isLocked check and the unlock that follows run as one step against
     * other unlock calls.
     */
    private val operationInternalLock = Mutex()

    private var context: CoroutineContext? = null
    private var executor: Executor? = null

    override fun lock() {
        runBlockingWithDispatcher {
            mutex.lock()
        }
    }

    override fun unlock() {
        runBlockingWithDispatcher {
            operationInternalLock.withLock {
                // The check makes unlock on a free lock do nothing rather than reach Mutex.unlock
                // on an unlocked mutex.
                if (mutex.isLocked) mutex.unlock()
            }
        }
    }

    private fun runBlockingWithDispatcher(operation: suspend () -> Unit) {
        // A set context takes precedence over executor; with neither, runBlocking runs its own
        // event loop on the calling thread.
        when {
            context != null -> runBlocking(context = context!!) {
                operation()
            }
            executor != null -> {
                runBlocking(context = executor!!.asCoroutineDispatcher()) {
                    operation()
                }
            }
            else -> {
                runBlocking {
                    operation()
                }
            }
        }
    }

    override fun tryLock(): Boolean {
        return mutex.tryLock()
    }

    override fun tryLock(time: Long, unit: TimeUnit): Boolean {
        var acquired = false
        runBlockingWithDispatcher {
            // Tries a fast path first, then waits up to the time in milliseconds; for example, 2
            // SECONDS gives 2000 ms. If the wait times out, withTimeoutOrNull returns null, so
            // acquired stays false.
            acquired = mutex.tryLock() || withTimeoutOrNull(unit.toMillis(time)) { mutex.lock() } != null
        }
        return acquired
    }

    override fun lockInterruptibly() {
        runBlockingWithDispatcher {
            mutex.lock()
        }
    }

    override fun newCondition(): UniversalCondition {

        return object: UniversalCondition {

            /**
             * Holds waiters in arrival order, so signal resumes the oldest waiter first.
             */
            val pendingContinuation: Deque<Continuation<Any?>> = LinkedList()

            suspend fun awaitSuspended() {
                suspendCoroutine<Any?> { continuation ->
                    runBlockingWithDispatcher {
                        // The continuation is queued before the lock is released, so a signal sent
                        // just after unlock still finds it.
                        pendingContinuation.addLast(continuation)
                        unlock()
                    }
                }
                // A resumed waiter takes the mutex again before await returns, so the caller holds
                // the lock again as it did before waiting.
                mutex.lock()
            }

            override fun await() {
                runBlockingWithDispatcher {
                    awaitSuspended()
                }
            }

            override fun await(time: Long, unit: TimeUnit?): Boolean {
                throw UnsupportedOperationException()
            }

            override fun awaitNanos(nanosTimeout: Long): Long {
                throw UnsupportedOperationException()
            }

            override fun awaitUninterruptibly() {
                throw UnsupportedOperationException()
            }

            override fun awaitUntil(deadline: Date): Boolean {
                throw UnsupportedOperationException()
            }

            override fun signal() {
                if (pendingContinuation.size > 0) {
                    // Resumes one waiter with null; an empty queue makes this call do nothing.
                    pendingContinuation.removeFirst().resume(null)
                }
            }

            override fun signalAll() {
                pendingContinuation.iterator().forEach {
                    it.resume(null)
                }
                // Clearing the queue after resuming every entry means each waiter is resumed only
                // once.
                pendingContinuation.clear()
            }
        }
    }

}
