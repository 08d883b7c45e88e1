/*
 * Cached value with volatile access and write timestamps, both defaulting to Long.MAX_VALUE.
 */
package com.valdano.astral.cache

internal class CacheEntry<Key : Any, Value : Any>(
    val key: Key,
    @Volatile var value: Value,
    @Volatile var accessTimeNanos: Long = kotlin.Long.MAX_VALUE,
    @Volatile var writeTimeNanos: Long = kotlin.Long.MAX_VALUE
)
