/*
 * Takes a raw config payload, parses it as JSON and, when it holds a bundleConfig object, saves
 * that object's JSON text into the core config. The core config is obtained through the Hilt entry
 * point.
 */
package com.daltavia.codepush.config

import android.content.Context
import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

class BundleConfigProcessor : ConfigProcessorCallback<Context> {

    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String
    ): Boolean {
        val entryPoint =
            EntryPointAccessors.fromApplication(context, FosEntryPoint::class.java)
        val config = entryPoint.provideCoreConfig()
        // Malformed text makes JSONObject throw JSONException, which is not caught here.
        val rawConfigJson = JSONObject(rawConfig)
        if (rawConfigJson.has("bundleConfig")) {
            config.setBundleConfig(rawConfigJson.getJSONObject("bundleConfig").toString())
        }
        // Returns true whether or not a bundleConfig key was present.
        return true
    }

}
