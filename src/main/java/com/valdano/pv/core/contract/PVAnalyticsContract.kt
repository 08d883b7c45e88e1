/*
 * Declares one analytics hook that takes an event name and a data map.
 */
package com.valdano.pv.core.contract

import java.util.HashMap

interface PVAnalyticsContract {
    fun sendEvent(event: String, eventData: HashMap<String, Any>)
}
