/*
 * Turns device home presses into a shared flow whose underlying observer runs only while something
 * collects it. The first call to getDeviceHomePressEventFlow lazily starts watching the flow's
 * subscriber count: going from none to some calls initialize, which sets the flag and starts
 * HomePressObserver, and dropping to none calls shutdown. Presses passed to
 * emitDeviceHomePressCaptured reach collectors only while the flag is set. Every launch here runs
 * on the single-thread task scope.
 */
package com.valdano.appandroid.prereq.prereqs.events.devicehomepress

import com.valdano.appandroid.prereq.concurrency.PreReqExecutor
import com.valdano.appandroid.prereq.util.PreReqConstants
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal object DeviceHomePressListener {

    private var isInitialized = false

    /**
     * With no replay or extra buffer, an emit waits until every current collector takes the event,
     * and an event sent with no collector is lost.
     */
    private var _deviceHomePressFlow = MutableSharedFlow<PreReqConstants.HomePressType>()

    // Starts observing while the flow has subscribers and stops once none are left
    private fun init() {
        // Only the changes from zero to some subscribers and back reach onEach, so a second
        // collector does not start the observer again.
        _deviceHomePressFlow.subscriptionCount
            .map { it > 0 }
            .distinctUntilChanged()
            .onEach { hasSubscribers ->
                if (hasSubscribers) {
                    initialize()
                } else {
                    shutdown()
                }
            }
            .launchIn(PreReqExecutor.SingleThreadTask.preReqTaskScope)
    }

    private val deviceHomePressFlow: SharedFlow<PreReqConstants.HomePressType> by lazy {
        init()
        _deviceHomePressFlow.asSharedFlow()
    }

    suspend fun getDeviceHomePressEventFlow(): SharedFlow<PreReqConstants.HomePressType> {
        return deviceHomePressFlow
    }

    fun initialize() {
        isInitialized = true

        // Start listener to capture device home press events
        PreReqExecutor.SingleThreadTask.preReqTaskScope.launch {
            HomePressObserver.startObservingHomePressEvents()
        }
    }

    fun emitDeviceHomePressCaptured(homePressType: PreReqConstants.HomePressType) {
        // Presses reported before the first collector arrives or after the last one leaves are
        // dropped here.
        if (isInitialized) {
            PreReqExecutor.SingleThreadTask.preReqTaskScope.launch {
                _deviceHomePressFlow.emit(homePressType)
            }
        }
    }

    fun shutdown() {
        isInitialized = false

        // Stop listener to capture device home press events
        PreReqExecutor.SingleThreadTask.preReqTaskScope.launch {
            HomePressObserver.stopObservingHomePressEvents()
        }
    }
}
