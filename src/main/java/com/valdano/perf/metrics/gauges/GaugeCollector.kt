/*
 * Samples CPU and memory for one session at a time and sends the buffered readings as GaugeMetric
 * batches through PerfLogSyncManager. startCollectingGauges reads the sampling intervals for the
 * process state from DashSharedPref and starts each collector whose interval is valid. It then
 * schedules a repeating flush on one daemon thread at four times the smallest interval.
 * flushAndStopCollectingGauges queues one last flush before stopCollectingGauges halts the
 * collectors and clears the session, and starting a new session while one is active goes through
 * that path first. logGaugeMetadata sends a separate device and process record and needs
 * setApplicationContext to have run.
 */
package com.valdano.perf.metrics.gauges

import android.content.Context
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import com.valdano.perf.DashApplication
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.concurrencyUtils.DaemonThreadFactory
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.SinglePerfSession
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.GaugeMetadata
import com.valdano.perf.v1.GaugeMetric
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the one instance comes from the companion's getInstance.
 */
internal class GaugeCollector private constructor() {

  private val cpuMetricCollector: CPUMetricCollector by lazy {
    CPUMetricCollector.getInstance()
  }

  private val memoryMetricCollector: MemoryMetricCollector by lazy {
    MemoryMetricCollector.getInstance()
  }

  private val perfLogSyncManager: PerfLogSyncManager by lazy {
    PerfLogSyncManager.getInstance()
  }

  /**
   * Stays null until setApplicationContext runs, and logGaugeMetadata returns false while it is
   * null.
   */
  private var gaugeMetadataManager: GaugeMetadataManager? = null
  /**
   * Non-null only while a session is collecting; the start, flush and stop paths all check it
   * first.
   */
  private var sessionId: String? = null
  private var applicationProcessState: ApplicationProcessState =
      ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN
  /**
   * Handle to the repeating flush, kept so stopCollectingGauges can cancel it.
   */
  private var gaugeDataCollectionJob: ScheduledFuture<*>? = null

  /**
   * The repeating flush and the final delayed flush share this single thread, so two flushes never
   * drain the queues at the same time.
   */
  private val gaugeDataCollectionExecutor: ScheduledExecutorService by lazy {
    Executors.newScheduledThreadPool(1, DaemonThreadFactory())
  }

  fun setApplicationContext(context: Context){
    gaugeMetadataManager = GaugeMetadataManager.getInstance(context = context)
  }

  fun startCollectingGauges(
      session: SinglePerfSession,
      applicationProcessState: ApplicationProcessState
  ) {
    // The previous session is flushed and stopped here so its queued readings go out under its own
    // id before the collectors restart.
    if (sessionId != null) {
      flushAndStopCollectingGauges()
    }

    val gaugeCollectionInterval =
        startCollectingGauges(
            appState = applicationProcessState,
            referenceTime = session.creationTime
        )
    // -1 means neither interval was valid; sessionId is then left null, so a later stop or flush
    // does nothing.
    if (gaugeCollectionInterval == -1L) {
      DashLogger.debug { "Invalid gauge collection frequency. Unable to start collecting Gauges." }
      return
    }
    this.sessionId = session.sessionId
    this.applicationProcessState = applicationProcessState
    // Copied into a local so the scheduled task keeps this id after the field is cleared or
    // replaced.
    val sessionIdForScheduledTask = sessionId!!

    try {
      // Flushing every four intervals batches the readings: with a 100 ms interval the first flush
      // runs at 400 ms and later ones every 400 ms, each carrying about four samples from the
      // faster collector.
      gaugeDataCollectionJob = gaugeDataCollectionExecutor.scheduleAtFixedRate(
          { syncFlush(sessionId = sessionIdForScheduledTask, appState = applicationProcessState)},
          /* initialDelay = */ gaugeCollectionInterval * 4,
          /* period = */ gaugeCollectionInterval * 4,
          TimeUnit.MILLISECONDS
      )
    } catch (ex: Throwable) {
      DashLogger.error { "Unable to start collecting Gauges: ${ex.message}" }
      // The process state is passed as a string so the failure event records which state was being
      // started.
      DashInternalEventManager.logGaugeCollectionFailure(
          applicationState = applicationProcessState.toString()
      )
    }
  }

  fun flushAndStopCollectingGauges() {
    if (sessionId == null) {
      return
    }
    // Capture the current session before stopCollectingGauges() clears it
    val sessionIdForScheduledTask = sessionId!!
    val applicationProcessStateForScheduledTask = applicationProcessState

    // This flush runs 20 ms later on the executor, after the repeating job below is cancelled, and
    // it drains whatever is still queued under the captured id and state.
    gaugeDataCollectionExecutor.schedule(
      { syncFlush(sessionId = sessionIdForScheduledTask, appState = applicationProcessStateForScheduledTask) },
      /* delay = */ 20,
      TimeUnit.MILLISECONDS
    )
    DashLogger.debug { "flush and stop" }
    this.stopCollectingGauges()
  }

  fun stopCollectingGauges() {
    DashLogger.debug { "Stopping all gauge collection" }
    if (sessionId == null) {
      return
    }

    cpuMetricCollector.stopCollecting()
    memoryMetricCollector.stopCollecting()
    // Passing false lets a flush that is already running finish draining instead of being
    // interrupted partway.
    gaugeDataCollectionJob?.cancel(/* mayInterruptIfRunning = */ false)
    sessionId = null
    // The state resets to UNKNOWN, so no stale state outlives the session.
    applicationProcessState = ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN
  }

  private fun startCollectingGauges(
      appState: ApplicationProcessState,
      referenceTime : Timer
  ) : Long {
    // Cpu Metrics
    val cpuMetricCollectionFrequency: Long = getCpuGaugeCollectionFrequencyMs(appState)
    // -1 carries the case where CPU collection did not start through to the memory step and the
    // caller.
    var finalCollectionFrequency =
        when (startCollectingCpuMetrics(
            cpuMetricCollectionFrequency = cpuMetricCollectionFrequency,
            referenceTime = referenceTime
        )) {
          true -> cpuMetricCollectionFrequency
          false -> -1L
        }

    // Memory Metrics
    val memoryMetricCollectionFrequency: Long = getMemoryGaugeCollectionFrequencyMs(appState)
    when (startCollectingMemoryMetrics(
        memoryMetricCollectionFrequency = memoryMetricCollectionFrequency,
        referenceTime = referenceTime
    )) {
      // The result is the smaller valid interval: CPU 100 and memory 200 give 100, while an
      // invalid CPU interval and memory 200 give 200.
      true ->
        when (finalCollectionFrequency == -1L) {
          true -> finalCollectionFrequency = memoryMetricCollectionFrequency
          else -> finalCollectionFrequency =
              finalCollectionFrequency.coerceAtMost(memoryMetricCollectionFrequency)
        }

      else -> false
    }

    return finalCollectionFrequency
  }

  private fun syncFlush(sessionId: String, appState: ApplicationProcessState) {
    val gaugeMetric = GaugeMetric()
    // Polling until the queue is empty also picks up readings added while the loop is running.
    while (!cpuMetricCollector.cpuMetricReadings.isEmpty()) {
      gaugeMetric.addCpuMetricReadings(
          poll = cpuMetricCollector.cpuMetricReadings.poll())
    }

    while (!memoryMetricCollector.memoryMetricReadings.isEmpty()) {
      gaugeMetric.addAndroidMemoryReadings(
          poll = memoryMetricCollector.memoryMetricReadings.poll())
    }

    // The id comes from the value captured at scheduling time, because the field may already be
    // null or belong to a newer session.
    gaugeMetric.setSessionId(sessionId)
    perfLogSyncManager.log(
      gaugeMetric = gaugeMetric,
      appState = appState
    )
  }

  private fun startCollectingCpuMetrics(
      cpuMetricCollectionFrequency: Long,
      referenceTime : Timer
  ): Boolean {

    if (cpuMetricCollectionFrequency == -1L) {
      DashLogger.debug { "Invalid Cpu Metrics collection frequency. " +
          "Did not collect Cpu Metrics." }
      return false
    }
    cpuMetricCollector.startCollecting(cpuMetricCollectionFrequency, referenceTime)
    return true
  }

  private fun startCollectingMemoryMetrics(
      memoryMetricCollectionFrequency: Long,
      referenceTime: Timer
  ): Boolean {
    if (memoryMetricCollectionFrequency == -1L) {
      DashLogger.debug { "Invalid Memory Metrics collection frequency. " +
          "Did not collect Memory Metrics." }
      return false
    }
    memoryMetricCollector.startCollecting(memoryMetricCollectionFrequency, referenceTime)
    return true
  }

  private fun getCpuGaugeCollectionFrequencyMs(
      applicationProcessState: ApplicationProcessState
  ): Long {
    // UNKNOWN uses the background setting; any other state yields -1, and the validator below can
    // also turn a configured value into -1.
    val collectionFrequency: Long = when (applicationProcessState) {
      ApplicationProcessState.FOREGROUND ->
        DashSharedPref.cpuCaptureFrequencyForegroundMs

      ApplicationProcessState.BACKGROUND,
      ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN ->
        DashSharedPref.cpuCaptureFrequencyBackgroundMs
      else -> -1
    }
    return when (CPUMetricCollector.isInvalidCollectionFrequency(
        frequency = collectionFrequency
    )) {
      true -> -1L
      else -> collectionFrequency
    }
  }

  private fun getMemoryGaugeCollectionFrequencyMs(
      applicationProcessState: ApplicationProcessState
  ): Long {
    // The mapping is the same as for CPU, but it reads the memory settings and uses the memory
    // collector's validator.
    val collectionFrequency: Long = when (applicationProcessState) {
      ApplicationProcessState.FOREGROUND ->
        DashSharedPref.memoryCaptureFrequencyForegroundMs

      ApplicationProcessState.BACKGROUND,
      ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN ->
        DashSharedPref.memoryCaptureFrequencyBackgroundMs
      else -> -1
    }
    return when (MemoryMetricCollector.isInvalidCollectionFrequency(
        frequency = collectionFrequency
    )) {
      true -> -1L
      else -> collectionFrequency
    }
  }

  /**
   * Nothing here checks sessionId, so the one-off readings are requested whether or not a session
   * is active.
   */
  fun collectGaugeMetricOnce(referenceTime: Timer, customAttributes: Map<String, String>) {
    cpuMetricCollector.collectOnce(referenceTime, customAttributes)
    memoryMetricCollector.collectOnce(referenceTime, customAttributes)
  }

  /**
   * Returns false and logs nothing when setApplicationContext has not supplied a metadata manager.
   */
  fun logGaugeMetadata(sessionId: String, appState: ApplicationProcessState) : Boolean {
    // Fail safe in case of init failure
    if (gaugeMetadataManager == null) {
      return false
    }
    val gaugeMetric = GaugeMetric()
        .withSessionId(id = sessionId)
        .setGaugeMetadata(metadata = getGaugeMetadata())
    perfLogSyncManager.log(gaugeMetric = gaugeMetric, appState = appState)
    return true
  }

  /**
   * Every field is read through gaugeMetadataManager!!, so this relies on the null check in
   * logGaugeMetadata and also on DashApplication.appContext being set.
   */
  private fun getGaugeMetadata() : GaugeMetadata {
    return GaugeMetadata()
        .setProcessName(name = gaugeMetadataManager!!.processName)
        .setDeviceRamSizeKb(ram = gaugeMetadataManager!!.deviceRamSizeKb)
        .setMaxAppJavaHeapMemoryKb(
            heapMemory = gaugeMetadataManager!!.maxAppJavaHeapMemoryKb
        )
        .setMaxEncouragedAppJavaHeapMemoryKb(
            heapMemory = gaugeMetadataManager!!.maxEncouragedAppJavaHeapMemoryKb
        )
        .setCpuClockRateKhz(cpuClockRate = gaugeMetadataManager!!.clockTicksPerSecond)
        .setCpuProcessorCount(processorCount = gaugeMetadataManager!!.processorCount)
        .setRoomDatabaseSizeMb(
            databaseSize = gaugeMetadataManager!!.getTotalDatabaseSizeMb(
                context = DashApplication.appContext!!
            )
        )
  }

  companion object : SingletonHolderWithoutArgs<GaugeCollector>(::GaugeCollector)
}
