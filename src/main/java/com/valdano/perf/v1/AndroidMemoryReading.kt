/*
 * Holds one memory sample: a client timestamp, used app Java heap in KB, string attributes and a
 * set of active flow names, all private and starting at zero or empty. Each setter returns the
 * same instance so calls can be chained, and putAllCustomAttributes sends every entry through
 * putCustomAttribute so all attributes are trimmed alike.
 */
package com.valdano.perf.v1

import com.valdano.perf.logging.DashLogger

data class AndroidMemoryReading(
    private var clientTimeMs: Long = 0L,
    private var usedAppJavaHeapMemoryKb:Int = 0,
    private var customAttributes : MutableMap<String, String> = mutableMapOf(),
    private var activeFlows: MutableSet<String> = mutableSetOf()
) {

    fun putCustomAttribute(key : String, value : String) : AndroidMemoryReading{
        var isAttributeAdded : Boolean = false
        var trimmedKey : String = ""
        var trimmedValue : String = ""
        try {
            // strip leading and trailing control characters and spaces
            trimmedKey = key.trim { it <= ' ' }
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
        // Reached with the flag set only when trimming finished; a key that trims to an earlier
        // one, such as "id " and "id", overwrites that entry.
        if (isAttributeAdded){
            customAttributes[trimmedKey] = trimmedValue
        }
        return this
    }

    fun setClientTimeMs(time : Long) : AndroidMemoryReading {
        clientTimeMs = time
        return this
    }

    fun setUsedAppJavaHeapMemoryKb(memory : Int) : AndroidMemoryReading {
        usedAppJavaHeapMemoryKb = memory
        return this
    }

    fun putAllCustomAttributes(attributes : Map<String,String>) : AndroidMemoryReading {
        for ((key,value) in attributes.entries){
            putCustomAttribute(key,value)
        }
        return this
    }

    fun setActiveFlows(flows : MutableSet<String>) : AndroidMemoryReading {
        // Keeps the caller's set itself, not a copy, so later changes to that set show up in this
        // reading.
        activeFlows = flows
        return this
    }
}
