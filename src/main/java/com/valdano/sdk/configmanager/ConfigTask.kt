/*
 * Holds the settings for one config resolution request. Its Builder supplies the defaults: no
 * caching, ONLINE download, zero retries, normal priority and the ANY chimera strategy.
 */
package com.valdano.sdk.configmanager

import com.valdano.network.external.datarequest.PriorityLevel

open class ConfigTask(
    val keys: ArrayList<String>,
    val cachingStrategy: String,
    val downloadStrategy: String,
    val retryCount: Int,
    val priorityLevel: PriorityLevel,
    private val chimeraDownloadStrategy: String
) {
    data class Builder(
        private var keys: ArrayList<String>? = null,
        private var cachingStrategy: String = "NONE",
        private var configDownloadStrategy: String = "ONLINE",
        private var retryCount: Int = 0,
        private var priorityLevel: PriorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL,
        private var chimeraDownloadStrategy: String = "ANY"
    ) {
        fun keys(keys: ArrayList<String>) = apply { this.keys = keys }
        /**
         * keys must be set before build(), either through keys() or the constructor, or !! throws
         * NullPointerException. Apart from the constructor, keys is the only field with a setter.
         */
        fun build() = ConfigTask(
            keys!!,
            cachingStrategy,
            configDownloadStrategy,
            retryCount,
            priorityLevel,
            chimeraDownloadStrategy
        )
    }
}
