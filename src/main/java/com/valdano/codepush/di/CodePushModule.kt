/*
 * Registers four app-wide singletons in Hilt's singleton component. The Nirvana dependency
 * resolver is assembled from injected Nirvana providers and the host's CodePushContract. The
 * Nirvana object factory is then built on that resolver plus an OrgApiProvider, while
 * DynamicConfig and PluginObjectFactory stand alone. Because every provider is @Singleton, each
 * object is created once on first request and then shared by all injection sites.
 */
package com.valdano.codepush.di

import android.content.Context

import com.valdano.android.nirvana.v2.NirvanaDependencyResolver
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.models.NirvanaTenant
import com.valdano.cache.PhonePeCache
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.nirvana.NirvanaAnalyticsManager
import com.valdano.codepush.nirvana.NirvanaContract
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider
import com.valdano.codepush.nirvana.NirvanaLanguageConfig
import com.valdano.codepush.react.utils.DynamicConfig
import com.valdano.plugin.framework.PluginObjectFactory
import com.valdano.plugin.framework.utils.AssertUtility
import com.valdano.taskmanager.api.TaskManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CodePushModule {

    /**
     * The contract's NirvanaConfig is read once, when this singleton is first created. TaskManager
     * is passed as the type's object itself, not injected.
     */
    @Singleton
    @Provides
    fun provideNirvanaDependencyResolver(deviceInfoProvider : NirvanaDeviceInfoProvider, analyticsManager: NirvanaAnalyticsManager, languageConfig: NirvanaLanguageConfig, nirvanaContract: NirvanaContract, codePushContract: CodePushContract) : NirvanaDependencyResolver {
        return NirvanaDependencyResolver(
            deviceInfoProvider,
            analyticsManager,
            TaskManager,
            languageConfig, codePushContract.getNirvanaConfig(), nirvanaContract
        )
    }

    @Singleton
    @Provides
    fun provideNirvanaObjectFactory(@ApplicationContext context: Context, nirvanaDependencyResolver: NirvanaDependencyResolver, orgApiProvider: OrgApiProvider) : NirvanaObjectFactory {
        // Uses a fixed tenant identifier string and a NirvanaTenant built inline instead of
        // injected.
        return NirvanaObjectFactory(context, nirvanaDependencyResolver, "PHONEPE", orgApiProvider, NirvanaTenant("","",""))
    }

    @Singleton
    @Provides
    fun provideDynamicConfig(@ApplicationContext context: Context) : DynamicConfig {
        // Binds the application context, not an activity, with the fixed name "PREF_CONFIG".
        return DynamicConfig(context, "PREF_CONFIG")
    }

    @Singleton
    @Provides
    fun providePluginObjectFactory() : PluginObjectFactory {
        // Needs no Hilt inputs; it is built from the cache object and a new AssertUtility.
        return PluginObjectFactory(PhonePeCache, AssertUtility())
    }

}
