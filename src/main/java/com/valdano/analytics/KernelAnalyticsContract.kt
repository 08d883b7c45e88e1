package com.valdano.analytics

/**
 * Implemented by the app: sends one analytics event named by key with the entries of map.
 */
interface KernelAnalyticsContract {
    fun logEvent(key: String, map: HashMap<String, Any>)
}
