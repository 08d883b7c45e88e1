/*
 * React Native bridge module, exposed to JavaScript as AnalyticsManager, that forwards analytics
 * calls into the native analytics layer. Its three dependencies come lazily from the Hilt
 * RNAnalyticsEntryPoint on first use. Field-map registration and event logging run on the
 * TaskManager.taskIO coroutine scope. AppsFlyer calls run on the calling thread.
 */
package com.valdano.rn.analytics.bridge

import com.appsflyer.AppsFlyerLib
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.analytics.core.AnalyticsKeysManager
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig
import com.valdano.taskmanager.api.TaskManager

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AnalyticsModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AnalyticsManager"

    /**
     * Resolved on first access, so the Hilt graph must be ready before any bridge method touches
     * it.
     */
    private val analytics: RNAnalytics by lazy {
        EntryPointAccessors.fromApplication(reactContext, RNAnalyticsEntryPoint::class.java).provideAnalytics()
    }

    private val analyticsContract: RNAnalyticsContract by lazy {
        EntryPointAccessors.fromApplication(reactContext, RNAnalyticsEntryPoint::class.java).provideAnalyticsContract()
    }

    internal val rnAnalyticsConfig: RNAnalyticsConfig by lazy {
        EntryPointAccessors.fromApplication(reactContext, RNAnalyticsEntryPoint::class.java).provideRnAnalyticsConfig()
    }

    @ReactMethod
    fun registerFieldMap(fieldMap: ReadableMap, promise: Promise): Job {
        return TaskManager.taskIO.launch {
            try {
                val map = fieldMap.toHashMap()
                AnalyticsKeysManager.addToFieldMap(map, rnAnalyticsConfig)
                promise.resolve(true)
            } catch (ex: Exception) {
                promise.reject(ex)
            }
        }
    }

    /**
     * The constants exported to JavaScript come straight from the contract's bridgeConstantsMap.
     */
    override fun getConstants(): Map<String, Any>? {
        return analyticsContract.bridgeConstantsMap
    }

    @ReactMethod
    fun sendAppsFlyerEvent(eventName: String, map: ReadableMap?) {
        // af_login is forwarded only while isFirstLogin is true. The flag is cleared on the first
        // send, so later logins are dropped.
        if (eventName == "af_login") {
            if (!analyticsContract.isFirstLogin) {
                return
            } else {
                analyticsContract.isFirstLogin = false
            }
        }
        analytics.postAppsFlyerEvent(reactContext, eventName, map?.toHashMap())
    }

    @ReactMethod
    fun setAppsFlyerCustomerId(customerId: String) {
        AppsFlyerLib.getInstance().setCustomerUserId(analyticsContract.userId)
    }

    @ReactMethod
    fun logEvent(
        eventType: String,
        bulk: Boolean,
        app: String,
        id: String,
        groupingKey: String,
        time: String,
        eventData: ReadableMap?
    ) {
        // Runs on the IO scope, and nothing is sent when React analytics is disabled in the
        // contract.
        TaskManager.taskIO.launch {
            if (!analyticsContract.isReactAnalyticsEnabled) {
                return@launch
            }
            val eventMap = createEventMap(eventType, eventData)
            // The event timestamp is the contract's serverTime converted to a string, and the
            // schema version also comes from the contract.
            val eventBuilder =
                EventPayload.Builder(eventType, app, id, groupingKey, analyticsContract.serverTime.toString(), analyticsContract.eventSchemaVersion)
            eventMap?.let(eventBuilder::addMap)
            analyticsContract.addGenericData(eventBuilder)
            // Bulk events go through addToQueueAndPush; the rest are posted one at a time with
            // postEvent.
            if (bulk) {
                analytics.addToQueueAndPush(eventBuilder.build())
            } else {
                analytics.postEvent(eventBuilder.build())
            }
        }
    }

    private fun createEventMap(eventType: String, eventData: ReadableMap?): HashMap<String, Any?>? {
        // A null payload is recorded as a non-fatal Crashlytics exception, and the event is still
        // built without a map.
        if (eventData == null) {
            logToFirebase(eventType)
            return null
        }
        val map: HashMap<String, Any?> = eventData.toHashMap()
        // The contract adds its extra entries to the converted map before the map is merged into
        // the builder.
        analyticsContract.addExtraData(map)
        return map
    }

    private fun logToFirebase(eventType: String) {
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("AnalyticsManager :: EventData is null for the Event $eventType "))
    }
}
