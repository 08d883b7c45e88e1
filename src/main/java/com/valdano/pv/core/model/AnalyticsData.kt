/*
 * Serializable holder for an optional category string and an optional string-keyed map of values.
 */
package com.valdano.pv.core.model

import java.io.Serializable
import java.util.HashMap

data class AnalyticsData(
    val analyticsCategory: String? = null,
    val analyticsData: HashMap<String, Any>? = null
): Serializable
