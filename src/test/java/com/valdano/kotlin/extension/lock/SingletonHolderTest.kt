package com.valdano.kotlin.extension.lock

import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SingletonHolderTest {

    class Counter private constructor() {
        companion object : SingletonHolderWithoutArgs<Counter>(::Counter)
    }

    class Named private constructor(val name: String) {
        companion object : SingletonHolder<Named, String>(::Named)
    }

    @Test
    fun withoutArgs_instanceAndGetInstanceGiveOneObjectAcrossThreads() {
        val pool = Executors.newFixedThreadPool(8)
        val got = (1..32).map { i ->
            pool.submit<Counter> { if (i % 2 == 0) Counter.instance else Counter.getInstance() }
        }.map { it.get() }
        pool.shutdown()
        assertEquals(1, got.toSet().size)
    }

    @Test
    fun withArgs_firstArgumentWins() {
        val first = Named.getInstance("a")
        assertSame(first, Named.getInstance(context = "b"))
        assertEquals("a", first.name)
    }
}
