package com.valdano.pv.core

import android.content.Context
import com.valdano.network.base.NetworkCommonConstant

internal class NetworkConfiguration {

    companion object {

        /**
         * Each read of baseHosts builds a new map, so a caller's changes to it are not kept.
         */
        fun getNetworkConfiguration(applicationContext: Context): NetworkCommonConstant.Config.INetworkCommonConfig =
            object : NetworkCommonConstant.Config.INetworkCommonConfig {

                // Always returns the context passed to getNetworkConfiguration.
                override val context: Context
                    get() = applicationContext

                // Environment id to its pair of base hosts
                override val baseHosts: HashMap<Int, Array<String>>
                    get() = hashMapOf(
                        1 to arrayOf("api.paysvc.example", "api.paysvc.example"),
                        2 to arrayOf("api-testing.paysvc.example", "api-testing.paysvc.example"),
                        3 to arrayOf("api-preprod.paysvc-pre.example", "api-preprod.paysvc-pre.example")
                    )
            }
    }
}
