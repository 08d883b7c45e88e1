package com.valdano.cache

import com.valdano.cache.org.discovery.api.OrgApiProvider
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhonePeCacheTest {

    private class Single : ISingletonObject

    @Test
    fun getOrCreate_runsSupplierOncePerKeyUnderContention() {
        val cache = CacheBase()
        val calls = AtomicInteger()
        val pool = Executors.newFixedThreadPool(8)
        val values = (1..32).map {
            pool.submit<Any> {
                cache.getOrCreate(7) {
                    calls.incrementAndGet()
                    Thread.sleep(20)
                    Any()
                }
            }
        }.map { it.get() }
        pool.shutdown()
        assertEquals(1, calls.get())
        assertEquals(1, values.toSet().size)
    }

    @Test
    fun getOrCreate_kotlinAndJavaClassShareOneSingleton() {
        val cache = CacheBase()
        assertSame(cache.getOrCreate(Single::class) { Single() }, cache.getOrCreate(Single::class.java) { Single() })
    }

    @Test
    fun getTenantCache_keepsOneCachePerOrg() {
        val orgApiProvider = OrgApiProvider(RuntimeEnvironment.getApplication())
        val pv = PhonePeCache.getTenantCache("PV", orgApiProvider)
        assertSame(pv, PhonePeCache.getTenantCache("PV", orgApiProvider))
        assertNotSame(pv, PhonePeCache.getTenantCache("AA", orgApiProvider))
    }
}
