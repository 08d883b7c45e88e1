/*
 * Adds a strict greater-than-zero check on Long, used for durations.
 */
@file:JvmName("CacheKt")

package com.valdano.astral.cache

fun Long.isPositive() = this > 0
