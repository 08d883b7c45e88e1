/*
 * Keeps one module per process and lazily creates one NetworkConfig from the context captured when
 * the module was first built. getInstance creates the module at most once under a coroutine mutex,
 * blocking the calling thread, and providerNetworkConfig creates the config on its first call.
 */
package com.valdano.network.external.pil.injection.module

import android.content.Context

import com.valdano.network.external.pil.preference.NetworkConfig

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NetworkInterceptorModule private constructor(private val context: Context) {
    private lateinit var networkConfig: NetworkConfig
    @Synchronized
    fun providerNetworkConfig(): NetworkConfig {
        if (!::networkConfig.isInitialized) {
            networkConfig = NetworkConfig(context)
        }
        return networkConfig
    }

    companion object {
        private var instance: NetworkInterceptorModule? = null
        private val mutex = Mutex()
        /**
         * Once a module exists, later calls return it and ignore their context argument.
         */
        fun getInstance(context: Context): NetworkInterceptorModule {
            return runBlocking {
                instance ?: run {
                    // double-checked creation under the mutex
                    mutex.withLock {
                        instance ?: run {
                            val module = NetworkInterceptorModule(context)
                            instance = module
                            module
                        }
                    }
                }
            }
        }
    }
}
