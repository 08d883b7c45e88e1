/*
 * Keeps one process-wide instance that turns device time into estimated server time by adding an
 * offset stored in NetworkConfig. NetworkConfig is injected on demand from appContext the first
 * time currentServerTime is read, so appContext must be assigned before that read. saveTimeOffset
 * does not inject, so it needs initialize or an earlier currentServerTime read to have run first.
 */
package com.valdano.network.base

import android.annotation.SuppressLint
import android.content.Context

import com.valdano.network.base.injection.component.ServerTimeOffsetComponent
import com.valdano.network.external.preference.NetworkConfig

import dagger.Lazy

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServerTimeOffset {

    internal lateinit var networkConfig: Lazy<NetworkConfig>

    companion object {
        // runBlocking blocks the calling thread while the mutex guards creation. The second null
        // check inside the lock stops two racing callers from each building an instance.
        fun getInstance(): ServerTimeOffset = runBlocking {
            cachedInstance ?: mutex.withLock {
                cachedInstance ?: ServerTimeOffset().also {
                    cachedInstance = it
                }
            }
        }

        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        private var cachedInstance: ServerTimeOffset? = null
        val mutex = Mutex()
    }

    fun initialize(context: Context) {
        ServerTimeOffsetComponent.init(context.applicationContext).inject(this)
    }

    val currentServerTime: Long
        get() {
            if (!::networkConfig.isInitialized) {
                initialize(appContext)
            }
            // Example: with a stored offset of 500 and a device clock of 2000000, this returns
            // 2000500.
            return System.currentTimeMillis() + networkConfig.get().serverTimeOffset
        }

    fun saveTimeOffset(responseTime: Long, deviceTime: Long) {
        // Example: a response time of 1000500 against a device time of 1000000 stores 500. A
        // negative result means the device clock is ahead.
        networkConfig.get().serverTimeOffset = responseTime - deviceTime
    }
}
