/*
 * Aggregates the whole performance configuration as one JSON-mapped object: four boolean flags
 * plus nested sections, each typed by its own class and read from the key named in its annotation.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

/**
 * Each annotation repeats its property name, so the JSON keys stay fixed even if a property is
 * renamed. Two members are private: shouldSendDeviceModel and dashBatchman. Code outside the class
 * cannot read them directly.
 */
data class DashConfigModel(
    @SerializedName("performanceMonitoringEnabled")
    val performanceMonitoringEnabled: Boolean,
    @SerializedName("gaugeCollectionEnabled")
    val gaugeCollectionEnabled: Boolean,
    @SerializedName("perfEnabledForBeta")
    val perfEnabledForBeta: Boolean,
    @SerializedName("shouldSendDeviceModel")
    private val shouldSendDeviceModel: Boolean,
    @SerializedName("dashInternalConfig")
    val dashInternalConfig: DashInternalConfig,
    @SerializedName("dashConfigGauges")
    val dashConfigGauges: DashConfigGauges,
    @SerializedName("dashConfigSession")
    val dashConfigSession: DashConfigSession,
    @SerializedName("dashConfigTrace")
    val dashConfigTrace: DashConfigTrace,
    @SerializedName("dashConfigNetwork")
    val dashConfigNetwork: DashConfigNetwork,
    @SerializedName("vaultConfig")
    val vaultConfig: DashVaultConfig,
    @SerializedName("dashConfigDB")
    val dashConfigDB: DashConfigDB,
    @SerializedName("frameTime")
    val frameTime: DashFrameTime,
    @SerializedName("rateLimiter")
    val rateLimiter: DashRateLimiter,
    @SerializedName("dashBatchman")
    private val dashBatchman: DashBatchman,
    @SerializedName("maxEventQueueSize")
    val maxEventQueueSize: MaxEventQueueSize,
    @SerializedName("tenantConfig")
    val tenantConfig: DashTenantConfig
)
