/*
 * Factory functions called through the companion as FosModule.provideX(context) that return core
 * services for a Context, since the interface itself declares no members. Gson, CoreConfig,
 * CoreDataBase and PrefUtil all delegate to CoreSingletonModule.getInstance(context).
 */
package com.daltavia.di

import android.content.Context
import com.google.gson.Gson
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator

interface FosModule {

    companion object {

        fun provideGson(context: Context): Gson {
            return CoreSingletonModule.getInstance(context).provideGson()
        }

        fun provideCoreConfig(context: Context): CoreConfig {
            return CoreSingletonModule.getInstance(context).provideCoreConfig()
        }

        fun provideCoreDatabase(context: Context): CoreDataBase {
            return CoreSingletonModule.getInstance(context).provideCoreDataBase()
        }

        /**
         * Comes from DeviceIdGenerator's own getInstance, not from CoreSingletonModule.
         */
        fun provideDeviceIdGenerator(context: Context): DeviceIdGenerator {
            return DeviceIdGenerator.getInstance(context)
        }

        fun providePrefUtil(context: Context): PrefUtil {
            return CoreSingletonModule.getInstance(context).providePrefUtil()
        }

        /**
         * Constructs a new OrgApiProvider on every call instead of looking up a shared instance.
         */
        fun provideOrgApiProvider(context: Context): OrgApiProvider {
            return OrgApiProvider(context)
        }
    }
}
