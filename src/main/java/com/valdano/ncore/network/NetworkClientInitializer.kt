/*
 * Builds the configuration that the networking library reads, then installs it together with a
 * device id source, a server time offset and crash loggers. init runs initNetworkConfig first. It
 * then gives the device id contract to DeviceIdFetcher, initialises the server time offset with
 * the context, and hands the same FirebaseCrashlytics instance to both CrashlyticsLogger variants.
 */
package com.valdano.ncore.network

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.NetworkCommonConstant
import com.valdano.network.base.ServerTimeOffset
import com.valdano.network.base.pil.utils.CrashlyticsLogger as PilCrashlyticsLogger
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.network.base.utils.DeviceIdContract
import com.valdano.network.base.utils.DeviceIdFetcher
import com.valdano.network.external.injection.module.NetworkInterceptorModule
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.taskmanager.api.TaskManager

/**
 * IMP CLASS TO BE INITIALISED FOR ALL KIND OF NETWORKING
 */
class NetworkClientInitializer constructor(
    private val context: Context,
    private val coreConfig: CoreConfig,
    private val deviceIdGenerator: DeviceIdGenerator
) {

    /**
     * Device ids are generated synchronously, and this throws on the main thread, so any fetch
     * through DeviceIdFetcher must come from a worker thread.
     */
    private val deviceIdContract = object : DeviceIdContract {
        override fun generateDeviceIdSync(): String {
            if (TaskManager.isCalledOnMainThread()) {
                throw IllegalStateException("Device Id Cannot be generated on Main Thread")
            }
            return deviceIdGenerator.getDeviceId()
        }
    }

    private val networkConfig = object : NetworkCommonConstant.Config.INetworkCommonConfig {
        // Both slots hold the same base host, read once when this initializer is constructed.
        private val hosts = Array(2) {
            NetworkPrefConstants.getBaseHost()
        }

        override fun getContext(): Context {
            // Returns the application context rather than the one passed in, so the config does
            // not hold a shorter-lived context.
            return this@NetworkClientInitializer.context.applicationContext
        }

        // Keys 1, 2 and 3 all map to the same array, so every key resolves to an identical host
        // list; a new map is built on each call.
        override fun getBaseHosts(): HashMap<Int, Array<String>> {
            return hashMapOf(
                2 to hosts,
                1 to hosts,
                3 to hosts
            )
        }

        override fun getAuthPrefix(): String? {
            return coreConfig.authPrefix
        }
    }

    fun init() {
        initNetworkConfig()
        DeviceIdFetcher.initialise(deviceIdContract)
        ServerTimeOffset.getInstance().initialize(context)
        CrashlyticsLogger.initialise(FirebaseCrashlytics.getInstance())
        PilCrashlyticsLogger.initialise(FirebaseCrashlytics.getInstance())
    }

    fun initNetworkConfig() {
        NetworkCommonConstant.Config.setUp(networkConfig)
        // Public so the config and security level can be applied again without re-running the
        // other initialisers.
        NetworkInterceptorModule.getInstance(context).providerNetworkConfig().saveSecurityLevel("v4_1")
    }
}
