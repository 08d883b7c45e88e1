package com.valdano.network.base.pil.utils

import com.valdano.kotlin.extension.lock.UniversalLock

open class BaseCallable {
    private val lock = UniversalLock()
    private val responseAvailable = lock.newCondition()
    private var isResultAvailable: Boolean = false

    /**
     * Blocks until isResultAvailable is true; await releases the lock while waiting, and the loop
     * re-checks the flag after every wake-up.
     */
    fun waitForResponse() {
        lock.lock()
        try {
            while (!isResultAvailable) {
                try {
                    responseAvailable.await()
                } catch (e: InterruptedException) {
                    // interruptions are ignored; keep waiting for the result
                }
            }
        } finally {
            lock.unlock()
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
