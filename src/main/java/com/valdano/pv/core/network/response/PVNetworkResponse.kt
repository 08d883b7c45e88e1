/*
 * Wraps a raw network result (success flag, status code and body text) and parses the body on
 * demand into a type the caller picks, using Gson.
 */
package com.valdano.pv.core.network.response

import com.google.gson.Gson

data class PVNetworkResponse(
    val isSuccessful: Boolean,
    private val status: Int,
    private val data: String?
) {
    fun <T> getResponse(gson: Gson, classOfT: Class<T>): T? {
        var response: T? = null
        try {
            // Any parse exception is swallowed, so null means either no body or a body that could
            // not be parsed.
            response = gson.fromJson(data, classOfT)
        } catch (_: Exception) {
        }
        return response
    }
}
