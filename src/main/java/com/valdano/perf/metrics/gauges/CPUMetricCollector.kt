package com.valdano.perf.metrics.gauges

import android.os.Process
import android.system.Os
import android.system.OsConstants
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import com.valdano.perf.concurrencyUtils.DaemonThreadFactory
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.CpuMetricReading
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Reads this process's CPU time from /proc/[pid]/stat, once or every frequency ms, and queues a
 * reading of the user, system and total CPU time used (in microseconds) since the reference time.
 * GaugeCollector drains cpuMetricReadings.
 */
internal class CPUMetricCollector private constructor() {

    val cpuMetricReadings = ConcurrentLinkedQueue<CpuMetricReading>()

    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory())
    }
    private var collectionJob: ScheduledFuture<*>? = null
    private var collectionFrequencyMs: Long = -1L
    private val statFile = "/proc/${Process.myPid()}/stat"
    private val clockTicksPerSecond: Long by lazy {
        runCatching { Os.sysconf(OsConstants._SC_CLK_TCK) }.getOrDefault(100L).takeIf { it > 0 } ?: 100L
    }

    @Synchronized
    fun startCollecting(frequencyMs: Long, referenceTime: Timer) {
        if (isInvalidCollectionFrequency(frequencyMs)) return
        if (collectionJob != null) {
            // Already collecting at this rate: nothing to change
            if (collectionFrequencyMs == frequencyMs) return
            stopCollecting()
        }
        collectionFrequencyMs = frequencyMs
        collectionJob = executor.scheduleAtFixedRate(
            { readCpu(referenceTime, emptyMap())?.let { cpuMetricReadings.add(it) } },
            0, frequencyMs, TimeUnit.MILLISECONDS
        )
    }

    @Synchronized
    fun stopCollecting() {
        collectionJob?.cancel(false)
        collectionJob = null
        collectionFrequencyMs = -1L
    }

    fun collectOnce(referenceTime: Timer, customAttributes: Map<String, String>) {
        executor.schedule({ readCpu(referenceTime, customAttributes)?.let { cpuMetricReadings.add(it) } }, 0, TimeUnit.MILLISECONDS)
    }

    private fun readCpu(referenceTime: Timer, customAttributes: Map<String, String>): CpuMetricReading? {
        return try {
            // Fields after the command name: utime is the 14th and stime the 15th of the whole line
            val fields = File(statFile).readText().substringAfterLast(')').trim().split(" ")
            val userMicros = ticksToMicros(fields[11].toLong()).toDouble()
            val systemMicros = ticksToMicros(fields[12].toLong()).toDouble()
            CpuMetricReading()
                .setClientTimeMs(referenceTime.currentTimestampMillis)
                .setUserTimeUsage(userMicros)
                .setSystemTimeUsage(systemMicros)
                .setTotalTimeUsage(userMicros + systemMicros)
                .putAllCustomAttributes(customAttributes)
        } catch (e: Exception) {
            DashLogger.error { "Unable to read CPU time from $statFile: ${e.message}" }
            null
        }
    }

    private fun ticksToMicros(ticks: Long): Long = TimeUnit.SECONDS.toMicros(ticks) / clockTicksPerSecond

    companion object : SingletonHolderWithoutArgs<CPUMetricCollector>(::CPUMetricCollector) {
        /**
         * A frequency of zero or less can't be scheduled.
         */
        fun isInvalidCollectionFrequency(frequency: Long): Boolean = frequency <= 0
    }
}
