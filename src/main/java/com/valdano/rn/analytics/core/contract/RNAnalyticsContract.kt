/*
 * Declares what the analytics core needs from its host: feature flags, queue, batch and circuit
 * limits, user and auth state, the database access object, a shared Gson, and hooks to enrich and
 * display events.
 */
package com.valdano.rn.analytics.core.contract

import com.google.gson.Gson
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.db.dao.AnalyticsDao
import com.valdano.rn.analytics.db.model.AnalyticsEntity

interface RNAnalyticsContract {
    var isFirstLogin: Boolean
    val isEventIngestionAllowed: Boolean
    val isAnalyticsEnabled: Boolean
    val isReactAnalyticsEnabled: Boolean
    /**
     * Raw JSON that SamplingConfigProvider parses into RNAnalyticsSamplingConfig.
     */
    val analyticsSamplingConfig: String?
    val bridgeConstantsMap: HashMap<String, String>
    val eventSchemaVersion: String
    val queueThreshold: Int
    val appTableName: String
    var nextValidCircuitCloseTime: Long
    val circuitBackOff: Long
    val eventBatchSize: Int
    val restrictedKeys: Set<String>
    val defaultNoAuthEventWhitelist: Set<String>
    val gson: Gson
    /**
     * Picks which sampling list AnalyticsEventSampler applies to an event.
     */
    val isAuthorized: Boolean
    val userId: String?
    val analyticsDao: AnalyticsDao
    val subUrl: String
    val serverTime: Long

    fun addGenericData(eventPayload: EventPayload.Builder)
    fun addExtraData(extraData: HashMap<String, Any?>)
    fun logEventToEventBrowser(analyticsEntity: AnalyticsEntity)
}
