/*
 * Keeps a serial resolver, an analytics helper, and a nullable outcome and navigation queue;
 * clear() resets both nullable fields to null.
 */
package com.valdano.hurdle.resolver

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper
import com.valdano.hurdle.model.HurdleOutcome
import com.valdano.hurdle.model.NavigateHurdles

class OptionalHurdleResolver constructor(
    private val serialHurdleResolver: SerialHurdleResolver,
    private val analyticsHelper: HurdleAnalyticsHelper
) : HurdleResolver() {

    private val TAG = OptionalHurdleResolver::class.java.simpleName

    private var hurdleOutcome: HurdleOutcome? = null

    private var hurdleQueue: List<NavigateHurdles>? = null

    fun clear() {
        hurdleQueue = null
        hurdleOutcome = null
    }
}
