/*
 * Decides whether trace flows and their stages may start or stop, and keeps their bookkeeping in
 * step. Each predicate runs its checks in a fixed order and logs an error for the first one that
 * fails: app context, name validity, lifecycle timestamps, then per-tenant configuration. Other
 * helpers write interruption attributes onto a flow and each of its subtraces, send synthetic
 * background and system-stage-total metrics to PerfLogSyncManager, capture gauges, and compute
 * frame-count deltas between a start snapshot and a later UiFrameCollector reading. The object
 * holds no fields; all state lives on the TraceFlow passed in, including the
 * activeSystemStageCount shared by the resume and pause helpers.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.DashApplication
import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.config.TenantConfigHelper
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.coreInternal.ValidatorUtils
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.frame.UiFrameCollector
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.PodStage
import com.valdano.perf.util.Timer
import com.valdano.perf.v1.TraceMetric

object TraceFlowUtil {
    /**
     * A flow counts as started once startTime is set, so any call after a successful start is
     * refused. The name is validated before tenant configuration is consulted.
     */
    fun shouldFlowStart(traceFlow: TraceFlow): Boolean {


        if (DashApplication.appContext == null) {
            DashLogger.error { "Dash Application Context is null" }
            return false
        }

        val message = ValidatorUtils.validateTraceName(traceFlow.name)
        if (message != null) {
            DashLogger.error {
                "Cannot start trace ${traceFlow.name}. Trace name is invalid. $message"
            }
            return false
        }


        if ((traceFlow.startTime != null)) {
            DashLogger.error {
                "Trace ${traceFlow.name} has already started, should not start again!"
            }
            return false
        }


        // When the flow's tenant has no stored configuration, the flow's own isEnabled default
        // decides alone. Otherwise TenantConfigHelper decides and receives that default as its
        // fallback input.
        if (!DashSharedPref.configuredTenants.contains(traceFlow.flow.tenant)) {
            if (!traceFlow.flow.isEnabled) {
                DashLogger.error {
                    "Trace ${traceFlow.name} is not configured and disabled !"
                }
                return false
            } else {
                DashLogger.debug { "Trace ${traceFlow.name} is not configured and enabled by default!" }
            }
        } else {
            if (!TenantConfigHelper.isFlowEnabled(
                    traceFlow.flow.tenant,
                    traceFlow.name,
                    traceFlow.flow.isEnabled
                )
            ) {
                DashLogger.error {
                    "Trace ${traceFlow.name} is not enabled, it won't be captured!"
                }
                return false
            }
        }
        return true
    }

    /**
     * Mirror of shouldFlowStart for the stop path. The flow must have started, must not have
     * stopped, must pass the background rule and must have a non-empty name. Any failure means
     * nothing is logged to the server for this stop.
     */
    fun shouldFlowStopAndBeLogged(flow: TraceFlow): Boolean {
        if (DashApplication.appContext == null) {
            DashLogger.error { "Dash Application Context is null" }
            return false
        }

        if (!flow.hasStarted()) {
            DashLogger.error {
                "Trace ${flow.name} has not been started so unable to stop!"
            }
            return false
        }

        if (flow.isStopped()) {
            DashLogger.error {
                "Trace ${flow.name} has already stopped, should  not stop again!"
            }
            return false
        }

        if(!validationCheckForBGEncounter(flow)){
            DashLogger.error {
                "Trace ${flow.name} is not enabled for BG , but got encountered BG!"
            }
            return false
        }

        if (flow.name.isNullOrEmpty()) {
            DashLogger.error { "Trace name is empty, no log is sent to server" }
            return false
        }
        return true
    }

    /**
     * Fails only when the flow was stopped by going to background and is not enabled for
     * background. Every other combination of the two flags passes. sendBackgroundStage also relies
     * on this check.
     */
    fun validationCheckForBGEncounter(flow: TraceFlow) : Boolean{
        if (flow.isFlowStoppedByBG && !flow.isFlowEnabledInBG) {
            DashLogger.error {
                "Flow went in BG and not enabled for BG"
            }
            return false
        }
        return true
    }

    /**
     * The parent flow must be running, which means started and not stopped. That is checked before
     * the per-stage duplicate and configuration rules.
     */
    fun shouldStageStart(
        stageObj: PodStage,
        traceFlow: TraceFlow,
        isParallel: Boolean,
        tenantName: String,
    ): Boolean {
        val name = stageObj.name;


        if (traceFlow.isStopped()) {
            DashLogger.error {
                "Not starting stage $name since parent flow ${traceFlow.name} has already been stopped"
            }
            return false
        }


        if (!traceFlow.hasStarted()) {
            DashLogger.error {
                "Not starting stage $name since parent flow ${traceFlow.name} has not started"
            }
            return false
        }


        // Subtraces are keyed by stage name. A same-named entry whose endTime is still null blocks
        // a restart, so one stage name cannot run twice at once. A stage that has ended may start
        // again.
        val flow = traceFlow.subtraces[name]

        if ((flow != null) && flow.name == name && flow.endTime == null) {
            DashLogger.error {
                "$name has started again without stopping"
            }
            return false
        }


        // The configured-tenant lookup uses the flow's tenant, but the stage lookup below uses the
        // tenantName parameter.
        if (!DashSharedPref.configuredTenants.contains(traceFlow.flow.tenant)) {
            if (!stageObj.isEnabled) {
                DashLogger.error {
                    "Trace ${traceFlow.name} is not configured and stage ${stageObj?.name} is disabled so not starting "
                }
                return false
            } else {
                DashLogger.debug {
                    "Trace ${traceFlow.name} is not configured and stage ${stageObj?.name} enabled by default!"
                }
            }

        } else {
            // For a configured tenant, a stage that tenant config disables is refused only when
            // the flow already has subtraces and isParallel is true. In every other case it still
            // returns true.
            if (!(TenantConfigHelper.isStageEnabled(
                    tenantName,
                    stageObj.name,
                    stageObj.isEnabled
                ))
            ) {
                if (!traceFlow.subtraces.isEmpty()) {
                    if (isParallel) {
                        DashLogger.error {
                            "Not starting stage ${stageObj.name} since it is disabled and there is at least 1 active stage"
                        }
                        return false
                    }

                }
            }
        }
        return true
    }

    /**
     * Merges the new type with the existing IS_FLOW_INTERRUPTED value. Existing BG plus new
     * FG_EXTERNAL gives MULTIPLE. An absent value, NONE or the same type yields the new type
     * unchanged. The result is written to the flow and every current subtrace.
     */
    fun checkInterruptionTypeAndMarkSubtraceInterrupted(
        traceFlow: TraceFlow,
        interruptionType: String
    ) {
        val attribute =
            traceFlow.getAttribute(DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name)
        val interruption: String
        if (attribute != null && attribute != interruptionType && attribute != DashConstants.InterruptionTypes.NONE.name) {
            interruption = DashConstants.InterruptionTypes.MULTIPLE.name
        } else {
            interruption = interruptionType
        }
        DashLogger.debug {
            "Setting attribute to  ${traceFlow.name} , Interruption Type applying ${interruptionType}"
        }
        traceFlow.putInterruptionAttribute(interruption)
        for (stagetrace in traceFlow.subtraces) {
            val stageFlow = stagetrace.value
            stageFlow.putInterruptionAttribute(interruption)
        }
    }

    fun sendBackgroundStage(traceFlow: TraceFlow, attributes: Map<String, String>) {
        // Stopping first makes the duration read below final.
        traceFlow.backgroundStageTimer.stopTimer()
        // Emits only for a started flow that passes the background rule and has spent more than 10
        // ms in background. A duration of exactly 10 ms is dropped.
        if ((traceFlow.startTime != null && validationCheckForBGEncounter(traceFlow)) && traceFlow.backgroundStageTimer.getActiveTimeDurationMS() > 10) {
            DashLogger.debug { "Sending Background stage for ${traceFlow.name}" }
            val stageName = "BackgroundStage_" + traceFlow.name
            // The metric's start time is the flow's start, not the moment background began. Its
            // duration is the timer's accumulated active time, and its name is the flow name
            // prefixed with BackgroundStage_.
            val backgroundTrace = traceFlow.startTime!!.let {
                TraceMetric()
                    .setClientStartTimeMs(it.millis)
                    .setName(stageName)
                    .setDurationMs(traceFlow.backgroundStageTimer.getActiveTimeDurationMS())
                    .setMetricType(DashConstants.EventType.STAGE)
                    .setFlow(traceFlow.flow).putAllCustomAttributes(attributes)
            }
            PerfLogSyncManager.getInstance()
                .log(backgroundTrace, AppStateNotifier.appState);
        }

    }

    /**
     * Same pattern as sendBackgroundStage for time spent under system stages, with the same
     * strictly-greater-than-10-ms threshold. The stage name is fixed, so the flow identity travels
     * only through setFlow.
     */
    fun sendSystemStageTotal(traceFlow: TraceFlow, attributes: Map<String, String>) {
        traceFlow.systemStageTotalTimer.stopTimer()
        if (traceFlow.systemStageTotalTimer.getActiveTimeDurationMS() > 10) {
            DashLogger.debug { "Sending System Stage Total for ${traceFlow.name} with duration ${traceFlow.systemStageTotalTimer.getActiveTimeDurationMS()}" }
            val stageName = "SystemStageTotal"
            val systemStageTotal = traceFlow.startTime!!.let {
                TraceMetric()
                    .setClientStartTimeMs(it.millis)
                    .setName(stageName)
                    .setDurationMs(traceFlow.systemStageTotalTimer.getActiveTimeDurationMS())
                    .setMetricType(DashConstants.EventType.STAGE)
                    .setFlow(traceFlow.flow).putAllCustomAttributes(attributes)
            }
            PerfLogSyncManager.getInstance()
                .log(systemStageTotal, AppStateNotifier.appState);
        }

    }


    /**
     * Seeds PARENT_FLOW with the flow's own name and IS_FLOW_INTERRUPTED with NONE. The merge in
     * checkInterruptionTypeAndMarkSubtraceInterrupted therefore treats a fresh flow as
     * uninterrupted rather than as MULTIPLE.
     */
    suspend fun putCommonAttributesForFlow(traceFlow: TraceFlow) {
        traceFlow.putAttributeInternal(
            DashConstants.CommonAttributeKeys.PARENT_FLOW.name,
            traceFlow.name
        )
        traceFlow.putAttributeInternal(
            DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name,
            DashConstants.InterruptionTypes.NONE.name
        )
        traceFlow.getFeatureParentContext()
    }

    suspend fun putCommonAttributesForStage(
        stageTraceFlow: TraceFlow,
        traceFlow: TraceFlow,
        isUserStage: Boolean
    ) {
        // Stored as the string "true" or "false".
        stageTraceFlow.putAttributeInternal(
            DashConstants.CommonAttributeKeys.IS_USER_STAGE.name,
            isUserStage.toString()
        )
        traceFlow.getFeatureParentContext()
    }

    /**
     * Unlike checkInterruptionTypeAndMarkSubtraceInterrupted, this overwrites the flow and all its
     * subtraces with BG without merging into MULTIPLE, and it uses putAttribute rather than
     * putAttributeInternal.
     */
    fun putBGAttributes(traceFlow: TraceFlow) {

        traceFlow.putAttribute(
            DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name,
            DashConstants.InterruptionTypes.BG.name
        )

        for (stagetrace in traceFlow.subtraces) {
            val stageFlow = stagetrace.value
            stageFlow.putAttribute(
                DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name,
                DashConstants.InterruptionTypes.BG.name
            )
        }

    }


    fun verifyTotalStageTime(traceFlow: TraceFlow) {
        if (!traceFlow.isStopped()) {

        }
    }

    /**
     * For a STAGE metric with a PodStage, tenant config can veto capture, with the stage's
     * shouldCaptureGauges as the default. Flows and stages without a PodStage skip that veto.
     * Collection still needs the session's gauge-and-event switch, and the gauge is tagged with
     * the trace name, capture point and metric type.
     */
    suspend fun validateAndCaptureGauge(
        traceFlow: TraceFlow,
        capturedAt: String,
        metricType: String,
        time: Timer,
        tenantName: String
    ) {
        if ((metricType == DashConstants.EventType.STAGE.name) && traceFlow.stage != null && !(TenantConfigHelper.shouldStageCaptureGauge(
                tenantName,
                traceFlow.name,
                traceFlow.stage!!.shouldCaptureGauges()
            ))
        ) {
            return
        }
        if (SessionManager.instance.perfSession().isGaugeAndEventCollectionEnabled) {
            traceFlow.gaugeManager.collectGaugeMetricOnce(
                time, mutableMapOf(
                    DashConstants.CommonAttributeKeys.METRIC_NAME.name to traceFlow.name,
                    DashConstants.CommonAttributeKeys.CAPTURED_AT.name to capturedAt,
                    DashConstants.CommonAttributeKeys.METRIC_TYPE.name to metricType
                )
            )
        }
    }

    /**
     * Returns an empty map when capture is disallowed. A later delta then finds no start values
     * for the slow and frozen counters and leaves them out.
     */
    suspend fun getCurrentFrameMetrics(
        traceFlow: TraceFlow,
        eventType: DashConstants.EventType,
        tenantName: String
    ): HashMap<String, Long> {
        if (shouldTraceCaptureFrame(traceFlow, eventType, tenantName)) {
            return UiFrameCollector.getFrameMetric()
        }
        return HashMap<String, Long>()
    }

    /**
     * Example: start counts total 100, slow 5, frozen 1 and end counts 130, 8, 1 give total 30,
     * slow 3, frozen 0. If the end total is not above the start total, the result is empty.
     */
    suspend fun getFrameMetricValuesForTrace(
        frameMetricsAtStart: HashMap<String, Long>,
        traceFlow: TraceFlow,
        eventType: DashConstants.EventType,
        tenantName: String
    ): HashMap<String, Long> {


        val mutableMapOf = HashMap<String, Long>()
        if (!shouldTraceCaptureFrame(traceFlow, eventType, tenantName)) {
            return HashMap<String, Long>()
        }

        val frameMetricsAtEnd = UiFrameCollector.getFrameMetric()

        val totalFramesAtEnd =
            frameMetricsAtEnd[DashConstants.CounterNames.FRAMES_TOTAL.mName] ?: 0L
        val slowFramesAtEnd =
            frameMetricsAtEnd[DashConstants.CounterNames.FRAMES_SLOW.mName] ?: 0L
        val frozenFramesAtEnd =
            frameMetricsAtEnd[DashConstants.CounterNames.FRAMES_FROZEN.mName] ?: 0L

        // Deltas are reported only when new frames were rendered since the start snapshot
        val totalFramesAtStart =
            frameMetricsAtStart.get(DashConstants.CounterNames.FRAMES_TOTAL.mName) ?: 0L
        if (totalFramesAtEnd > totalFramesAtStart) {
            mutableMapOf.put(
                DashConstants.CounterNames.FRAMES_TOTAL.mName,
                (totalFramesAtEnd - totalFramesAtStart)
            )
            // A slow or frozen delta is added only when the start snapshot had that key and the
            // count did not decrease. With an empty start snapshot, the total delta is the whole
            // end count and slow and frozen are omitted.
            val slowFramesAtStart =
                frameMetricsAtStart.get(DashConstants.CounterNames.FRAMES_SLOW.mName)
            if (slowFramesAtStart != null && slowFramesAtEnd >= slowFramesAtStart) {
                mutableMapOf.put(
                    DashConstants.CounterNames.FRAMES_SLOW.mName,
                    (slowFramesAtEnd - slowFramesAtStart)
                )
            }
            val frozenFramesAtStart =
                frameMetricsAtStart.get(DashConstants.CounterNames.FRAMES_FROZEN.mName)
            if (frozenFramesAtStart != null && frozenFramesAtEnd >= frozenFramesAtStart) {
                mutableMapOf.put(
                    DashConstants.CounterNames.FRAMES_FROZEN.mName,
                    (frozenFramesAtEnd - frozenFramesAtStart)
                )
            }
        }
        return mutableMapOf
    }

    /**
     * STAGE events defer to tenant config, with the stage's own shouldCaptureFrames as the
     * default, which is false when there is no PodStage. FLOW events use only the flow's
     * shouldCaptureFrames. Any other event type returns true.
     */
    private fun shouldTraceCaptureFrame(
        traceFlow: TraceFlow,
        eventType: DashConstants.EventType,
        tenantName: String
    ): Boolean {
        if (DashConstants.EventType.STAGE == eventType && !(TenantConfigHelper.shouldStageCaptureFrames(
                tenantName,
                traceFlow.name,
                traceFlow.stage != null && traceFlow.stage!!.shouldCaptureFrames()
            ))
        ) {
            return false
        }

        if (DashConstants.EventType.FLOW == eventType && !(traceFlow.flow != null && traceFlow.flow.shouldCaptureFrames())) {
            return false
        }
        return true
    }


    /**
     * Checks each registered flow against the resumed activity. A flow whose whitelist is
     * non-empty and lacks this activity is marked FG_EXTERNAL by overwrite, not merge. Flows with
     * a null or empty whitelist keep their attributes.
     */
    fun onActivityResumedCalled(activityName: String) {
        for (ent in DashFlowGlobal.allPodFlows) {
            // The reference is read again with get() at each use, so every use tolerates a null
            // result.
            val whitelistedActivities = ent.value.get()?.flow?.whitelistedActivities
            if (whitelistedActivities != null && !whitelistedActivities.isNullOrEmpty()) {
                if (!whitelistedActivities.contains(activityName)) {
                    DashLogger.debug {
                        "whitelistedActivities for ${ent.value.get()?.name} does not contains the screen trace name ${activityName}, applying FG Interruption"
                    }
                    ent.value.get()?.putAttribute(
                        DashConstants.CommonAttributeKeys.IS_FLOW_INTERRUPTED.name,
                        DashConstants.InterruptionTypes.FG_EXTERNAL.name
                    )
                } else {
                    DashLogger.debug {
                        "whitelistedActivities for ${ent.value.get()?.name} contains the screen trace name ${activityName}"
                    }
                }
            } else {
                DashLogger.debug {
                    "whitelistedActivities for ${ent.value.get()?.name} is null or empty when ${activityName} onResume was called"
                }
            }


        }
    }


    /**
     * Only system stages touch the shared counter. The check runs before the increment, so only
     * the 0 to 1 transition resumes the timer. Example: count 0 resumes and becomes 1, and a
     * second system stage only raises it to 2.
     */
    fun validateAndResumeTimer(stageObj: PodStage, traceFlow: TraceFlow) {
        if (!stageObj.isUserStage) {
            // The timer runs while at least one system stage is active
            if (traceFlow.activeSystemStageCount <= 0) {
                traceFlow.systemStageTotalTimer.resumeTimer()
                DashLogger.debug { "SystemStageTotalTimer Resuming Timer for ${traceFlow.name} and stage ${stageObj.name}" }
            }
            traceFlow.activeSystemStageCount = traceFlow.activeSystemStageCount + 1
            traceFlow.getFeatureParentContext()
        }
    }


    /**
     * Takes the stage's TraceFlow and reads its PodStage. A stage with no PodStage, or a user
     * stage, leaves the counter alone. Example: two active system stages give count 2. The first
     * stop leaves 1 and the timer keeps running, and the second reaches 0 and pauses it.
     */
    fun validateAndPauseTimer(stageObj: TraceFlow, traceFlow: TraceFlow) {
        if (stageObj.stage != null && !stageObj.stage!!.isUserStage) {
            traceFlow.activeSystemStageCount = traceFlow.activeSystemStageCount - 1
            if (traceFlow.activeSystemStageCount <= 0) {
                DashLogger.debug { "SystemStageTotalTimer Pausing Timer for ${traceFlow.name} and stage ${stageObj.name}" }
                traceFlow.systemStageTotalTimer.pauseTimer()
            }
            traceFlow.getFeatureParentContext()

        }
    }

}
