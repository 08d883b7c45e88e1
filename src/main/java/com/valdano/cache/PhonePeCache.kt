/*
 * Gives the process one shared CacheBase and forwards the singleton, integer-key and main Handler
 * lookups to it. It also keeps one extra CacheBase per non-primary Org, created on first request.
 */
package com.valdano.cache

import android.os.Handler
import androidx.core.util.Supplier
import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiResult
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PhonePeCache {
    private val mutex: Mutex = Mutex()
    private val cache = CacheBase()
    private val tenantCache: MutableMap<Org, CacheBase> = ConcurrentHashMap()

    fun <T> getOrCreate(key: Int, supplier: Supplier<T>): T {
        return cache.getOrCreate(key, supplier)
    }

    fun <T : ISingletonObject> getOrCreate(tClass: KClass<T>, supplier: Supplier<T>): T {
        return cache.getOrCreate(tClass, supplier)
    }

    fun <T : ISingletonObject> getOrCreate(tClass: Class<T>, supplier: Supplier<T>): T {
        return cache.getOrCreate(tClass, supplier)
    }

    fun <T> getFromGlobalScope(key: Int): T? {
        return cache.getFromGlobalScope(key)
    }

    fun getMainThreadHandler(): Handler {
        return cache.getMainThreadHandler()
    }

    fun getTenantCache(org: String, orgApiProvider: OrgApiProvider): CacheBase {
        val tenant = Org.valueOf(org)
        // The primary org gets the shared cache itself, so its entries are the same ones the
        // forwarding methods see.
        if (orgApiProvider.orgContract.primaryOrg == OrgApiResult.Success(tenant))
            return cache
        // Unlocked fast path for a tenant that already has a cache.
        tenantCache[tenant]?.let {
            return it
        }
        return runBlocking {
            // Checking again under the mutex keeps concurrent first calls for one tenant from
            // creating two caches.
            mutex.withLock {
                if(tenantCache.contains(tenant).not()){
                    tenantCache[tenant] = CacheBase()
                }
                tenantCache[tenant]!!
            }
        }
    }
}
