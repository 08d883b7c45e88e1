/*
 * Dagger singleton component whose graph comes from NetworkInterceptorModule; it injects the
 * fields of a ServerTimeOffset.
 */
package com.valdano.network.base.injection.component

import android.content.Context
import com.valdano.network.base.ServerTimeOffset
import com.valdano.network.external.injection.module.NetworkInterceptorModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        (NetworkInterceptorModule::class)
    ]
)
interface ServerTimeOffsetComponent {
    companion object {
        fun init(context: Context): ServerTimeOffsetComponent {
            // The module comes from NetworkInterceptorModule.getInstance rather than a
            // constructor, and each call still builds a new component.
            return DaggerServerTimeOffsetComponent.builder()
                .networkInterceptorModule(NetworkInterceptorModule.getInstance(context))
                .build()
        }
    }
    fun inject(serverTimeOffset: ServerTimeOffset)
}
