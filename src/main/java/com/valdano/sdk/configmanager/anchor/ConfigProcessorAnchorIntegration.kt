package com.valdano.sdk.configmanager.anchor

import android.content.Context
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.sdk.configmanager.exception.NoAnchorRegisteredException
import com.valdano.sdk.configmanager.models.ConfigUseCaseResponse
import org.json.JSONException

/**
 * Hands each fetched key's raw config to the config processor anchors registered for that key and
 * to the global ones, which receive every key.
 */
class ConfigProcessorAnchorIntegration(private val coreManifest: CoreManifest) {

    /**
     * A key goes to the success map only when every anchor it reached accepted its config; keys in
     * failedKeys stay failed.
     */
    @Throws(NoAnchorRegisteredException::class, JSONException::class)
    fun notifyAnchorsForKeys(
        keyResponses: HashMap<String, String>,
        failedKeys: ArrayList<String>,
        context: Context,
        downloadStrategy: String
    ): ConfigUseCaseResponse {
        val successResponse = HashMap<String, String>()
        val failureResponse = ArrayList(failedKeys)
        val globalAnchors = resolveAnchors(GLOBAL_ANCHOR_CONFIG_KEY)
        for ((key, rawConfig) in keyResponses) {
            val anchors = resolveAnchors(key) + globalAnchors
            if (anchors.isEmpty()) {
                throw NoAnchorRegisteredException(key)
            }
            var accepted = true
            for (anchor in anchors) {
                if (!anchor.onRawConfigReceived(key, rawConfig, context, downloadStrategy)) {
                    accepted = false
                }
            }
            if (accepted) {
                successResponse[key] = rawConfig
            } else {
                failureResponse.add(key)
            }
        }
        return ConfigUseCaseResponse(successResponse, failureResponse)
    }

    private fun resolveAnchors(configKey: String): List<ConfigProcessorCallback<Context>> =
        coreManifest.resolveConfigProcessorAnchor(ConfigProcessorConstraint().apply {
            this.configKey = configKey
        })

    companion object {
        const val GLOBAL_ANCHOR_CONFIG_KEY = "config_processor_global_anchor_constraint"
    }
}
