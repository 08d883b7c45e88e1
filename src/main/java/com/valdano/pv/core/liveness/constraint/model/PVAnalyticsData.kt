/*
 * Carries an analytics event's type and an optional map of its details.
 */
package com.valdano.pv.core.liveness.constraint.model

import java.io.Serializable
import java.util.HashMap

internal data class PVAnalyticsData(
    val eventType: String,
    val eventData: HashMap<String, Any?>? = null
) : Serializable
