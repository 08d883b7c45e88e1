/*
 * Dagger singleton component built around NetworkBaseModule with a given context; it injects the
 * fields of a NetworkRequestBuilder.
 */
package com.valdano.network.base.injection.component

import android.content.Context
import com.valdano.network.base.injection.module.NetworkBaseModule
import com.valdano.network.base.request.NetworkRequestBuilder
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [(NetworkBaseModule::class)])
interface NetworkBaseComponent {
    companion object {
        /**
         * Each call builds a new component, so singleton scope holds only within the returned
         * instance.
         */
        fun init(context: Context) : NetworkBaseComponent {
            return DaggerNetworkBaseComponent.builder()
                .networkBaseModule(NetworkBaseModule(context))
                .build()
        }
    }
    fun inject(networkRequestBuilder: NetworkRequestBuilder)
}
