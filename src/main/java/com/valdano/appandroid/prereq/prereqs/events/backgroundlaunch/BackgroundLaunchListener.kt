/*
 * Sends BG_LAUNCH to subscribers once a background launch has been reported and the listener is
 * active. The first request for the flow starts a watcher on the shared task scope that switches
 * the listener on when collectors appear and off when none remain. Both notifyOnBGLaunch and
 * activation re-check both flags, so either order of calls leads to an emit.
 */
package com.valdano.appandroid.prereq.prereqs.events.backgroundlaunch

import com.valdano.appandroid.prereq.concurrency.PreReqExecutor.SingleThreadTask
import com.valdano.appandroid.prereq.util.PreReqConstants.AppEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object BackgroundLaunchListener {

    @Volatile
    private var isInitialized = false
    @Volatile
    private var isSessionWokenUpByBackgroundLaunch = false

    /**
     * Lazy, so the subscriber watcher in init starts only on the first request for the flow.
     */
    private val bgLaunchReadOnlyFlow: SharedFlow<AppEvent> by lazy {
        init()
        _bgLaunchFlow.asSharedFlow()
    }

    /**
     * No replay buffer, so an emit reaches only the collectors present at that moment.
     */
    private val _bgLaunchFlow: MutableSharedFlow<AppEvent> = MutableSharedFlow()

    fun getBackgroundLaunchEventFlow(): SharedFlow<AppEvent> = bgLaunchReadOnlyFlow

    // Activates the listener while the flow has subscribers and deactivates it otherwise.
    internal fun init() {
        // Reacts only to switches between zero and nonzero subscribers; going from 1 to 2
        // collectors triggers nothing.
        _bgLaunchFlow.subscriptionCount.map { it > 0 }.distinctUntilChanged().onEach {
            if (it) initialize()
            else shutdown()
        }.launchIn(SingleThreadTask.preReqTaskScope)
    }

    fun initialize() {
        isInitialized = true
        checkAndEmitBackgroundLaunch()
    }

    fun notifyOnBGLaunch() {
        // Never cleared, so each later activation emits again.
        isSessionWokenUpByBackgroundLaunch = true
        checkAndEmitBackgroundLaunch()
    }

    private fun checkAndEmitBackgroundLaunch() {
        if (isInitialized && isSessionWokenUpByBackgroundLaunch) {
            // Runs on the task scope because emit suspends until every collector has received the
            // value.
            SingleThreadTask.preReqTaskScope.launch { _bgLaunchFlow.emit(AppEvent.BG_LAUNCH) }
        }
    }

    fun shutdown() {
        isInitialized = false
    }
}
