package com.valdano.ncore.provider.callable

import com.valdano.kotlin.extension.lock.UniversalCondition
import com.valdano.kotlin.extension.lock.UniversalLock

/**
 * Base implementation for Callable  with
 * built-in future support for blocking
 * result until available.
 */
open class BaseCallable {

    // universal lock for synchronizing access to the result status
    private val lock = UniversalLock()

    // Condition to wait on/signal result availability
    private val responseAvailable: UniversalCondition = lock.newCondition()

    // represents if the result is available.
    private var isResultAvailable =false

    /**
     * Blocks current thread execution and
     * waits until the result is signalled by other
     * threads.
     */
    fun waitForResponse() {
        // Returns without taking the lock once the result is already marked available.
        if (isResultAvailable) {
            return
        }
        var interrupted = false
        lock.lock()
        try {
            // Loops instead of waiting once, so wakeups and interrupts go back to waiting. Only a
            // true status ends the wait; an interrupt is restored once it has ended.
            while (!isResultAvailable) {
                try {
                    responseAvailable.await()
                } catch (exception: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            lock.unlock()
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * notifies condition to signal response available.
     */
    fun updateResultStatus(status: Boolean) {
        lock.lock()
        try {
            // Signals only on a change. Waiters woken by a change to false loop back into waiting.
            if (isResultAvailable!=status) {
                isResultAvailable=status
                responseAvailable.signalAll()
            }
        } finally {
            lock.unlock()
        }
    }

}
