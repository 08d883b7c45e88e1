/*
 * Caches lazily built objects in two concurrent maps: one keyed by class name for ISingletonObject
 * instances, and one keyed by integers for any value. Every public getter goes through the private
 * getOrCreate. It returns a cached value without locking and otherwise blocks the caller on a
 * per-key lock while the value is built.
 */
package com.valdano.cache

import android.os.Handler
import android.os.Looper
import androidx.core.util.Supplier
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CacheBase {
    private val mutex: Mutex = Mutex()
    private val singletonCache: MutableMap<String, ISingletonObject> = ConcurrentHashMap()
    private val globalNamespaceCache: MutableMap<Int, Any> = ConcurrentHashMap()
    private val globalNamespaceSupplierCache: MutableMap<Int, Supplier<*>> =
        ConcurrentHashMap()
    private val mutexHashMap = ConcurrentHashMap<String, Mutex>()

    private fun getSingletonCacheKey(kClass: KClass<*>): String {
        return kClass.java.name
    }

    private fun <T> getSingletonCacheKey(tClass: Class<T>): String {
        return tClass.name
    }

    // A per-key mutex makes sure the supplier runs only once for a key.
    private fun <K, V> getOrCreate(
        key: K,
        supplier: Supplier<V>,
        cache: MutableMap<K, V>
    ): V = if (cache.containsKey(key))
        cache[key]!!
    else
        runBlocking {
            // The shared mutex guards only the creation of per-key mutexes, so suppliers for
            // different keys can run at the same time.
            mutex.withLock {
                if (!mutexHashMap.containsKey("$key")) {
                    mutexHashMap["$key"] = Mutex()
                }
            }
            mutexHashMap["$key"]?.withLock {
                // Rechecks under the key's lock because another caller may have stored the value
                // while this one waited.
                if (cache.containsKey(key)) {
                    mutexHashMap.remove("$key")
                    cache[key]!!
                } else {
                    supplier.get()
                        .also {
                            cache[key] = it
                            mutexHashMap.remove("$key")
                        }
                }
            } ?: cache[key]!!
        }

    fun <T> getOrCreate(key: Int, supplier: Supplier<T>): T {
        // All integer keys share one map and the cast is unchecked, so each key must be used with
        // one value type. Key 4 holds the main-thread Handler.
        return getOrCreate(key, supplier, globalNamespaceCache as MutableMap<Int, T>)
    }

    fun <T : ISingletonObject> getOrCreate(tClass: KClass<T>, supplier: Supplier<T>): T {
        return getOrCreate(
            getSingletonCacheKey(tClass), supplier,
            singletonCache as MutableMap<String, T>
        )
    }

    fun <T : ISingletonObject> getOrCreate(tClass: Class<T>, supplier: Supplier<T>): T {
        return getOrCreate(
            getSingletonCacheKey(tClass), supplier,
            singletonCache as MutableMap<String, T>
        )
    }

    fun <T> getFromGlobalScope(key: Int): T? {
        val value = globalNamespaceCache[key]
        if (value != null) return value as? T
        val supplier = globalNamespaceSupplierCache[key] ?: return null
        return getOrCreate(key, supplier as Supplier<T>)
    }

    fun getMainThreadHandler() =
        getOrCreate(4) { Handler(Looper.getMainLooper()) }
}
