/*
 * Sets up the PV network stack once, from the application context and a header config. initialize
 * first installs the base-host configuration into NetworkCommonConstant, records the environment
 * id and starts ServerTimeOffset. It then gets PVNetworkConfig from the Hilt singleton graph and
 * stores the common headers in it. Next it registers the device id with DeviceIdFetcher. Last, it
 * builds the interceptor pipeline from an injected PVPhonePeInterceptorInitializer. This object is
 * not injected itself, so it reaches those Hilt bindings through the two nested entry points.
 */
package com.valdano.pv.core

import android.content.Context
import com.valdano.network.base.NetworkCommonConstant
import com.valdano.network.base.pil.ServerTimeOffset
import com.valdano.network.base.pil.utils.DeviceIdContract
import com.valdano.network.base.pil.utils.DeviceIdFetcher
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.header.PVHeaderConfig
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

internal object PVInitializations {

    /**
     * applicationContext must come from an app that has a Hilt SingletonComponent, because both
     * EntryPoints.get calls resolve from it.
     */
    fun initialize(applicationContext: Context, commonHeaderConfig: PVHeaderConfig) {
        initializeNetworkConstants(applicationContext)
        PVNetworkConfiguration.initEnvironment(commonHeaderConfig.environment)
        ServerTimeOffset.getInstance().initialize(applicationContext)
        ServerTimeOffset.appContext = applicationContext
        initializeCommonHeaderConfig(applicationContext, commonHeaderConfig)
        val pvInterceptorLibraryInitializerInterface =
            EntryPoints.get(
                applicationContext,
                PVInterceptorLibraryInitializerInterface::class.java,
            )
        pvInterceptorLibraryInitializerInterface.getPVInterceptorLibraryInitializer().initialize()
    }

    private fun initializeNetworkConstants(applicationContext: Context) {
        NetworkCommonConstant.Config.setUp(
            NetworkConfiguration.getNetworkConfiguration(
                applicationContext = applicationContext,
            ),
        )
    }

    private fun initializeCommonHeaderConfig(
        applicationContext: Context,
        commonHeaderConfig: PVHeaderConfig,
    ) {
        EntryPoints.get(
            applicationContext,
            PVNetworkConfigInterface::class.java,
        ).getPVNetworkConfig().saveCommonHeaderConfig(commonHeaderConfig)
        initDeviceId(deviceId = commonHeaderConfig.deviceId)
    }

    private fun initDeviceId(deviceId: String) {
        DeviceIdFetcher.initialise(
            object : DeviceIdContract {
                // Returns the captured deviceId, so the fetcher gets the value from the header
                // config passed to initialize.
                fun getDeviceId(): String {
                    return deviceId
                }
            },
        )
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PVNetworkConfigInterface {
        fun getPVNetworkConfig(): PVNetworkConfig
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PVInterceptorLibraryInitializerInterface {
        fun getPVInterceptorLibraryInitializer(): PVPhonePeInterceptorInitializer
    }
}
