/*
 * Exposes the system wall-clock time in milliseconds, read fresh each call.
 */
package com.valdano.appandroid.utility.time

/**
 * Current Time
 */
class Time {

    companion object {
        val currentTimeInMillis: Long
            get() {
                return System.currentTimeMillis()
            }
    }
}
