/*
 * Time source the cache builder takes, defaulting to SystemClock.
 */
package com.valdano.astral.cache

internal interface Clock {

    fun currentTime(): kotlin.Long
}
