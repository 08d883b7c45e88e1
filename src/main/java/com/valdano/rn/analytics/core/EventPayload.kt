package com.valdano.rn.analytics.core

import com.valdano.rn.analytics.core.util.type
import com.valdano.rn.analytics.core.util.ToastLogger
import java.util.UUID

/**
 * Instances are created only through Builder.
 */
class EventPayload private constructor(
    val app: String,
    val eventType: String,
    val id: String,
    val eventSchemaVersion: String,
    val time: String,
    val groupingKey: String,
    val data: Map<String, Any?>
) {

    class Builder (
        private val eventType: String,
        private val app: String,
        private val id: String = UUID.randomUUID().toString(),
        private val groupingKey: String = UUID.randomUUID().toString(),
        private val serverTime: String,
        private val eventSchemaVersion: String
    ) {

        private val data = hashMapOf<String, Any?>()


        /**
         * Adds a single field to the event data.
         */
        fun safeAddField(key: String, value: Any?) {
            // Unlike addMap, this applies no restricted-key or type check.
            if (AnalyticsKeysManager.nativeKeyRegistrationDone){}
            data[key] = value
        }

        /**
         * Adds all values from a map. If map is null, nothing is added.
         *
         * Also, verifies the restricted keys and datatype schema collisions.
         */
        fun addMap(map: Map<String, Any?>?): Builder = apply {
            if(map == null) return@apply

            val errorList = mutableListOf<String>()  // List to keep track of keys that are restricted
            val typeErrorList = mutableListOf<String>()  // List to keep track of key where there is type collision

            map.forEach {
                if (AnalyticsKeysManager.restrictedKeySet.contains(it.key)) {
                    ToastLogger.logMessage("Event: $eventType, Key: ${it.key}, " +  "attempt to override restricted key")
                    errorList.add(it.key)
                }
                if(checkCollision(it)){
                    ToastLogger.logMessage("Event: $eventType, Key: ${it.key} " + "already paired with a different datatype")
                    typeErrorList.add(it.key)
                }
            }

            // Flags go into the payload as comma-joined lists of the offending keys.
            if (errorList.isNotEmpty()) {
                data["restrictedKeys"] = errorList.joinToString(", ")
            }

            if (typeErrorList.isNotEmpty()) {
                data["datatypeError"] = typeErrorList.joinToString(", ")
            }

            // Offending keys are still added. Because this runs after the flags are set, an
            // incoming "restrictedKeys" or "datatypeError" key replaces the flag.
            data.putAll(map)
        }

        /**
         * Returns an EventPayload built from the collected values
         */
        fun build(): EventPayload {
            return EventPayload(
                app,
                eventType,
                id,
                eventSchemaVersion,
                serverTime,
                groupingKey,
                data
            )
        }

        private fun checkCollision(entry : Map.Entry<String, Any?>) : Boolean {
            // Null values and keys not yet registered never count as collisions.
            if(entry.value == null)
                return false
            return AnalyticsKeysManager.fieldTypeMap.containsKey(entry.key) && (entry.value?.type != AnalyticsKeysManager.fieldTypeMap[entry.key])
        }

    }




}
