package com.valdano.network.base.utils

import com.valdano.kotlin.extension.lock.UniversalCondition
import com.valdano.kotlin.extension.lock.UniversalLock

open class BaseCallable {
    private val lock: UniversalLock = UniversalLock()
    private val responseAvailable: UniversalCondition = lock.newCondition()
    private var isResultAvailable: Boolean = false

    /**
     * Blocks until a result is marked as available, ignoring interrupts.
     */
    fun waitForResponse() {
        lock.lock()
        try {
            // Loops instead of awaiting once, so spurious wakeups and swallowed interrupts
            // re-check the flag under the lock.
            while (!isResultAvailable) {
                try {
                    responseAvailable.await()
                } catch (_: InterruptedException) { }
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
