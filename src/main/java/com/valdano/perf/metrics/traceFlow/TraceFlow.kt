/*
 * Records one timed user flow and its nested stage traces, then turns them into metrics for
 * PerfLogSyncManager. TraceFlow holds the shared state: start and end times, stage subtraces keyed
 * by stage name, counters, attributes and three lazily built timers. start, stop, stage start and
 * stop, and attribute writes each do a quick enable check on the caller's thread, then launch the
 * real work on DashExecutor.SingleThreadTask.dashTaskScope. A trace counts as started once
 * startTime is set and as stopped once endTime is set. App-state callbacks drive the background
 * timer and can discard the flow when it goes to the background.
 */
package com.valdano.perf.metrics.traceFlow

import androidx.annotation.Keep
import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.coreInternal.AppStateConsumer
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.coreInternal.ValidatorUtils
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.gauges.GaugeCollector
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.DashUtils
import com.valdano.perf.util.ParentFlowContext
import com.valdano.perf.util.PodFlow
import com.valdano.perf.util.PodStage
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.ApplicationProcessState
import java.util.AbstractMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * One instance is a whole flow, or a stage subtrace when createTrace builds it with a parent;
 * stages are logged through this same class.
 */
class TraceFlow (val flow: PodFlow): AppStateConsumer() {
    /**
     * Defaults to flow.name, but createTrace overwrites it; the name is also the key for
     * DashFlowGlobal removal and for the DashUtils network and DB counts.
     */
    var name: String = flow.name
    /**
     * Stays UNINITIALIZED until stopInternal sets FLOW, or sendPreviousStage sets STAGE or
     * WIDGET_STAGE through setMetricType.
     */
    var type: DashConstants.EventType = DashConstants.EventType.UNINITIALIZED

    /**
     * Non-null means started; set inside the start coroutine or directly by createTrace.
     */
    var startTime: Timer? = null
        private set
    /**
     * Non-null means stopped; set by stopInternal, by sendPreviousStage for a stage, or by
     * discardFlow. Once set, metric and attribute writes are refused.
     */
    var endTime: Timer? = null
        private set
    /**
     * stopStage and stopInternal use its name to look the stage up in subtraces.
     */
    internal var lastSequentialStage: PodStage? = null

    /**
     * When false, the first switch to BACKGROUND discards the flow in onUpdateAppState.
     */
    private var flowEnabledForBG: Boolean = false

    private var sendFlowMetricAtEnd: Boolean = true

    /**
     * Set on every BACKGROUND transition and never cleared here; read through isFlowStoppedByBG.
     */
    private var flowStoppedByBG: Boolean = false
    /**
     * Started at flow start, paused when the last open stage is sent, and stopped in stopInternal.
     */
    val stageTimer: Timer by lazy { StageTimerProvider() }
    /**
     * Runs only while the app is in the background: paused at start unless already in the
     * background, then resumed and paused by app-state updates.
     */
    val backgroundStageTimer by lazy { BackgroundStageTimerProvider() }
    val systemStageTotalTimer by lazy { SystemStageTotalTimerFactory() }

    var parent: TraceFlow? = null
    var stage: PodStage? = null
    var activeSystemStageCount: Int = 0
    internal val gaugeManager: GaugeCollector by lazy { GaugeManagerProvider() }


    /**
     * Keyed by stage name; createTrace may replace this with a caller map or a plain
     * LinkedHashMap.
     */
    var subtraces: MutableMap<String, TraceFlow> = ConcurrentHashMap()
        private set
    /**
     * Keyed by the trimmed metric name; new entries are created only through
     * obtainOrCreateCounterByName.
     */
    var counters: MutableMap<String, Counter> = ConcurrentHashMap()
        private set

    /**
     * checkAttribute caps this at 10 keys, but putInterruptionAttribute writes without that check.
     */
    internal var attributes: MutableMap<String, String> = ConcurrentHashMap()

    // frame metrics captured when the trace starts
    internal var frameMetricsAtStart: HashMap<String, Long> = HashMap()
    /**
     * Lets only one stop() caller launch stopInternal at a time.
     */
    private val isStopInProgress = AtomicBoolean(false)

    /**
     * Runs inside the task scope. Failures from validation are caught by the inner try and only
     * logged; other failures reach the outer catch and are reported to DashInternalEventManager.
     */
    internal suspend fun putAttributeInternal(attribute: String, value: String) {
        try {
            if (!hasStarted() || isStopped()) {
                DashLogger.error {
                    "Can not set attributes \"$attribute\" to trace \"$name\" " +
                            "because it has " + if (isStopped()) "stopped." else "not been started."
                }
                return
            }

            var valid = false
            var attributeName = ""
            var attributeValue = ""
            try {
                // The predicate strips any character with a code up to the space, so leading and
                // trailing tabs and newlines go too.
                attributeName = attribute.trim { it <= ' ' }
                attributeValue = value.trim { it <= ' ' }
                checkAttribute(attributeName, attributeValue)
                // The interruption key is handed to TraceFlowUtil instead of being stored here,
                // but only after checkAttribute has passed, so the stopped, limit and validation
                // rules still apply to it.
                if (attributeName == DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name) {
                    TraceFlowUtil.checkInterruptionTypeAndMarkSubtraceInterrupted(this, attributeValue)
                    return
                }
                DashLogger.debug {
                    "Setting attribute \"$attribute\" key and \"$value\" value to trace \"$name\""
                }
                valid = true
            } catch (e: Exception) {
                DashLogger.error {
                    "Can not set attribute \"$attribute\" with  \"$value\" value to trace \"$name\" " + e.message
                }
            }
            // The write sits outside the inner try, so it happens only when every check passed.
            if (valid) {
                attributes[attributeName] = attributeValue
            }
        }catch (e: Exception){
            // localizedMessage can be null; in that case only the local log below records the
            // error.
            e.localizedMessage?.let {
                DashInternalEventManager.logExceptionInTraceFlow(name, "putAttribute", it)
            }
            DashLogger.error {
                "Error occurred while setting attribute " + e.message
            }
        }
    }
    /**
     * Overwrites the counter's count. The checks run in a fixed order (name, started, stopped),
     * and each rejection is logged at debug level only.
     */
    @Keep
    fun putMetric(metricName: String, value: Long) {
        val errorMessage = ValidatorUtils.validateMetricName(metricName)
        if (errorMessage != null) {
            DashLogger.debug {
                "Can not set metric \"$metricName\".Reason: $errorMessage"
            }
            return
        }
        if (!hasStarted()) {
            DashLogger.debug {
                "Cannot set metric \"$metricName\" to trace flow named \"" +
                        "$name\" because it has not been activated."
            }
            return
        }
        if (isStopped()) {
            DashLogger.debug {
                "Cannot set metric \"$metricName\" to trace " +
                        "flow named \"$name\" because it has been stopped."
            }
            return
        }
        // Validation ran on the untrimmed name, but the counter is stored under the trimmed one.
        val counter = obtainOrCreateCounterByName(metricName.trim { it <= ' ' })
        counter.count = value
        DashLogger.debug {
            "Setting attribute \"$metricName\" key and \"$value\" value to trace \"$name\""
        }
    }
    /**
     * Adds to the current count; for example, a count of 3 incremented by 2 becomes 5. A missing
     * counter is created first.
     */
    @Keep
    fun incrementMetric(metricName: String, incrementBy: Long) {
        val errorMessage = ValidatorUtils.validateMetricName(metricName)
        if (errorMessage != null) {
            DashLogger.debug {
                "Can not increment metric \"$metricName\". Reason: $errorMessage"
            }
            return
        }
        if (!hasStarted()) {
            DashLogger.debug {
                "Cannot set metric \"$metricName\" to trace flow named \"$name\" because it has " +
                        "not been activated."
            }
            return
        }
        if (isStopped()) {
            DashLogger.debug {
                "Cannot set metric \"$metricName\" to trace flow named \"$name\" " +
                        "because it has been stopped."
            }
            return
        }
        val counter = obtainOrCreateCounterByName(metricName.trim { it <= ' ' })
        counter.increment(incrementBy)

        DashLogger.debug {
            "Incrementing metric \"$metricName\" to value \"${counter.count}\" of trace \"$name\""
        }
    }

    /**
     * Returns 0 for an unknown metric, so an absent metric and a zero metric look the same. It
     * works whether or not the trace is started.
     */
    @Keep
    fun getLongMetric(metricName: String): Long{
        val cleanMetricName = metricName.trim { it <= ' ' }
        val counter = counters[cleanMetricName]
        return counter?.count ?: 0L
    }

    /**
     * Only the enable flag is checked synchronously. The started, stopped and validity checks run
     * later in the coroutine, so the caller never learns whether the write succeeded.
     */
    fun putAttribute(attribute: String, value: String) {
        if(!DashSharedPref.isPerformanceMonitoringEnabled()){
            DashLogger.debug {
                "Can not set attributes \"$attribute\" with  \"$value\" value to trace \"$name\" as Performance Monitoring is disabled."
            }
            return
        }

        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            putAttributeInternal(attribute, value)
        }
    }

    /**
     * Skips the 10-key limit, validation and the stopped check, and overwrites any earlier value.
     */
    internal fun putInterruptionAttribute(interruptionType: String) {
        DashLogger.debug { "adding interruptionType:$interruptionType in flow $this" }
        attributes[DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name] = interruptionType
    }


    fun putStageAttribute(stageName: String, key: String, value: String) {
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            // The lookup runs inside the coroutine, so the stage must be in subtraces by the time
            // the task runs, not when this is called.
            val stageTrace = subtraces[stageName]
            if (stageTrace == null) {
                DashLogger.error { "Cannot set attribute key $key and value $value to stage trace $stageName as it is not found" }
                return@launch
            }
            stageTrace.putAttributeInternal(key, value)
        }


    }
    /**
     * Throws, and putAttributeInternal catches it. A key that already exists does not count
     * against the limit: with 10 attributes stored, updating one of them passes, but an 11th new
     * key is rejected.
     */
    private fun checkAttribute(key: String, value: String) {
        if (isStopped()) {
            throw IllegalArgumentException("Trace $name has been stopped")
        }
        if (!attributes.containsKey(key) && attributes.size >= 10) {
            throw IllegalArgumentException(
                "Exceeds max limit of number of attributes - 10"
            )
        }
        val errorMessage =
            ValidatorUtils.validateAttribute(AbstractMap.SimpleEntry(key, value))
        if (errorMessage != null) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    fun getAttribute(attribute: String): String? {
        return attributes[attribute]
    }

    /**
     * Ignored for flows not yet started or already stopped. The branch reads
     * AppStateNotifier.appState instead of the newState argument.
     */
    override fun onUpdateAppState(newState: ApplicationProcessState) {
        super.onUpdateAppState(newState)
        DashLogger.debug {
            "Flow with name $name, saw app app state update"
        }
        if (!hasStarted() || isStopped()) {
            return
        }
        when (AppStateNotifier.appState) {
            ApplicationProcessState.BACKGROUND -> {
                backgroundStageTimer.resumeTimer()
                TraceFlowUtil.putBGAttributes(this)
                DashLogger.debug{"$name flow saw a state change to BG"}
                flowStoppedByBG = true
                if(!flowEnabledForBG){
                    DashLogger.debug { "$name is killed since flowEnabledForBG flag was not enabled for it." }
                    // discardFlow sets endTime inside a coroutine, so isStopped turns true only
                    // when that task runs.
                    discardFlow()
                }
                return
            }
            else -> {
                backgroundStageTimer.pauseTimer()
                DashLogger.debug {
                    "$name flow saw a state change to non-bg"
                }
            }
        }
    }

    @Keep
    fun start(flowStartTime: Timer = Clock.time) {
        if(!DashSharedPref.isPerformanceMonitoringEnabled()){
            DashLogger.error { "Performance Monitoring is disabled while starting flow $name." }
            return
        }
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            try {
                if (!TraceFlowUtil.shouldFlowStart(this@TraceFlow)) {
                    return@launch
                }
                DashLogger.debug { "Starting flow where flow is ${this@TraceFlow}" }
                // startTime is set before the timers, and hasStarted becomes true from this point.
                startTime = flowStartTime
                DashFlowGlobal.initializeAtFlowStart(this@TraceFlow)
                stageTimer.startTimer()
                // Moves the timer's start back to flowStartTime so the time spent waiting in the
                // scope is counted.
                stageTimer.setStartTimeForTimer(flowStartTime.time)
                registerForAppState()
                TraceFlowUtil.putCommonAttributesForFlow(this@TraceFlow)
                backgroundStageTimer.startTimer()
                // Starts at the same instant as stageTimer. It is paused right away unless the app
                // is already in the background, so it adds up only background time.
                backgroundStageTimer.setStartTimeForTimer(flowStartTime.time)
                if (getAppState() != ApplicationProcessState.BACKGROUND) {
                    backgroundStageTimer.pauseTimer()
                }
                TraceFlowUtil.validateAndCaptureGauge(
                    this@TraceFlow,
                    "START",
                    DashConstants.EventType.FLOW.name, flowStartTime, flow.tenant
                )
                // Baseline that getFrameMetricValuesForTrace compares against at stop. A failed
                // cast is caught by the catch below.
                frameMetricsAtStart = TraceFlowUtil.getCurrentFrameMetrics(this@TraceFlow, DashConstants.EventType.FLOW, flow.tenant) as HashMap<String, Long>
            } catch (e: Exception){
                e.localizedMessage?.let {
                    DashInternalEventManager.logExceptionInTraceFlow(name, "traceFlowStart", it)
                }
            }
        }
    }


    @Keep
    fun stop() {
        if(!DashSharedPref.isPerformanceMonitoringEnabled()){
            DashLogger.error { "Performance Monitoring is disabled while stopping flow $name." }
            return
        }
        // The flag is cleared as soon as stopInternal returns, and that is right after the launch,
        // so it guards the launch and not the coroutine's work.
        if(!isStopInProgress.getAndSet(true)) {
            // The stop time is taken on the caller's thread before the launch.
            val stopTime = Clock.time
            stopInternal(stopTime)
            isStopInProgress.set(false)
        }
    }

    @Keep
    internal fun stopInternal(endTimeInternalFlow: Timer) {
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            try {
                // Runs before the shouldFlowStopAndBeLogged check, so even a flow that is not
                // logged leaves the global set.
                DashFlowGlobal.removeFlowFromGlobalSet(name)
                stopParentFlowOrStage()
                if (!TraceFlowUtil.shouldFlowStopAndBeLogged(this@TraceFlow)) {
                    return@launch
                }
                unregisterForAppState()
                // Must run before endTime is set, because putMetric refuses writes once the trace
                // is stopped.
                addCountersToTraceFlow()
                // Only a top-level flow closes its open sequential stage here. This must also come
                // before endTime is set, since shouldStageSendMetric rejects stages of a stopped
                // flow.
                if (parent == null && this@TraceFlow.lastSequentialStage != null) {
                    sendPreviousStage(endTimeInternalFlow, this@TraceFlow.lastSequentialStage!!.name)
                }
                if (type == DashConstants.EventType.UNINITIALIZED) {
                    type = DashConstants.EventType.FLOW
                }
                DashLogger.debug { "Stopping flow where flow is ${this@TraceFlow}" }
                stageTimer.stopTimer()
                endTime = endTimeInternalFlow
                // Built after endTime is set, so the metric gets both ends of the trace.
                PerfLogSyncManager.getInstance().log(TraceMetricBuilder(this@TraceFlow).build(), getAppState())

                validateAndCaptureEventsForFlow(endTime!!)
            } catch (e: Exception){
                e.localizedMessage?.let {
                    DashInternalEventManager.logExceptionInTraceFlow(name, "traceFlowStop", it)
                }
            }
        }
    }

    /**
     * Adds the frame-metric deltas from the start baseline, plus the network and DB counts
     * recorded under this flow's name. A null count is skipped rather than stored as zero.
     */
    private suspend fun addCountersToTraceFlow() {
        val frameMetricMap = TraceFlowUtil.getFrameMetricValuesForTrace(frameMetricsAtStart, this@TraceFlow, DashConstants.EventType.FLOW, flow.tenant) as Map<String, Number>
        frameMetricMap.forEach { (key, value) -> putMetric(key, value.toLong()) }

        val networkCount: Long? = DashUtils.getNetworkCount(name)?.toLong()
        if (networkCount != null) putMetric(DashConstants.DashEvents.NETWORK_COUNT.toString(), networkCount)
        val dbCount: Long? = DashUtils.getDBCount(name)?.toLong()
        if (dbCount != null) putMetric(DashConstants.DashEvents.DB_COUNT.toString(), dbCount)
    }

    /**
     * Runs after the flow metric is logged: stage-time check, background stage, system stage
     * total, then the END gauge.
     */
    private suspend fun validateAndCaptureEventsForFlow(endTime: Timer) {
        TraceFlowUtil.verifyTotalStageTime(this@TraceFlow)
        TraceFlowUtil.sendBackgroundStage(this@TraceFlow, attributes)
        TraceFlowUtil.sendSystemStageTotal(this@TraceFlow, attributes)
        TraceFlowUtil.validateAndCaptureGauge(
            this@TraceFlow,
            "END",
            DashConstants.EventType.FLOW.name, endTime, flow.tenant
        )
    }

    fun startStage(stageObj: PodStage) {
        startStageImpl(stageObj, false)
    }

    fun startParallelStage(stageObj: PodStage) {
        startStageImpl(stageObj, true)
    }

    /**
     * The default stageStartTime is taken at call time, before the launch.
     */
    internal fun startStageImpl(stageObj: PodStage, isParallel: Boolean, stageStartTime: Timer = Clock.time) {
        if(!DashSharedPref.isPerformanceMonitoringEnabled()){
            DashLogger.error { "Can not start stage \"${stageObj.name}\" as Performance Monitoring is disabled." }
            return
        }
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
           startStageBlock(stageObj, isParallel, stageStartTime)
        }
    }

    fun stopStage() {
        // Taken first, so the stage's end excludes any delay in the task scope.
        val time = Clock.time
        try {
            // Returns when no sequential stage is open, as well as when monitoring is disabled.
            if(!DashSharedPref.isPerformanceMonitoringEnabled() || lastSequentialStage == null){
                DashLogger.error { "Can not stop stage as Performance Monitoring is disabled." }
                return
            }
            DashExecutor.SingleThreadTask.dashTaskScope.launch {
                sendPreviousStage(time, lastSequentialStage!!.name)
            }
        } catch (e: Exception){
            e.localizedMessage?.let {
                DashInternalEventManager.logExceptionInTraceFlow(name, "traceStageStop", it)
            }
            DashLogger.error {
                "Encountered with error at stage stop" + e.message
            }
        }
    }

    /**
     * Closes the named stage. A rejected stage keeps its place in subtraces and only has its frame
     * baseline cleared. An accepted stage is removed, given its frame metrics, end time and type,
     * logged, and its END gauge captured.
     */
    internal suspend fun sendPreviousStage(endTime: Timer, stageName: String) {
        try {
            val lastStage = subtraces[stageName]
            val shouldStageBeSent = shouldStageSendMetric(lastStage)
            if (!shouldStageBeSent) {
                lastStage?.frameMetricsAtStart = HashMap()
                return
            }
            // Removed before the end-time check, so a stage whose endTime was already set is
            // dropped without being logged.
            subtraces.remove(stageName)
            // shouldStageSendMetric already returned false for a null stage, so in practice this
            // catches a stage that already has an end time.
            if (lastStage == null || lastStage.endTime != null) {
                DashLogger.error { "Stage ${lastStage?.name} end time is already set" }
                return
            }
            val frameMetricMap = TraceFlowUtil.getFrameMetricValuesForTrace(lastStage.frameMetricsAtStart, lastStage, DashConstants.EventType.STAGE, flow.tenant) as Map<String, Number>
            frameMetricMap.forEach { (key, value) -> lastStage.putMetric(key, value.toLong()) }
            lastStage.endTime = endTime
            // Stages under a WIDGET_FLOW parent are typed WIDGET_STAGE; all others are typed
            // STAGE.
            if (type != DashConstants.EventType.WIDGET_FLOW) {
                lastStage.setMetricType(DashConstants.EventType.STAGE)
            } else {
                lastStage.setMetricType(DashConstants.EventType.WIDGET_STAGE)
            }
            // Example with two parallel stages: stopping the first leaves one entry and the timer
            // keeps running; stopping the second empties the map and pauses it.
            if (subtraces.isEmpty()) {
                stageTimer.pauseTimer()
            }
            TraceFlowUtil.validateAndPauseTimer(lastStage, this@TraceFlow)
            DashLogger.debug {
                "Dash Stage Stopped for " + lastStage.name
            }
            PerfLogSyncManager.getInstance().log(TraceMetricBuilder(lastStage).build(), getAppState())
            TraceFlowUtil.validateAndCaptureGauge(lastStage, "END", DashConstants.EventType.STAGE.name, endTime, flow.tenant)
        } catch (e: Exception) {
            e.localizedMessage?.let {
                DashInternalEventManager.logExceptionInTraceFlow(name, "traceStageStop", it)
            }
            DashLogger.error {
                "Encountered with error at stage stop " + e.message
            }
        }
    }

    /**
     * Returns false for a null stage, an empty subtraces map or a stopped flow; otherwise
     * TraceFlowUtil.validationCheckForBGEncounter decides.
     */
    private fun shouldStageSendMetric(lastStage: TraceFlow?): Boolean {
        if (lastStage == null) {
            DashLogger.debug { "stages are empty" }
            return false
        }
        if (subtraces.isEmpty() || isStopped()) {
            DashLogger.error { "no stage found or it is already stopped : " + lastStage.name }
            return false
        }
        return TraceFlowUtil.validationCheckForBGEncounter(this)
    }

    /**
     * Clears the stages and marks the flow stopped without logging any metric, so later metric and
     * attribute writes are refused.
     */
    fun discardFlow() {
        DashExecutor.SingleThreadTask.dashTaskScope.launch {
            try {
                DashLogger.error { "Discarding flow ${this@TraceFlow}" }
                unregisterForAppState()
                subtraces.clear()
                endTime = Clock.time
                DashFlowGlobal.removeFlowFromGlobalSet(name)
            } catch (e: Exception){
                e.localizedMessage?.let {
                    DashInternalEventManager.logExceptionInTraceFlow(name, "discardFlow", it)
                }
                DashLogger.error {
                    "Error encountered while dropping the Flow internally. Error: ${e.message}"
                }
            }
        }
    }

    // Returns the counter with the specified name; creates and adds it if it doesn't already exist.
    private fun obtainOrCreateCounterByName(counterName: String): Counter {
        // Locking the map makes the check-then-put atomic, so two threads asking for the same name
        // get one shared Counter. ConcurrentHashMap alone would not make the pair atomic.
        val map = counters
        return synchronized(map) {
            map[counterName] ?: Counter(counterName).also {
                map[counterName] = it
            }
        }
    }


    /**
     * Runs when the object is garbage collected. A flow still active at that point is counted in
     * the session and reported. Throwable is caught so nothing escapes the finalizer.
     */
    protected fun finalize() {
        DashLogger.debug { "finalising -TF called for $name" }
        try {
            if (isActive()) {
                DashLogger.debug { "Trace $name is started but not stopped when it is destructed!" }
                SessionManager.instance.perfSession().incrementTsnsCount(1)
                DashInternalEventManager.logTraceStartedButNotStopped(name)
            }
        } catch (e: Throwable) {
            DashLogger.error { "Trace $name encountered error in destructor ${e.message}" }
            DashInternalEventManager.logTraceErrorInDestructor(name, e.message.toString())
        }
    }

    fun isStopped(): Boolean = endTime != null

    fun hasStarted(): Boolean = startTime != null

    /**
     * A stop in progress counts as inactive even though the coroutine has not set endTime yet.
     */
    fun isActive(): Boolean = hasStarted() && !isStopped() && !isStopInProgress.get()


    /**
     * Must be called before the app moves to the background; otherwise that transition discards
     * the flow.
     */
    fun enableFlowInBG() {
        flowEnabledForBG = true
    }

     private fun stopParentFlowOrStage() {
    }

    internal fun startStageForParentFlow(parentFlowContext: ParentFlowContext?, flowObject: PodFlow) {
    }


    fun getFeatureParentContext(): ParentFlowContext? {
       return null
    }

    internal val isFlowEnabledInBG: Boolean
        get() = flowEnabledForBG

    internal val isFlowStoppedByBG: Boolean
        get() = flowStoppedByBG

    fun setMetricType(eventType: DashConstants.EventType) {
        this.type = eventType
    }

    companion object{
        /**
         * Built on first use only, and every createDummy call returns the same shared instance.
         */
        private val dummyTraceFlowDelegate  = lazy { DummyTraceFlowProvider() }

        private val dummyTraceFlow: TraceFlow by dummyTraceFlowDelegate

         fun create(flow: PodFlow): TraceFlow {
            return TraceFlow(flow)
        }

         /**
          * Builds a trace directly from its parts. Null maps are replaced with empty ones, and
          * subtraces defaults to a LinkedHashMap rather than a ConcurrentHashMap. It does not
          * register for app state or start any timer, and its times come only from
          * traceFlowTimers.
          */
         fun createTrace(
            parent: TraceFlow?,
            name: String,
            podObjects: DashConstants.PodObjects,
            traceFlowTimers: DashConstants.TraceFlowTimers,
            subtraces: MutableMap<String, TraceFlow>?,
            counters: MutableMap<String, Counter>?,
            attributes: MutableMap<String, String>?,
        ): TraceFlow {
            val traceFlow = TraceFlow(podObjects.flow)
            traceFlow.attributes = attributes ?: ConcurrentHashMap()
            traceFlow.subtraces = subtraces ?: LinkedHashMap()
            traceFlow.counters = counters ?: ConcurrentHashMap()
            traceFlow.parent = parent
            traceFlow.stage = podObjects.stage
            traceFlow.name = name
            traceFlow.startTime = traceFlowTimers.startTime
            traceFlow.endTime = traceFlowTimers.endTime
            return traceFlow
        }

         fun createDummy(): TraceFlow {
            return dummyTraceFlow
        }

    }

}
