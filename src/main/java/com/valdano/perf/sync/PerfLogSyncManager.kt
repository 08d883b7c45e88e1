/*
 * Takes trace, gauge and storage metrics, wraps each in a PerfMetric and hands it to a one-thread
 * executor, where syncLog decides its fate. Until the host contract is initialised, metrics are
 * held in pendingEventsQueue, limited by per-category budgets in cacheMap. After that, a metric
 * passes three gates in order: monitoring enabled, valid, not rate limited. Only then is it
 * forwarded to Dash.dashContract. initialize must run before dispatch, since it sets appContext
 * and queues creation of the rate limiter on the same executor as the log tasks. A single shared
 * instance comes from getInstance.
 */
package com.valdano.perf.sync

import android.content.Context
import android.os.Looper

import com.valdano.perf.Dash
import com.valdano.perf.DashApplication
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.controls.RateLimiter
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.coreInternal.ValidatorUtils
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.DashConstants
import com.valdano.perf.v1.ApplicationProcessState
import com.valdano.perf.v1.GaugeMetric
import com.valdano.perf.v1.NetworkRequestMetric
import com.valdano.perf.v1.PerfMetric
import com.valdano.perf.v1.StorageMetric
import com.valdano.perf.v1.TraceMetric

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PerfLogSyncManager {

  private lateinit var appContext: Context

  private val sessionManager by lazy { SessionManager.instance }

  /**
   * Holds metrics that arrive before the host contract is initialised, with their app state.
   * Entries are only added when isAllowedToCache grants a slot.
   */
  private val pendingEventsQueue = ConcurrentLinkedQueue<EnqueuedPerfEvent>()
  /**
   * Core size 0 with a maximum of 1 and an unbounded queue means at most one worker thread. Tasks
   * run one at a time in submission order. The idle worker ends after 10 seconds and is recreated
   * on the next task.
   */
  private val executorService: ThreadPoolExecutor =
    ThreadPoolExecutor(
      0,
      1,
      10L,
      TimeUnit.SECONDS,
      LinkedBlockingQueue()
    )

  /**
   * The coroutine dispatcher shares executorService, so coroutines from scope are serialised with
   * the log tasks. SupervisorJob keeps one failed launch from cancelling the scope.
   */
  private val context by lazy { SupervisorJob() + executorService.asCoroutineDispatcher() }

  private val scope = CoroutineScope(context)

  /**
   * Remaining cache slots per category, keyed by the strings set in init. Each entry is
   * decremented for every queued metric and never incremented here.
   */
  private val cacheMap: HashMap<String, Int> = hashMapOf()
  private var rateLimiter: RateLimiter? = null

  /**
   * Queue sizes are read once at construction, so later changes to DashSharedPref do not change
   * these budgets.
   */
  init {
    cacheMap["TRACES"] = DashSharedPref.traceQueueSize
    cacheMap["NETWORK_REQUESTS"] = DashSharedPref.networkQueueSize
    cacheMap["GAUGES"] = DashSharedPref.gaugeQueueSize
    cacheMap["DB"] = DashSharedPref.dBQueueSize
  }

  internal fun initialize(appContext: Context) {
    this.appContext = appContext
    // When monitoring is disabled, rateLimiter stays null. This is harmless because
    // isAllowedToDispatch returns at its first check before reaching the limiter.
    if (DashSharedPref.isPerformanceMonitoringEnabled()) {
      syncInit(appContext)
    }
  }

  private fun syncInit(appContext: Context) {
    // Runs on the single executor thread, so the limiter is set before any log task submitted
    // after this call.
    scope.launch {
      rateLimiter = RateLimiter(appContext)
    }
  }

  private fun syncLog(perfMetric: PerfMetric, appState: ApplicationProcessState) {
    DashLogger.debug { "isPerfEnabledAtStart : ${DashApplication.isPerfEnabledAtStart}" }
    try {
      // The log methods always run this on the executor thread, so the main-looper test passes
      // there. If isPerfEnabledAtStart is false, the metric is dropped without a log line.
      if (Looper.myLooper() != Looper.getMainLooper() && DashApplication.isPerfEnabledAtStart) {
        if (!Dash.isHostAppContractInitialised) {
          if (isAllowedToCache(perfMetric)) {
            DashLogger.debug {
              "Host App has not initialized Dash yet, ".plus(getLogcatMsg(perfMetric))
                .plus(" will be queued for to be dispatched later")
            }
            pendingEventsQueue.add(EnqueuedPerfEvent(perfMetric, appState))
          }
          // Returns whether or not the metric was cached, so nothing is dispatched before the host
          // contract exists.
          return
        }

        DashLogger.debug { "checking for dispatch : ${getLogcatMsg(perfMetric)}, app state : $appState" }

        if (isAllowedToDispatch(perfMetric)) {
          dispatchLog(perfMetric, appState)
        }
      }
    } catch (e: Exception) {
      DashInternalEventManager.logExceptionInSync("Exception in PerfLogSync", e.message.toString())
      DashLogger.error { "sync log encountered ${e.message} for ${getLogcatMsg(perfMetric)}" }
    }
  }

  /**
   * The checks run in a fixed order: monitoring setting, then validity, then rate limiter. A
   * metric that fails an earlier check never reaches the limiter.
   */
  private fun isAllowedToDispatch(perfMetric: PerfMetric): Boolean {
    // initial check for performance data setting
    if (!DashSharedPref.isPerformanceMonitoringEnabled()) {
      DashLogger.debug { "Performance collection is not enabled, dropping ${getLogcatMsg(perfMetric)}" }
      return false
    }
    // metric validity check
    if (!ValidatorUtils.isValid(perfMetric, appContext)) {
      DashLogger.debug { "Unable to process PerfMetric ${getLogcatMsg(perfMetric)} due to missing or invalid values" }
      return false
    }

    // rate limiter check
    if (!rateLimiter!!.check(perfMetric)) {
      incrementDropCount(perfMetric)
      if (perfMetric.hasTraceMetric() || perfMetric.hasDBMetric()) {
        DashLogger.debug { "Rate Limited - ${perfMetric.getTraceMetric()!!.logcatMsg()}" }
      } else if (perfMetric.hasNetworkRequestMetric()) {
        DashLogger.debug { "Rate Limited - ${perfMetric.networkRequestMetric!!.logcatMsg()}" }
      }
      return false
    }

    return true
  }

  /**
   * Only trace, network and DB metrics are counted. Gauges and other kinds are not recorded as
   * rate-limit breaches.
   */
  private fun incrementDropCount(metric: PerfMetric) {
    if(metric.hasTraceMetric()){
      sessionManager.perfSession().incrementCountOfRateLimitBreach(DashConstants.CounterNames.TRACE_EVENT_RATE_LIMITED.toString(), 1)
    } else if (metric.hasNetworkRequestMetric()) {
      sessionManager.perfSession().incrementCountOfRateLimitBreach(DashConstants.CounterNames.NETWORK_TRACE_EVENT_RATE_LIMITED.toString(), 1)
    } else if (metric.hasDBMetric()){
      sessionManager.perfSession().incrementCountOfRateLimitBreach(DashConstants.CounterNames.DB_EVENT_RATE_LIMITED.toString(), 1)
    }
  }

  private fun dispatchLog(perfMetric: PerfMetric, appState: ApplicationProcessState) {
    DashLogger.debug { "Logging ${getLogcatMsg(perfMetric)}" }
    Dash.dashContract.onPerfMetricReceived(perfMetric, appState)
  }

  /**
   * Trace is tested before DB, DB before network, and network before gauge. The first kind that
   * both matches and has a slot left is charged one slot. For example, with a trace budget of 2,
   * the first two traces are cached and the third gets false. The exhaustion message leaves out
   * the DB budget.
   */
  private fun isAllowedToCache(perfMetricOrBuilder: PerfMetric): Boolean {
    val availableTracesForCaching = cacheMap["TRACES"]!!
    val availableNetworkRequestsForCaching = cacheMap["NETWORK_REQUESTS"]!!
    val availableGaugesForCaching = cacheMap["GAUGES"]!!
    val availableDBForCaching = cacheMap["DB"]!!

    val isAllowed = when {
      perfMetricOrBuilder.hasTraceMetric() && availableTracesForCaching > 0 -> {
        cacheMap["TRACES"] = availableTracesForCaching - 1
        true
      }
      perfMetricOrBuilder.hasDBMetric() && availableDBForCaching > 0 -> {
        cacheMap["DB"] = availableDBForCaching - 1
        true
      }
      perfMetricOrBuilder.hasNetworkRequestMetric() && availableNetworkRequestsForCaching > 0 -> {
        cacheMap["NETWORK_REQUESTS"] = availableNetworkRequestsForCaching - 1
        true
      }
      perfMetricOrBuilder.hasGaugeMetric() && availableGaugesForCaching > 0 -> {
        cacheMap["GAUGES"] = availableGaugesForCaching - 1
        true
      }
      else -> {
        DashLogger.debug {
          getLogcatMsg(perfMetricOrBuilder).plus(
            " is not allowed to cache. Cache exhausted the limit (" +
              "availableTracesForCaching: $availableTracesForCaching, " +
              "availableNetworkRequestsForCaching: $availableNetworkRequestsForCaching" +
              ", availableGaugesForCaching: $availableGaugesForCaching)."
          )
        }
        false
      }
    }

    return isAllowed
  }

  /**
   * Each overload only builds the PerfMetric and queues syncLog. The caller never blocks and never
   * sees an exception.
   */
  internal fun log(traceMetric: TraceMetric, appState: ApplicationProcessState) {
    executorService.execute { syncLog(PerfMetric().setTraceMetric(traceMetric), appState) }
  }

  internal fun log(gaugeMetric: GaugeMetric, appState: ApplicationProcessState) {
    executorService.execute { syncLog(PerfMetric().setGaugeMetric(gaugeMetric), appState) }
  }

  internal fun log(storageMetric: StorageMetric, appState: ApplicationProcessState) {
    executorService.execute { syncLog(PerfMetric().setStorageMetric(storageMetric), appState) }
  }

  /**
   * Trace and DB metrics both read the trace payload. Any metric matching none of the branches is
   * shown as "log".
   */
  private fun getLogcatMsg(perfMetric: PerfMetric): String =
    if (perfMetric.hasTraceMetric() || perfMetric.hasDBMetric()) {
      perfMetric.getTraceMetric()!!.logcatMsg()
    } else if (perfMetric.hasNetworkRequestMetric()) {
      perfMetric.networkRequestMetric!!.logcatMsg()
    } else if (perfMetric.hasGaugeMetric()) {
      perfMetric.getGaugeMetric()!!.logcatMsg()
    } else {
      "log"
    }

  private fun TraceMetric.logcatMsg(): String {
    // Names beginning with "db" are labelled as DB traces. A null name throws here, and syncLog's
    // catch handles that exception.
    return if (this.name!!.startsWith("db")) "DB trace metric: ".plus(this.name)
      .plus(" (duration: ${this.durationMs}ms)").plus(", ").plus(this.toString())
    else "trace metric: ".plus(this.name).plus(" (duration: ${this.durationMs}ms)").plus(",")
      .plus(
        " "
      ).plus(this.toString())
  }

  /**
   * Lists the request id, status code, the four duration fields in microseconds and both byte
   * counts in one line.
   */
  private fun NetworkRequestMetric.logcatMsg() =
    "network requests (".plus("requestId: $requestId").plus(", httpResponseCode: ")
      .plus(httpResponseCode).plus(", durationMicros: $durationMicros")
      .plus(", requestInitDurationMicros: ")
      .plus(requestInitDurationMicros).plus(", requestProcessingDurationMicros: ")
      .plus(requestProcessingDurationMicros).plus(", responseReadDurationMicros: ")
      .plus(responseReadDurationMicros).plus(", responseByteCount: ").plus(responseByteCount)
      .plus(", requestByteCount: ").toString().plus("${requestByteCount})")

  /**
   * The metadata branch adds the RAM and heap sizes. Both branches report the CPU and memory
   * reading counts.
   */
  private fun GaugeMetric.logcatMsg(): String =
    if (hasGaugeMetadata()) {
      "gauges (hasMetadata: ".plus(hasGaugeMetadata()).plus(", metadata:: deviceRamSizeKb:")
        .plus(gaugeMetadata!!.deviceRamSizeKb).plus(", maxAppJavaHeapMemoryKb:")
        .plus(gaugeMetadata!!.maxAppJavaHeapMemoryKb).plus(", maxEncouragedAppJavaHeapMemoryKb:")
        .plus(gaugeMetadata!!.maxEncouragedAppJavaHeapMemoryKb)
        .plus(", cpuGaugeCount: ").plus(getCpuMetricReadingsCount())
        .plus(", memoryGaugeCount: ").plus(getAndroidMemoryReadingsCount())
        .plus(")").toString()
    } else {
      "gauges (hasMetadata: ".plus(hasGaugeMetadata()).plus(", cpuGaugeCount: ")
        .plus(getCpuMetricReadingsCount())
        .plus(", memoryGaugeCount: ").plus(getAndroidMemoryReadingsCount())
        .plus(")").toString()
    }

  companion object {

    @Volatile
    private var INSTANCE: PerfLogSyncManager? = null
    private val mutex = Mutex()

    /**
     * Double-checked creation. The volatile read skips locking once INSTANCE is set. On the first
     * call, runBlocking blocks the caller until the mutex is held. The second null check inside
     * the lock stops two racing callers from both constructing an instance.
     */
    fun getInstance(): PerfLogSyncManager =
      INSTANCE ?: runBlocking {
        mutex.withLock {
          INSTANCE ?: PerfLogSyncManager().also { INSTANCE = it }
        }
      }
  }
}
