package com.daltavia.location.tracking.injection

import android.content.Context
import com.daltavia.location.tracking.datasource.network.LocationNetworkService
import com.valdano.business.depository.core.location.dao.LocationDao
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.preference.CoreConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The config and the core database are the kernel's own (CoreSingletonModule), so the pings land in
 * the same `location` table that the rest of the app opens.
 */
@Module
class LocationModule(private val context: Context) {

    @Provides
    fun provideContext(): Context = context

    @Provides
    fun provideCoreConfig(): CoreConfig = CoreSingletonModule.getInstance(context).provideCoreConfig()

    @Provides
    fun providesLocationDao(): LocationDao =
        CoreSingletonModule.getInstance(context).provideCoreDataBase().locationDao()

    @Provides
    @Singleton
    fun providesLocationNetworkService(): LocationNetworkService = LocationNetworkService(context)
}
