package com.valdano.ncore.api.anchor.annotation.configprocessor

import org.json.JSONException

/**
 * Implemented by classes that process the raw config of a key in the callback: [onRawConfigReceived]
 */
interface ConfigProcessorCallback<T_CONTEXT> {
    /**
     * JSONException is declared so that Java callers can catch it as a checked exception.
     */
    @Throws(JSONException::class)
    fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: T_CONTEXT,
        downloadStrategy: String
    ): Boolean
}
