/*
 * Declares a singleton-scoped Dagger component whose graph comes from NetworkInterceptorModule;
 * callers build it with init and then pass a ServerTimeOffset to inject.
 */
package com.valdano.network.base.pil.injection.component

import android.content.Context

import com.valdano.network.base.pil.ServerTimeOffset
import com.valdano.network.external.pil.injection.module.NetworkInterceptorModule

import dagger.Component
import javax.inject.Singleton

@Component(
        modules = arrayOf(NetworkInterceptorModule::class))
@Singleton
interface ServerTimeOffsetComponent {

    companion object {
        /**
         * Builds a new component on each call, supplying the module instance returned by
         * getInstance for the given context.
         */
        fun init(context: Context): ServerTimeOffsetComponent {
            return DaggerServerTimeOffsetComponent.builder()
                    .networkInterceptorModule(NetworkInterceptorModule.getInstance(context))
                    .build()
        }
    }

    /**
     * Fills the injectable members of the given ServerTimeOffset from this graph.
     */
    fun inject(serverTimeOffset: ServerTimeOffset)

}
