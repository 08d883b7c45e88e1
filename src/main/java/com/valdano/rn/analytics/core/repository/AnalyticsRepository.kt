package com.valdano.rn.analytics.core.repository

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.db.model.AnalyticsEntity
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsRepository(
    private val context: Context,
    private val analyticsContract: RNAnalyticsContract
) {
    companion object {
        /**
         * Wait in milliseconds after each batch response before the flag is cleared.
         */
        private const val BATCH_RETRY_TIME: Long = 1000
        /**
         * Held in the companion, so every repository instance shares one lock and one batch
         * reader.
         */
        private val mutex = Mutex()
    }

    // Set while a batch upload is in flight
    @Volatile
    private var isRunning = false

    private suspend fun postEvent(entity: List<AnalyticsEntity>) {
   	    if (!analyticsContract.isAnalyticsEnabled) {
             isRunning = false
             return
        }

        try {
            val eventPayloadJsonArray = JSONArray()

            entity.forEach { payload ->
                analyticsContract.logEventToEventBrowser(payload)
                val json = analyticsContract.gson.toJson(payload)
                eventPayloadJsonArray.put(JSONObject(json))
            }
            // The upload runs in a separate coroutine, so pushEvents releases the lock before the
            // response arrives. Only isRunning keeps a second batch out meanwhile; the catches
            // below can't see this coroutine's failures, so its own handler clears it.
            TaskManager.taskHT.launch(CoroutineExceptionHandler { _, e ->
                isRunning = false
                FirebaseCrashlytics.getInstance().recordException(e)
            }) {
                val networkRequest = NetworkRequestBuilder(context)
                    .subUrl(analyticsContract.subUrl)
                    .tokenRequired(false)
                    .priority(PriorityLevel.PRIORITY_TYPE_LOW)
                    .rawBody(eventPayloadJsonArray.toString()).build()
                networkRequest.processSync().let { response ->
                    if (isCircuitOpen(response.httpResponseCode)) {
                        analyticsContract.nextValidCircuitCloseTime =
                            System.currentTimeMillis() + analyticsContract.circuitBackOff
                    }
                    processResponse(response, entity)
                }

            }
        } catch (je: JSONException) {
            isRunning = false
            FirebaseCrashlytics.getInstance().recordException(je)
        } catch (e: Exception) {
            isRunning = false
            // The events go back through the DAO so a failed upload does not lose them.
            refillRetryEvents(entity)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private suspend fun refillRetryEvents(entity: List<AnalyticsEntity>) {
        if (!analyticsContract.isAnalyticsEnabled) {
            return
        }

        try {
            analyticsContract.analyticsDao.insertEvents(entity)
        }catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    suspend fun refillRetryEvent(entity: AnalyticsEntity) {
        if (!analyticsContract.isAnalyticsEnabled) {
            return
        }

        try {
            analyticsContract.analyticsDao.insertEvent(entity)
        }catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    suspend fun postEvent(entity: AnalyticsEntity) {
        try {
            analyticsContract.logEventToEventBrowser(entity)
            val json = analyticsContract.gson.toJson(entity)
            val jArray = JSONArray()
            jArray.put(JSONObject(json))
            val networkResponse = NetworkRequestBuilder(context)
                .subUrl(analyticsContract.subUrl)
                .priority(PriorityLevel.PRIORITY_TYPE_LOW)
                .tokenRequired(false)
                .rawBody(jArray.toString()).build().processSync()

            // Check whether this has been accepted or not
            if (networkResponse.isSuccess) {
                // Check circuit status and update time to avoid trying NW in this interval
                if(isCircuitOpen(networkResponse.httpResponseCode)) {
                    analyticsContract.nextValidCircuitCloseTime = System.currentTimeMillis() + analyticsContract.circuitBackOff
                }

                // Push saved events in DB for success case only
                if(System.currentTimeMillis() >= analyticsContract.nextValidCircuitCloseTime) {
                    // Draining stored events runs separately so this call returns without waiting
                    // for the batch loop.
                    TaskManager.taskHT.launch {
                        pushEvents(false, null)
                    }
                }

            } else {
                // Refill payloads in DB in case of failure cases
                refillRetryEvent(entity)
            }

        } catch (je: JSONException) {
            // A payload that cannot be serialized is dropped
        } catch (e: Exception) {
            refillRetryEvent(entity)
        }
    }

    fun convertEventToEntity(eventPayload: EventPayload): AnalyticsEntity {
        return AnalyticsEntity(
            eventPayload.id,
            eventPayload.app,
            eventPayload.eventType,
            eventPayload.eventSchemaVersion,
            eventPayload.time,
            eventPayload.groupingKey,
            eventPayload.data
        )
    }

    // Pushes stored events in batches, skipping a batch led by the given grouping key
    suspend fun pushEvents(force: Boolean, lastId: String?) {
        // Nothing is read from the database during the back-off window or when ingestion is off.
        if(System.currentTimeMillis() < analyticsContract.nextValidCircuitCloseTime || !analyticsContract.isEventIngestionAllowed) {
            return
        }

        try {
            mutex.lock()
            try {
                // Fetch one batch of stored events
                val allEvents = analyticsContract.analyticsDao
                    .getEvents(analyticsContract.eventBatchSize)

                // Push only when at least 5 events are pending or the push is forced
                if (allEvents.isNotEmpty() && (allEvents.size >= 5 || force)) {
                    // Perform operation iff current key is different from processed key
                    if (allEvents[0].groupingKey != lastId && !isRunning) {
                        // Set while the lock is held, so two pushEvents calls cannot both start a
                        // batch. Every path out of the upload must clear it again.
                        isRunning = true
                        postEvent(allEvents)
                    }
                }
            } catch (e: Exception) {
                // Ignored; the lock is released below
            }
        } catch (e: Exception) {
            // Ignored; the lock is released below
        } finally {
            releaseLock()
        }
    }

    private fun getIds(eventPayload: List<AnalyticsEntity>): List<String> {
        return eventPayload.map { payload -> payload.id }
    }

    private suspend fun processResponse(response: NetworkResponse, entity: List<AnalyticsEntity>) {

        try {
            if (response.isSuccess) {
                // Read before the delete, so this key usually belongs to the batch just sent. The
                // next pushEvents then skips a batch still led by it.
                val getTopEvent = analyticsContract.analyticsDao.getEvents(1)

                // Success scenario so can delete these events from pending list
                analyticsContract.analyticsDao.deleteEvents(getIds(entity));
                if (getTopEvent.isEmpty()) {
                    isRunning = false
                    return
                }
                val groupingKey = getTopEvent[0].groupingKey

                // While the circuit is open, no follow-up push is scheduled.
                if (System.currentTimeMillis() < analyticsContract.nextValidCircuitCloseTime) {
                    isRunning = false
                    return
                }
                //Wait for a second before attempting next event to push.
                delay(BATCH_RETRY_TIME)
                // Cleared only after the delay, so the recursive pushEvents call is allowed to
                // start the next batch.
                isRunning = false
                pushEvents(false, groupingKey)
            } else {
                // Failure case so wait for 1 sec before retrying
                delay(BATCH_RETRY_TIME)
                isRunning = false
            }
        } catch (e: Exception) {
            isRunning = false
        }
    }

    private fun releaseLock() {
        kotlin.runCatching {
            // Checked first because unlocking a mutex that is not locked throws. runCatching also
            // absorbs any other unlock error.
            if (mutex.isLocked) {
                mutex.unlock()
            }
        }
    }

    private fun isCircuitOpen(resCode: Int): Boolean {
        // HTTP 429 is the only code treated as throttling.
        return (resCode == 429)
    }

}
