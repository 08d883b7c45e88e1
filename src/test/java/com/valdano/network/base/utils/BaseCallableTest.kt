package com.valdano.network.base.utils

import org.junit.Assert.assertFalse
import org.junit.Test

class BaseCallableTest {

    @Test
    fun waitForResponse_endsOnceTheResultIsMarkedAvailable() {
        val callable = object : BaseCallable() {}
        val waiter = Thread { callable.waitForResponse() }.apply { start() }
        Thread.sleep(100)
        callable.updateResultStatus(true)
        waiter.join(5_000)
        assertFalse(waiter.isAlive)
    }
}
