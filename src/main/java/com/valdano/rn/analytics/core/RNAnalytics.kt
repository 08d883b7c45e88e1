/*
 * Sends analytics events to a repository-backed pipeline, gated by the contract's enable flag and
 * by a per-event-type sampler. Construction registers restricted keys at once, then loads saved
 * preference keys and the toast logger on an IO task. Callers build a payload with
 * newEventBuilder, then post it directly, queue it with a threshold-based push, or flush the queue
 * on demand. AppsFlyer events bypass this pipeline and go straight to that SDK, with send failures
 * recorded in Crashlytics.
 */
package com.valdano.rn.analytics.core

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig
import com.valdano.rn.analytics.core.repository.AnalyticsRepository
import com.valdano.rn.analytics.core.util.AnalyticsEventSampler
import com.valdano.rn.analytics.core.util.ToastLogger
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class RNAnalytics(
    val context: Context,
    private val analyticsContract: RNAnalyticsContract, // analyticsContracts interface
    private val repository: AnalyticsRepository, // required for repository operations
    rnAnalyticsConfig: RNAnalyticsConfig, // config class
    private val eventSampler: AnalyticsEventSampler
) {
    /**
     * Restricted keys are registered on the constructing thread, before the background preference
     * load begins.
     */
    init {
        // init map with restricted keys.
        AnalyticsKeysManager.initRestrictedKeys(analyticsContract.restrictedKeys)

        TaskManager.taskIO.launch {
            // Load pref and update analytics keys
            AnalyticsKeysManager.loadPrefInMap(rnAnalyticsConfig)

            // init ToastLogger
            ToastLogger.init(context)
        }
    }

    /**
     * The builder starts with the contract's table name, server time as a string and schema
     * version, and then the contract adds its generic data, so callers only add event-specific
     * fields.
     */
    fun newEventBuilder(eventType: String): EventPayload.Builder {
        val eventBuilder =
            EventPayload.Builder(
                eventType,
                analyticsContract.appTableName,
                serverTime = analyticsContract.serverTime.toString(),
                eventSchemaVersion = analyticsContract.eventSchemaVersion
            )
        analyticsContract.addGenericData(eventBuilder)

        return eventBuilder
    }


    fun postEvent(eventPayload: EventPayload) {
        // The enable check runs on the caller's thread, so a disabled instance launches no task
        // and stores nothing.
        if (!analyticsContract.isAnalyticsEnabled) return
        TaskManager.taskHT.launch {
            // Events the sampler rejects are dropped before any conversion or storage.
            if (eventSampler.shouldLogEvent(eventPayload.eventType)) {
                // convert event to Entity
                val event = this@RNAnalytics.repository.convertEventToEntity(eventPayload)

                // post event
                this@RNAnalytics.repository.postEvent(event)
            }
        }
    }

    fun addToQueueAndPush(eventPayload: EventPayload) {
        if (!analyticsContract.isAnalyticsEnabled)
            return
        TaskManager.taskHT.launch {
            if (this@RNAnalytics.eventSampler.shouldLogEvent(eventPayload.eventType)) {
                // convert event to Entity
                val event = this@RNAnalytics.repository.convertEventToEntity(eventPayload)

                // add event to queue
                this@RNAnalytics.repository.refillRetryEvent(event)

                // The count is read after the new event is stored, so with a threshold of 50 a
                // push fires at counts 50 and 100, never at 0, and not at all if the count skips
                // past a multiple.
                val size = this@RNAnalytics.analyticsContract.analyticsDao.getEventCount()
                if (size != 0 && size % this@RNAnalytics.analyticsContract.queueThreshold == 0
                ) {
                    // Before the circuit close time, no push happens and the event stays in the
                    // queue for a later push.
                    if (System.currentTimeMillis() >=
                        this@RNAnalytics.analyticsContract.nextValidCircuitCloseTime
                    ) this@RNAnalytics.repository.pushEvents(false, null)
                }
            }

        }
    }

    fun pushQueuedEvents(force: Boolean) {
        if (!analyticsContract.isAnalyticsEnabled)
            return
        // Unlike the other paths, this runs on taskIO and skips the sampler, passing the caller's
        // force flag straight to the repository.
        TaskManager.taskIO.launch {
            repository.pushEvents(force, null)
        }
    }

    /**
     * Not gated by isAnalyticsEnabled, and it uses the context argument rather than the instance
     * field.
     */
    fun postAppsFlyerEvent(context: Context, eventName: String, map: HashMap<String, Any?>?) {
        // Exceptions thrown synchronously by the SDK call are caught and ignored.
        try {
            AppsFlyerLib.getInstance()
                .logEvent(context,
                    eventName,
                    map,
                    object : AppsFlyerRequestListener {
                        override fun onSuccess() {}
                        // Only failures are reported, and each one becomes a Crashlytics non-fatal
                        // carrying the event name, error code and description.
                        override fun onError(errorCode: Int, errorDescription: String) {
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception(
                                    "AppsFlyerEventFailure : Event failed to be sent:\nEvent Name: $eventName" +
                                        "\nError code: $errorCode\nError description: $errorDescription"
                                )
                            )
                        }
                    })
        } catch (e: Exception) {
        }
    }
}
