/*
 * Tracks the coroutine Jobs that watch PreReq sources and cancels them once no invocation still
 * depends on them. App state, user app state, app health and home-press each have their own Job
 * field, while each AppEvent gets its own entry in a map. stopObservingPreReq compares what one
 * invocation used against what is still registered and cancels only the observers nothing else
 * needs. stopAllPreReqFromObserving cancels all of them without checking.
 */
package com.valdano.appandroid.uil.observer

import com.valdano.appandroid.prereq.PreReqInteractor
import com.valdano.appandroid.prereq.util.PreReqConstants
import com.valdano.appandroid.uil.concurrency.UILExecutor
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationHandler
import com.valdano.appandroid.uil.models.PreReqValues
import com.valdano.appandroid.uil.util.UILConstants
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

object PreReqSDKObserverHelper {

    private var appStateObserver: Job? = null
    private var userAppStateObserver: Job? = null
    private var appHealthStateObserver: Job? = null
    private var deviceHomePressObserver: Job? = null
    /**
     * Holds one Job per AppEvent; the AppEvent stop helpers cancel and then remove the entry, so a
     * missing key means no job is held for that event.
     */
    private val appEventObserver : MutableMap<PreReqConstants.AppEvent, Job> by lazy {
        mutableMapOf()
    }
    /**
     * Holds at most one IPreReqValue per PreReqType; ConcurrentHashMap lets different threads read
     * and write it without extra locking.
     */
    val latestRecordedPreReqStateValues: ConcurrentHashMap<UILConstants.PreReqType, PreReqConstants.IPreReqValue> =
        ConcurrentHashMap()

    /**
     * Stops observing any PreReq events
     * that are no longer registered by any invocation
     *
     * @param preReqValues: All the PreRequisites passed by the clients present in the current invocation
     * @param registeredPreReqValues: All the PreRequisites that are still registered
     */
    fun stopObservingPreReq(
            preReqValues: PreReqValues, registeredPreReqValues: PreReqValues
    ) {
        // A type is stopped only if this invocation used it and no registered invocation still
        // does. For example, a non-empty appState here with an empty registered appState cancels
        // the job, while any remaining registered entry keeps it running.
        if (preReqValues.appState.isNotEmpty() && registeredPreReqValues.appState.isEmpty()) {
            // AppState is not registered by any invocation as a PreReq hence stop observing.
            stopObservingAppState()
        }
        if (preReqValues.userAppState.isNotEmpty() && registeredPreReqValues.userAppState.isEmpty()) {
            stopObservingUserAppState()
        }
        if (preReqValues.appHealthState.isNotEmpty() && registeredPreReqValues.appHealthState.isEmpty()) {
            stopObservingAppHealthState()
        }
        if(preReqValues.deviceHomePressEvents.isNotEmpty() && registeredPreReqValues.deviceHomePressEvents.isEmpty()){
            stopObservingDeviceHomePress()
        }
        // App events are checked one at a time by membership, so FULLY_DRAWN can stop while
        // ON_APP_LOADED keeps running; BG_LAUNCH is not checked here and is cancelled only by
        // stopAllPreReqFromObserving.
        preReqValues.appEvents.let {appEvents ->
            if(appEvents.isNotEmpty()){
                if(appEvents.contains(PreReqConstants.AppEvent.FULLY_DRAWN) && !registeredPreReqValues.appEvents.contains(PreReqConstants.AppEvent.FULLY_DRAWN)){
                    stopObservingFullyDrawn()
                }
                if(appEvents.contains(PreReqConstants.AppEvent.ON_APP_LOADED) && !registeredPreReqValues.appEvents.contains(PreReqConstants.AppEvent.ON_APP_LOADED)){
                    stopObservingAppLoaded()
                }
                if(appEvents.contains(PreReqConstants.AppEvent.AGGRESSIVE_WAKE_UP) && !registeredPreReqValues.appEvents.contains(PreReqConstants.AppEvent.AGGRESSIVE_WAKE_UP)){
                    stopObservingAggressiveWakeUp()
                }
            }
        }
    }

    /**
     * Stops observing every PreReq event
     */
    fun stopAllPreReqFromObserving() {
        // Each helper does nothing when no job is held, so this can run even if nothing was
        // started.
        stopObservingAppState()
        stopObservingUserAppState()
        stopObservingAppHealthState()
        stopObservingFullyDrawn()
        stopObservingAggressiveWakeUp()
        stopObservingAppLoaded()
        stopObservingDeviceHomePress()
        stopObservingBackgroundLaunch()
    }

    private fun startObservingDeviceHomePressAction(){
        // The Job is kept so stopObservingDeviceHomePress can cancel it; exceptions thrown in the
        // collector go to UILExecutor.exceptionHandler.
        deviceHomePressObserver = UILExecutor.UILThreadTask.taskScope.launch(UILExecutor.exceptionHandler) {
            // distinctUntilChanged drops consecutive repeats, so a stream A, A, B reaches the
            // handler as A, B.
            PreReqInteractor.observeDeviceHomePressEvent().distinctUntilChanged().collect {
                UILFlushInvocationHandler.onRegisteredPreReqMet(
                        preReqValue = it
                )
            }
        }
    }

    private fun stopObservingAppState(){
        // The ?. call does nothing when no job was started; the field still holds the cancelled
        // Job afterwards.
        appStateObserver?.cancel()
    }
    private fun stopObservingUserAppState(){
        userAppStateObserver?.cancel()
    }
    private fun stopObservingAppHealthState(){
        appHealthStateObserver?.cancel()
    }
    private fun stopObservingAggressiveWakeUp(){
        PreReqConstants.AppEvent.AGGRESSIVE_WAKE_UP.let {
            // Cancel comes before remove because removing the entry alone would drop the reference
            // and leave the collector running.
            appEventObserver[it]?.cancel()
            appEventObserver.remove(it)
        }
    }
    private fun stopObservingFullyDrawn(){
        PreReqConstants.AppEvent.FULLY_DRAWN.let {
            appEventObserver[it]?.cancel()
            appEventObserver.remove(it)
        }
    }
    private fun stopObservingAppLoaded(){
        PreReqConstants.AppEvent.ON_APP_LOADED.let {
            appEventObserver[it]?.cancel()
            appEventObserver.remove(it)
        }
    }
    private fun stopObservingBackgroundLaunch(){
        PreReqConstants.AppEvent.BG_LAUNCH.let {
            appEventObserver[it]?.cancel()
            appEventObserver.remove(it)
        }
    }
    private fun stopObservingDeviceHomePress(){
        deviceHomePressObserver?.cancel()
    }

}
