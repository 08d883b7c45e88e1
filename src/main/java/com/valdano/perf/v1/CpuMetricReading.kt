/*
 * Holds one CPU sample: a client timestamp, user, system and total usage values, string attributes
 * and a set of active flow names, all private and starting at zero or empty. Setters return the
 * same instance for chaining, and putAllCustomAttributes routes each entry through
 * putCustomAttribute so bulk and single attributes are trimmed the same way.
 */
package com.valdano.perf.v1

import com.valdano.perf.logging.DashLogger

data class CpuMetricReading (
    private var clientTimeMs: Long = 0L,
    private var userTimeUsage: Double = 0.0,
    private var systemTimeUsage: Double = 0.0,
    private var totalTimeUsage: Double = 0.0,
    private var customAttributes : MutableMap<String, String> = mutableMapOf(),
    private var activeFlows: MutableSet<String> = mutableSetOf()
) {
    fun putCustomAttribute(key : String, value : String) : CpuMetricReading{
        var isAttributeAdded : Boolean = false
        var trimmedKey : String = ""
        var trimmedValue : String = ""
        try {
            // strip leading and trailing control characters and spaces
            trimmedKey = key.trim { it <= ' ' }
            // Any character at or below the space code point counts, so "\tcore 1 " becomes "core
            // 1" while the inner space stays.
            trimmedValue = value.trim { it <= ' ' }
            DashLogger.debug {
                "Setting attribute ${key} to ${value} for memory"
            }
            isAttributeAdded = true
        } catch (e: Exception){
            DashLogger.error {
                "Can not set attribute ${key} to ${value} for memory ${e.message}"
            }
        }
        if (isAttributeAdded){
            // A key of only spaces trims to an empty string and is still stored; a repeated
            // trimmed key replaces the earlier value.
            customAttributes[trimmedKey] = trimmedValue
        }
        return this
    }

    fun setClientTimeMs(time : Long) : CpuMetricReading {
        clientTimeMs = time
        return this
    }

    fun setSystemTimeUsage(usage : Double) : CpuMetricReading {
        systemTimeUsage = usage
        return this
    }

    fun setUserTimeUsage(usage: Double): CpuMetricReading {
        userTimeUsage = usage
        return this
    }

    fun setTotalTimeUsage(usage: Double): CpuMetricReading {
        // Stored as given; nothing in this type derives it from the user and system values.
        totalTimeUsage = usage
        return this
    }

    fun putAllCustomAttributes(attributes : Map<String,String>) : CpuMetricReading {
        for ((key,value) in attributes.entries){
            putCustomAttribute(key,value)
        }
        return this
    }

    fun setActiveFlows(flows : MutableSet<String>) : CpuMetricReading {
        // The passed set is kept by reference, so the caller and this reading share it.
        activeFlows = flows
        return this
    }
}
