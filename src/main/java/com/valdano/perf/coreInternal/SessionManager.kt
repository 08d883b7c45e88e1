/*
 * Holds the single current SinglePerfSession and drives gauge collection from app state changes.
 * Every update first runs the base state merge, then arms or disarms a background time cap on
 * gauges. A FOREGROUND update outside cold start then replaces the session; any other update only
 * starts or stops gauges for the current session. Each session set through updatePerfSession is
 * also published on appSessionFlow.
 */
package com.valdano.perf.coreInternal

import com.valdano.perf.DashApplication
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.metrics.gauges.GaugeCollector
import com.valdano.perf.v1.ApplicationProcessState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class SessionManager private constructor() : AppStateConsumer() {
    private val gaugeCollector: GaugeCollector = GaugeCollector.instance
    private val appStateNotifier = AppStateNotifier
    private var perfSession: SinglePerfSession = SinglePerfSession.create()
    /**
     * This flag starts true. BACKGROUND sets it to true and FOREGROUND clears it, and a pending
     * cap timer reads it when it fires.
     */
    private val shouldStopGaugesAfterSessionExpiry = AtomicBoolean(true)
    private var bgSessionCapJob: Job? = null
    private val appSessionFlow = MutableStateFlow(perfSession)

    companion object {
        val instance: SessionManager = SessionManager()
    }

    /**
     * Property initializers run before this block, so perfSession and appSessionFlow already exist
     * if a state update arrives as soon as registration starts collecting.
     */
    init {
        registerForAppState()
    }

    override fun onUpdateAppState(newState: ApplicationProcessState) {
        super.onUpdateAppState(newState)
        DashLogger.debug { "session manager saw app app state update"}
        capBGSessionLength()
        if (appStateNotifier.isColdStart && !DashApplication.isBGLaunch) {

            // In case of Cold start we dont need this:
            // Session is created when perf initialises and that can
            // act as starting point.
            startOrStopCollectingGauges(newState)
            return
        }

        // BACKGROUND and every other non-FOREGROUND state keep the current session and only
        // re-evaluate gauges against it.
        if (ApplicationProcessState.FOREGROUND == newState) {
            DashLogger.debug {"marking new perf session with new state 1"}
            updatePerfSession(newState)
        } else {
            startOrStopCollectingGauges(newState)
        }
    }

    private fun capBGSessionLength() {
        DashLogger.debug{"AppStateNotifier state ${appStateNotifier.appState}"}
        // This reads the notifier's own state rather than the newState passed to onUpdateAppState.
        when (appStateNotifier.appState) {
            ApplicationProcessState.BACKGROUND -> {
                shouldStopGaugesAfterSessionExpiry.set(true)

                DashLogger.debug {"App in background, capping collection to 1 session length of ${DashSharedPref.sessionMaxDurationMinutes} mins" }

                bgSessionCapJob?.cancel()
                bgSessionCapJob = DashExecutor.Tasks.dashTaskScope.launch {
                    // Minutes are converted to milliseconds, so 30 minutes gives 30 * 60 * 1000 =
                    // 1,800,000.
                    val maxSessionTimeout = DashSharedPref.sessionMaxDurationMinutes * 60 * 1000
                    // Each BACKGROUND cancels the previous timer; this one stops gauges if the
                    // flag is still true when it fires.
                    delay(maxSessionTimeout)
                    if (shouldStopGaugesAfterSessionExpiry.get()) {
                        DashLogger.debug {"Session length expired stopping gauges"}
                        gaugeCollector.stopCollectingGauges()
                    }
                }
            }
            ApplicationProcessState.FOREGROUND -> {
                DashLogger.debug {"App in FOREGROUND, cancelling the cap on Gauges if any. Gauges should continue beyond " +
                        "${DashSharedPref.sessionMaxDurationMinutes} mins, if user uses beyond session length" }
                // The pending timer is not cancelled here. It still fires, but it skips stopping
                // gauges unless a later BACKGROUND has set the flag back to true.
                shouldStopGaugesAfterSessionExpiry.set(false)
            }
            else -> Unit
        }

    }

    fun updatePerfSession(currentAppState: ApplicationProcessState) {
        DashLogger.debug {"Creating session from updatePerfSession" }
        // During cold start the existing session instance is kept, but it is still republished and
        // its metadata and gauges are refreshed.
        if (!appStateNotifier.isColdStart) {
            perfSession = SinglePerfSession.create()
        } else {
            DashLogger.debug {"perfSession already created in Provider for cold start case "}
        }
        // A StateFlow skips a value equal to its current one, so republishing the same session
        // during cold start emits nothing new.
        appSessionFlow.value = perfSession
        logGaugeMetadataIfCollectionEnabled(currentAppState)
        startOrStopCollectingGauges(currentAppState)
    }

    private fun logGaugeMetadataIfCollectionEnabled(appState: ApplicationProcessState) {
        if(perfSession.isGaugeAndEventCollectionEnabled) {
            gaugeCollector.logGaugeMetadata(perfSession.sessionId, appState)
        }
    }

    /**
     * A session with collection disabled flushes and stops any gauges that are running, rather
     * than just not starting them.
     */
    private fun startOrStopCollectingGauges(appState: ApplicationProcessState) {
        if(perfSession.isGaugeAndEventCollectionEnabled) {
            gaugeCollector.startCollectingGauges(perfSession, appState)
        } else {
            gaugeCollector.flushAndStopCollectingGauges()
        }
    }

    fun perfSession(): SinglePerfSession {
        return perfSession
    }
}
