/*
 * Provides one lazily built NetworkConfig per process. getInstance creates the singleton module
 * under a coroutine mutex, and providerNetworkConfig builds the config on its first call while
 * holding the instance lock.
 */
package com.valdano.network.external.injection.module

import android.content.Context

import com.valdano.network.external.preference.NetworkConfig

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class NetworkInterceptorModule private constructor(private val context: Context) {
    private lateinit var networkConfig: NetworkConfig

    @Synchronized
    fun providerNetworkConfig(): NetworkConfig {
        // Without @Synchronized, two threads could both see the field as uninitialised and each
        // construct a NetworkConfig.
        if (!::networkConfig.isInitialized) {
            networkConfig = NetworkConfig(context)
        }


        return networkConfig
    }

    companion object {
        private var instance: NetworkInterceptorModule? = null

        private val mutex = Mutex()

        // Checked again under the mutex so only one instance is ever created.
        @JvmStatic
        fun getInstance(context: Context): NetworkInterceptorModule = runBlocking {
            // Only the context from the first call is kept; contexts passed on later calls are
            // ignored.
            instance ?: mutex.withLock {
                instance ?: NetworkInterceptorModule(context).also { instance = it }
            }
        }
    }
}
