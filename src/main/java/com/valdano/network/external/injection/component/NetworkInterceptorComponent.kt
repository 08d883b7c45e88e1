/*
 * Declares a Dagger component that injects a ChecksumInterceptor and builds itself from the shared
 * interceptor module.
 */
package com.valdano.network.external.injection.component

import android.content.Context

import com.valdano.network.external.injection.module.NetworkInterceptorModule
import com.valdano.network.external.rest.interceptors.ChecksumInterceptor

internal interface NetworkInterceptorComponent {
    fun inject(checksumInterceptor: ChecksumInterceptor?)

    companion object {
        // Each call builds a new component, but every component reuses the single module instance.
        fun init(context: Context): NetworkInterceptorComponent {
            return DaggerNetworkInterceptorComponent.builder()
                .networkInterceptorModule(NetworkInterceptorModule.getInstance(context))
                .build()
        }
    }
}
