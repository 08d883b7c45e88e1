package com.valdano.network.base.pil.utils

import com.valdano.kotlin.extension.lock.UniversalLock

open class BaseCallable {
    private val lock = UniversalLock()
    private val responseAvailable = lock.newCondition()
    private var isResultAvailable: Boolean = false

    /**
     * Blocks until isResultAvailable is true; await releases the lock while waiting, and the loop
     * re-checks the flag after every wake-up. An interrupt does not end the wait, but the
     * interrupt status is restored before returning.
     */
    fun waitForResponse() {
        var interrupted = false
        lock.lock()
        try {
            while (!isResultAvailable) {
                try {
                    responseAvailable.await()
                } catch (e: InterruptedException) {
                    // keep waiting for the result; the interrupt is restored below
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
     * Sets the result status; on a change, wakes every caller blocked in waitForResponse.
     */
    fun updateResultStatus(status: Boolean) {
        lock.lock()
        try {
            if (isResultAvailable != status) {
                isResultAvailable = status
                responseAvailable.signalAll()
            }
        } finally {
            lock.unlock()
        }
    }
}
