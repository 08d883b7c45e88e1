package com.valdano.astral.cache

/**
 * Listener for invalidate cache.
 */
interface InvalidateCacheListener<Value> {

}
