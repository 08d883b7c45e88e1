/*
 * Checks cache limits as they are set and passes them to CacheImpl on build, using SystemClock
 * when no clock is set.
 */
package com.valdano.astral.cache

class CacheBuilderImpl: Cache.Builder {

    private var clock: Clock? = null
    /**
     * No setter changes this, so build always passes Long.MAX_VALUE.
     */
    private var expireAfterWriteDuration: Long = Long.MAX_VALUE
    private var expireAfterAccessDuration: Long = Long.MAX_VALUE
    /**
     * Stays -1 unless maximumCacheSize is called; zero is accepted there.
     */
    private var maxSize: Long = -1L

    override fun expireAfterAccess(duration: Long): CacheBuilderImpl {
        // Zero and negative durations throw IllegalArgumentException.
        require(duration.isPositive()) { "expireAfterAccess duration must be positive" }
        this.expireAfterAccessDuration = duration

        return this
    }

    override fun maximumCacheSize(size: Long): CacheBuilderImpl {
        require(size >= 0) {
            "maximum size must not be negative"
        }

        this.maxSize = size
        return this
    }

    override fun <K : Any, V> build(invalidateCacheListener: InvalidateCacheListener<V>?): Cache<K, V> {
        return CacheImpl(
            expireAfterWriteDuration,
            expireAfterAccessDuration,
            maxSize,
            clock ?: SystemClock,
            invalidateCacheListener
        )
    }

    companion object
}
