/*
 * Decides which API sub-URLs are left out of network metrics, using a JSON string list from
 * CoreConfig.
 */
package com.valdano.ncore.network.service.interceptor.logging

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.ncore.preference.CoreConfig

class NetworkEventSkipHelper(val gson: Gson, val coreConfig: CoreConfig) {

    /**
     * Parsed once on first use; a parse error or null result falls back to defaultList, which is
     * set by then because lazy runs after construction.
     */
    private val skipApiList: List<String> by lazy {
        val listType = object : TypeToken<List<String>>() {}.type
        try {
            gson.fromJson(coreConfig.networkMetricsSkipApis, listType)
        } catch (ex: Exception) {
            null
        } ?: defaultList
    }

    private val defaultList = listOf("apis/dp-ingestion-api/ingestion/v1/bulk")

    fun shouldSkipForUrl(url: String?): Boolean {
        // Needs an exact string match; a null URL is never skipped.
        return url?.let { skipApiList.contains(it) } ?: false
    }
}
