/*
 * Adds two app-wide bindings to the Hilt singleton graph: a NetworkUtil built from the injected
 * Context and the CRMCore instance.
 */
package com.valdano.rn.crm.di

import android.content.Context
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.crm.api.CRMCore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface RNCrmModule {

    companion object {

        @Provides
        @Singleton
        fun provideNetworkUtil(context: Context): NetworkUtil {
            return NetworkUtil(context)
        }

        @Provides
        @Singleton
        fun provideCrmCore(): CRMCore {
            return CRMCore.getInstance()
        }
    }
}
