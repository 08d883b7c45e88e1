/*
 * Keeps a process-wide registry of running trace flows, keyed by flow name, and decides per flow
 * whether network calls, database queries and gauges are tracked. createAndStartMicroAppFlow
 * builds and starts a TraceFlow, or hands back a dummy flow when monitoring is off or an Exception
 * is thrown. initializeAtFlowStart resets the per-flow counters, records the flow and fills the
 * three active-flow sets. removeFlowFromGlobalSet clears the registry entry and those sets again,
 * and getFlow looks a flow up by name in between.
 */
package com.valdano.perf

import android.os.Build
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.config.TenantConfigHelper
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.traceFlow.TraceFlow
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.ParentFlowContext
import com.valdano.perf.util.PodFlow
import com.valdano.perf.util.PodStage
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object DashFlowGlobal {

    /**
     * Weak references let a finished flow be garbage collected even if it is never removed here;
     * each name maps to one flow, so a second flow started under the same name replaces the
     * earlier entry.
     */
    private val podFlows = ConcurrentHashMap<String, WeakReference<TraceFlow>>()
    /**
     * Per-flow counters keyed by flow name, set to 0 at flow start; removing a flow leaves its
     * entries in both maps.
     */
    internal val flowNetworkCount = ConcurrentHashMap<String, Long>()
    internal val flowDbCount = ConcurrentHashMap<String, Long>()

    private var activeFlowForNetwork: MutableSet<String> =
        // newKeySet() needs API 24; older versions use a set backed by a ConcurrentHashMap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ConcurrentHashMap.newKeySet<String>()
        else Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())


    private var activeFlowForDBQueries: MutableSet<String> =
        // newKeySet() needs API 24; older versions use a set backed by a ConcurrentHashMap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ConcurrentHashMap.newKeySet<String>()
        else Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    private var activeFlowForGauges: MutableSet<String> =
        // newKeySet() needs API 24; older versions use a set backed by a ConcurrentHashMap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ConcurrentHashMap.newKeySet<String>()
        else Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())


    private var phonePeUserState : DashConstants.PhonePeUserState = DashConstants.PhonePeUserState.UNKNOWN


    /**
     * Exposes the live map rather than a copy, so its contents change as flows start and are
     * removed.
     */
    val allPodFlows: Map<String, WeakReference<TraceFlow>>
        get() = podFlows

    /**
     * Returns the live set under a read-only type, so callers see later additions and removals.
     */
    fun getActiveFlowsForDBQueries(): Set<String> {
        return activeFlowForDBQueries
    }


    fun getActiveFlowsForGauges(): Set<String> {
        return activeFlowForGauges
    }


    fun createAndStartPodFlow(podFlow: PodFlow, firstStageName: PodStage): TraceFlow {
        return createAndStartMicroAppFlow(podFlow, null, firstStageName)
    }

    /**
     * parentFlowContext may be null, as from createAndStartPodFlow; it goes to
     * startStageForParentFlow before start(), and the first stage opens only after the flow has
     * started.
     */
    fun createAndStartMicroAppFlow(
        podFlow: PodFlow,
        parentFlowContext: ParentFlowContext?,
        firstStage: PodStage
    ): TraceFlow {
        try {

                return if (DashSharedPref.isPerformanceMonitoringEnabled()) {

                    val flow = newFlow(podFlow)

                    flow.startStageForParentFlow(parentFlowContext, podFlow)
                    flow.start()
                    flow.startStage(firstStage)
                    flow
                } else {
                    TraceFlow.createDummy()
                }
        } catch (e: Exception) {
            DashLogger.error { "Unable to start flow " + podFlow.name + ", Reason : " + e.message }
            return TraceFlow.createDummy()
        }
    }


    private fun newFlow(flow: PodFlow): TraceFlow {
        return TraceFlow.create(flow)
    }

    /**
     * Does nothing when the name is not registered, so a second call for the same flow has no
     * effect.
     */
    internal fun removeFlowFromGlobalSet(flowName: String) {
        if (podFlows.containsKey(flowName)) {
            removeFlowFromHorizontalMetrics(flowName)
        }
    }

    private fun removeFlowFromHorizontalMetrics(flowName: String) {
        podFlows.remove(flowName)
        activeFlowForNetwork.remove(flowName)
        activeFlowForDBQueries.remove(flowName)
        activeFlowForGauges.remove(flowName)
    }

    /**
     * Falls back to the dummy flow when monitoring is disabled, the name was never registered or
     * was already removed, or the flow has been garbage collected; lookup errors are logged only
     * at debug level.
     */
    fun getFlow(flowObject: PodFlow): TraceFlow {
        try {
            if (DashSharedPref.isPerformanceMonitoringEnabled()) {
                val flowRef = podFlows[flowObject.name]
                val flow = flowRef?.get()
                return flow ?: TraceFlow.createDummy()
            }
        } catch (e: Exception) {
            DashLogger.debug { "Unable to get flow " + flowObject.name }
        }
        return TraceFlow.createDummy()
    }



    /**
     * Must run before getFlow can find this flow; it overwrites any counters and registry entry
     * left under the same name.
     */
    internal fun initializeAtFlowStart(traceFlow: TraceFlow) {
        flowNetworkCount.put(traceFlow.name, 0L)
        flowDbCount.put(traceFlow.name, 0L)
        podFlows.put(traceFlow.name, WeakReference(traceFlow))
        updateActiveFlowsForHorizontalMetrics(traceFlow.flow)
    }

    /**
     * Applies one rule three times, for network, database and gauges: for a tenant absent from
     * configuredTenants the flow's own shouldCapture default decides, and otherwise
     * TenantConfigHelper decides, receiving that default as its last argument. Example: an
     * unconfigured tenant whose flow returns true for network and false for DB queries and gauges
     * is added only to the network set.
     */
    private fun updateActiveFlowsForHorizontalMetrics(podFlow: PodFlow) {
        if (!DashSharedPref.configuredTenants
                .contains(podFlow.tenant)
        ) {
            if (podFlow.shouldCaptureNetwork()) {
                DashLogger.debug { "shouldCaptureNetwork for " + podFlow.name + " is enabled by default !" }
                activeFlowForNetwork.add(podFlow.name)
            } else {
                DashLogger.debug { "shouldCaptureNetwork for " + podFlow.name + " is not configured and disabled by default!" }
            }
        } else {
            // For a configured tenant a false result adds nothing and logs nothing.
            if (TenantConfigHelper.shouldFlowCaptureNetwork(
                    podFlow.tenant,
                    podFlow.name, podFlow.shouldCaptureNetwork()
                )
            ) {
                DashLogger.debug { "shouldCaptureNetwork for " + podFlow.name + " is enabled by chimera" }
                activeFlowForNetwork.add(podFlow.name)
            }
        }


        if (!DashSharedPref.configuredTenants
                .contains(podFlow.tenant)
        ) {
            if (podFlow.shouldCaptureDBQueries()) {
                DashLogger.debug { "shouldCaptureDBQueries for " + podFlow.name + " is enabled by default !" }
                activeFlowForDBQueries.add(podFlow.name)
            } else {
                DashLogger.debug { "shouldCaptureDBQueries for " + podFlow.name + " is not configured and disabled by default!" }
            }
        } else {
            if (TenantConfigHelper.shouldFlowCaptureDB(
                    podFlow.tenant,
                    podFlow.name, podFlow.shouldCaptureDBQueries()
                )
            ) {
                DashLogger.debug { "shouldCaptureDBQueries for " + podFlow.name + " is enabled by chimera" }
                activeFlowForDBQueries.add(podFlow.name)
            }
        }

        if (!DashSharedPref.configuredTenants
                .contains(podFlow.tenant)
        ) {
            if (podFlow.shouldCaptureGauges()) {
                DashLogger.debug { "shouldCaptureGauges for " + podFlow.name + " is enabled by default !" }
                activeFlowForGauges.add(podFlow.name)
            } else {
                DashLogger.debug { "shouldCaptureGauges for " + podFlow.name + " is not configured and disabled by default!" }
            }
        } else {
            if (TenantConfigHelper.shouldFlowCaptureGauges(
                    podFlow.tenant,
                    podFlow.name, podFlow.shouldCaptureGauges()
                )
            ) {
                DashLogger.debug { "shouldCaptureGauges for " + podFlow.name + " is enabled by chimera" }
                activeFlowForGauges.add(podFlow.name)
            }
        }
    }


}
