package com.valdano.perf.metrics.gauges

import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import com.valdano.perf.concurrencyUtils.DaemonThreadFactory
import com.valdano.perf.util.DashUtils
import com.valdano.perf.util.StorageUnit
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.AndroidMemoryReading
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Reads the Java heap this app uses, once or every frequency ms, and queues a reading in kilobytes.
 * GaugeCollector drains memoryMetricReadings.
 */
internal class MemoryMetricCollector private constructor() {

    val memoryMetricReadings = ConcurrentLinkedQueue<AndroidMemoryReading>()

    private val runtime = Runtime.getRuntime()
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory())
    }
    private var collectionJob: ScheduledFuture<*>? = null
    private var collectionFrequencyMs: Long = -1L

    @Synchronized
    fun startCollecting(frequencyMs: Long, referenceTime: Timer) {
        if (isInvalidCollectionFrequency(frequencyMs)) return
        if (collectionJob != null) {
            if (collectionFrequencyMs == frequencyMs) return
            stopCollecting()
        }
        collectionFrequencyMs = frequencyMs
        collectionJob = executor.scheduleAtFixedRate(
            { memoryMetricReadings.add(readMemory(referenceTime, emptyMap())) },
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
        executor.schedule({ memoryMetricReadings.add(readMemory(referenceTime, customAttributes)) }, 0, TimeUnit.MILLISECONDS)
    }

    private fun readMemory(referenceTime: Timer, customAttributes: Map<String, String>): AndroidMemoryReading {
        val usedBytes = runtime.totalMemory() - runtime.freeMemory()
        return AndroidMemoryReading()
            .setClientTimeMs(referenceTime.currentTimestampMillis)
            .setUsedAppJavaHeapMemoryKb(DashUtils.saturatedIntCast(StorageUnit.BYTES.toKilobytes(usedBytes)))
            .putAllCustomAttributes(customAttributes)
    }

    companion object : SingletonHolderWithoutArgs<MemoryMetricCollector>(::MemoryMetricCollector) {
        fun isInvalidCollectionFrequency(frequency: Long): Boolean = frequency <= 0
    }
}
