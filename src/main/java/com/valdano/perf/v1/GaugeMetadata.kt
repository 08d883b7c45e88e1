/*
 * Holds device and process facts that accompany gauge readings: process name, CPU clock rate and
 * core count, RAM size, heap limits in KB and a database size in MB. Three size fields are public
 * vars, the rest private, and each chained setter returns this same instance.
 */
package com.valdano.perf.v1

data class GaugeMetadata(
    private var processName: String? = null,
    private var cpuClockRateKhz: Long = 0L,
    private var cpuProcessorCount: Long = 0L,
    var deviceRamSizeKb: Int = 0,
    var maxAppJavaHeapMemoryKb: Int = 0,
    var maxEncouragedAppJavaHeapMemoryKb: Int = 0,
    private var databaseSizeMb: Long = 0L
) {
    fun hasMaxAppJavaHeapMemoryKb() : Boolean {
        // Zero is the default, so it is read as unset; any other value, negative included, returns
        // true.
        return maxAppJavaHeapMemoryKb != 0
    }

    fun setProcessName(name : String) : GaugeMetadata {
        processName = name
        return this
    }

    fun setDeviceRamSizeKb(ram : Int) : GaugeMetadata {
        deviceRamSizeKb = ram
        return this
    }

    fun setMaxAppJavaHeapMemoryKb(heapMemory : Int) : GaugeMetadata {
        maxAppJavaHeapMemoryKb = heapMemory
        return this
    }

    fun setMaxEncouragedAppJavaHeapMemoryKb(heapMemory : Int) : GaugeMetadata {
        maxEncouragedAppJavaHeapMemoryKb = heapMemory
        return this
    }

    fun setCpuProcessorCount(processorCount : Long) : GaugeMetadata {
        cpuProcessorCount = processorCount
        return this
    }

    fun setCpuClockRateKhz(cpuClockRate : Long) : GaugeMetadata {
        cpuClockRateKhz = cpuClockRate
        return this
    }

    fun setRoomDatabaseSizeMb(databaseSize : Long) : GaugeMetadata {
        // The database size set here is kept in databaseSizeMb.
        databaseSizeMb = databaseSize
        return this
    }
}
