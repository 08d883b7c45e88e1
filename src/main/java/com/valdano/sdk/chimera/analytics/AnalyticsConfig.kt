package com.valdano.sdk.chimera.analytics

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract

/**
 * Threshold defaults to 0.0 and both source flags default to true; the analytics manager must
 * always be supplied.
 */
class AnalyticsConfig(
    //max percentage of keys which we can add the value to analytics
    val keySizeThreshold: Double = 0.0,
    //whether to add values for keys fetched from cache in analytics
    val sendValuesForKeysFromCache: Boolean = true,
    //whether to add values for keys fetched from server in analytics
    val sendValuesForKeysFromServer: Boolean = true,
    val analyticsManagerContract: AnalyticsManagerContract
)
