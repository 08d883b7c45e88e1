/*
 * Immutable settings for Astral, made only through Builder, whose defaults give a cache size of 5
 * and a one-minute access expiry.
 */
package com.valdano.astral

import java.util.concurrent.TimeUnit

class CassiniConfig private constructor(
    val maximumCacheSize: Long,
    val expireAfterAccess: Long,
    private val enableLogger: Boolean
) {

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    class Builder {
        private var maximumCacheSize: Long = 5
        /**
         * Kept in nanoseconds.
         */
        private var expireAfterAccess: Long = TimeUnit.MINUTES.toNanos(1) // by default 1 minute
        private var enableLogger: Boolean = false

        /**
         * Builder has no setters, so this always returns the defaults.
         */
        fun build(): CassiniConfig {
            return CassiniConfig(maximumCacheSize, expireAfterAccess, enableLogger)
        }
    }
}
