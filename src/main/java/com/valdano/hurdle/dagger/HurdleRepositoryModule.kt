/*
 * Module for the repository component that supplies a HurdleRepository over the bound network
 * processor and a configured Gson.
 */
package com.valdano.hurdle.dagger

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.HurdleResponseTypeAdapter
import com.valdano.hurdle.repository.HurdleRepository
import dagger.Module
import dagger.Provides

@Module
object HurdleRepositoryModule {
    @Provides
    fun provideHurdleRepository(networkRequestProcessor: INetworkRequestProcessor): HurdleRepository {
        return HurdleRepository(networkRequestProcessor)
    }

    /**
     * Unscoped, so each request gets a new Gson; the registered adapter makes Gson use
     * HurdleResponseTypeAdapter whenever BaseHurdleResponse is the target type.
     */
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                BaseHurdleResponse::class.java,
                HurdleResponseTypeAdapter()
            )
            .create()
    }
}
