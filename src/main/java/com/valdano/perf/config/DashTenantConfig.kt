/*
 * Holds the configured tenant identifiers read from JSON as a set.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashTenantConfig(
    @SerializedName("configuredTenants")
    val configuredTenants: Set<String>
)
