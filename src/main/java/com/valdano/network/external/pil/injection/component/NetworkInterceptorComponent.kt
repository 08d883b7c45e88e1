/*
 * Builds the Dagger-generated component that injects a ChecksumInterceptor, wiring it to the
 * single NetworkInterceptorModule that the given context yields.
 */
package com.valdano.network.external.pil.injection.component

import android.content.Context

import com.valdano.network.external.pil.injection.module.NetworkInterceptorModule
import com.valdano.network.external.pil.rest.interceptors.ChecksumInterceptor

interface NetworkInterceptorComponent {
    fun inject(checksumInterceptor: ChecksumInterceptor?)

    companion object {
        // Each call builds a new component, but all of them share one module, whose context is
        // fixed by the first call in the process.
        fun init(context: Context): NetworkInterceptorComponent {
            val component = DaggerNetworkInterceptorComponent
                .builder()
                .networkInterceptorModule(
                    NetworkInterceptorModule.getInstance(
                        context
                    )
                )
                .build()
            return component
        }
    }
}
