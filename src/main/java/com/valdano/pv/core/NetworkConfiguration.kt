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

                // No prefix of its own: the Authorization header keeps the default one.
                override fun getAuthPrefix(): String? = null

                // Always returns the context passed to getNetworkConfiguration.
                override fun getContext(): Context
                    = applicationContext

                // Environment id to its pair of base hosts
                override fun getBaseHosts(): HashMap<Int, Array<String>>
                    = hashMapOf(
                        1 to arrayOf("api.paysvc.example", "api.paysvc.example"),
                        2 to arrayOf("api-testing.paysvc.example", "api-testing.paysvc.example"),
                        3 to arrayOf("api-preprod.paysvc-pre.example", "api-preprod.paysvc-pre.example")
                    )
            }
    }
}
