package com.valdano.astral.cache

/**
 * Key must be non-null, while Value may be nullable.
 */
interface Cache<Key : Any, Value> {

    interface Builder {
        fun maximumCacheSize(size: Long): Builder

        fun expireAfterAccess(duration: Long): Builder

        /**
         * Builds a cache, which may be used to cache values.
         */
        fun <K : Any, V> build(invalidateCacheListener: InvalidateCacheListener<V>?): com.valdano.astral.cache.Cache<K, V>

        companion object {
            // Each call returns a new CacheBuilderImpl, so builders are never shared.
            fun newBuilder() : Builder{
                return CacheBuilderImpl()
            }
        }
    }

    /**
     * Return the value associated with [key] in this cache, obtaining that value from
     * [loader] if necessary.
     */
    fun get(
        key: Key,
        loader: () -> Value
    ): Value
}
