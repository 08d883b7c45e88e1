package com.valdano.astral.cache

/**
 * Listener for invalidate cache.
 */
interface InvalidateCacheListener<Value> {

    /**
     * Called with a value the cache has dropped, by size or by expiry.
     */
    fun onInvalidate(value: Value)
}
