package com.valdano.hurdle.contracts

/**
 *
 *  This interface is to expose Hurdle analytics APIs to the hurdle library
 *
 */
interface IHurdleAnalyticsContract {

    /**
     * @param category: type of the event
     * @param event: event to be tracked
     * @param dimens: dimensions for the event if any
     */
    fun logEvent(category: String, event: String, dimens: HashMap<String, Any>, isSampled: Boolean)
}
