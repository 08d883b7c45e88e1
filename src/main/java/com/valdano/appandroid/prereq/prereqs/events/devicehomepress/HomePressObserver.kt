/*
 * Connects home-key callbacks to the shared home-press event stream. Starting installs a listener
 * on HomePressActionWatcher. That listener logs each callback and forwards it to
 * DeviceHomePressListener as HOME_PRESS or HOME_LONG_PRESS, and then listening begins. Stopping
 * only tells the watcher to stop listening; the listener set earlier is not removed.
 */
package com.valdano.appandroid.prereq.prereqs.events.devicehomepress

import com.valdano.appandroid.prereq.logging.PreReqLogger
import com.valdano.appandroid.prereq.util.PreReqConstants

internal object HomePressObserver {
    private val homePressActionWatcher by lazy { HomePressActionWatcher }

    /**
     * Starts monitoring presses on the home key. The app will observe for -
     * 1) press of home key.
     * 2) long press of home key.
     */
    suspend fun startObservingHomePressEvents() {
        homePressActionWatcher.setOnHomePressedListener(object : IHomePressedListener {
            override fun onHomeLongPressed() {
                PreReqLogger.debug { "onHomeLongPressed" }
                DeviceHomePressListener.emitDeviceHomePressCaptured(PreReqConstants.HomePressType.HOME_LONG_PRESS)
            }

            override fun onHomePressed() {
                PreReqLogger.debug { "onHomePressed" }
                DeviceHomePressListener.emitDeviceHomePressCaptured(PreReqConstants.HomePressType.HOME_PRESS)
            }
        })
        // Listening is started only after the listener is set.
        homePressActionWatcher.startListeningToHomePressActions()
    }

    suspend fun stopObservingHomePressEvents() {
        homePressActionWatcher.stopListeningToHomePressActions()
    }
}
