package com.valdano.kotlin.extension.lock

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import org.junit.Assert.assertFalse
import org.junit.Test

class UniversalLockTest {

    @Test
    fun conditionAwait_returnsOnceAnotherThreadSignals() {
        val lock = UniversalLock()
        val condition = lock.newCondition()
        val ready = AtomicBoolean(false)
        val waiter = thread(isDaemon = true) {
            lock.lock()
            try {
                while (!ready.get()) condition.await()
            } finally {
                lock.unlock()
            }
        }
        Thread.sleep(100)
        lock.lock()
        try {
            ready.set(true)
            condition.signalAll()
        } finally {
            lock.unlock()
        }
        waiter.join(5_000)
        assertFalse(waiter.isAlive)
    }
}
