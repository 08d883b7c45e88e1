/*
 * Tracks the app process state seen since registration and reacts when it changes.
 * registerForAppState takes the notifier's current state as its starting point, then launches a
 * coroutine on the shared task scope to collect AppStateNotifier.appStateFlow. Consecutive repeats
 * with the same name are dropped, and any state whose name differs from currentState is passed to
 * onUpdateAppState, which subclasses override. unregisterForAppState cancels that collecting job.
 */
package com.valdano.perf.coreInternal

import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.v1.ApplicationProcessState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

open class AppStateConsumer {

    private val appStateNotifier: AppStateNotifier by lazy { AppStateNotifier }
    private var currentState: ApplicationProcessState = ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN
    private var isRegisteredForAppState = false
    private var updateStateJob : Job? = null

    fun registerForAppState() {
        if (isRegisteredForAppState){
            return
        }
        currentState = appStateNotifier.appState
        isRegisteredForAppState = true
        updateStateJob = DashExecutor.Tasks.dashTaskScope.launch {
            AppStateNotifier.appStateFlow
                    .distinctUntilChanged { old, new -> old.name == new.name}
                    .collect{
                        // This compares against currentState, not just the previous emission. With
                        // currentState FOREGROUND, an emitted BACKGROUND is forwarded, but an
                        // emitted FOREGROUND is not.
                        if (currentState.name != it.name) {
                            onUpdateAppState(it)
                        }
                    }
        }
    }

    fun unregisterForAppState() {
        if (!isRegisteredForAppState) {
            return
        }
        updateStateJob?.cancel()
        isRegisteredForAppState = false
    }

    open fun onUpdateAppState(newState: ApplicationProcessState) {
        // The first known state is adopted as is. After that, any different known state merges
        // into FOREGROUND_BACKGROUND, so FOREGROUND then BACKGROUND yields FOREGROUND_BACKGROUND,
        // and an UNKNOWN arriving later changes nothing.
        if (currentState == ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN) {
            currentState = newState
        } else {
            if (currentState != newState && newState != ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN) {
                currentState = ApplicationProcessState.FOREGROUND_BACKGROUND
            }
        }
    }

    fun getAppState(): ApplicationProcessState {
        return currentState
    }
}
