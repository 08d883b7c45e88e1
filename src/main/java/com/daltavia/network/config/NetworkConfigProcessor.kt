/*
 * Applies a received raw JSON config to the shared CoreConfig obtained from the Hilt entry point,
 * setting only the two network-metrics options that appear in the JSON.
 */
package com.daltavia.network.config

import android.content.Context
import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

class NetworkConfigProcessor : ConfigProcessorCallback<Context> {

    override fun onRawConfigReceived(key: String, rawConfig: String, context: Context, downloadStrategy: String): Boolean {
        // This throws JSONException if rawConfig is not a JSON object.
        val upfConfigRoot = JSONObject(rawConfig)

        // Get CoreConfig from Hilt entry point
        val coreConfigDeps = EntryPointAccessors
            .fromApplication(context, FosEntryPoint::class.java)
            .provideCoreConfig()

        // Parse and map fields to CoreConfig
        if (upfConfigRoot.has("isNetworkMetricsLoggingEnabled")) {
            // getBoolean also accepts the strings "true" and "false", and throws for any other
            // value.
            coreConfigDeps.setIsNetworkMetricsLoggingEnabled(upfConfigRoot.getBoolean("isNetworkMetricsLoggingEnabled"))
        }

        if (upfConfigRoot.has("networkMetricsSkipApis")) {
            coreConfigDeps.setNetworkMetricsSkipApis(upfConfigRoot.getString("networkMetricsSkipApis"))
        }

        // This returns true whichever keys were present, and also when neither was.
        return true
    }
}
