/*
 * Settles the app state at the moment it runs. If an activity creation has already been seen, it
 * reports FOREGROUND. Otherwise it reports BACKGROUND and fires a background-launch notification.
 */
package com.valdano.appandroid.prereq.prereqs.states.appstate

import com.valdano.appandroid.prereq.prereqs.events.backgroundlaunch.BackgroundLaunchListener
import com.valdano.appandroid.prereq.util.PreReqConstants.AppState

internal class AppStateListener {

    internal class StartFromBackgroundRunnable : Runnable {
        override fun run() {
            with(AppStateNotifier) {
                // The outcome depends on whether onActivityCreated ran before this runnable.
                if (onCreateDetected) {
                    updateAppState(AppState.FOREGROUND)
                } else {
                    updateAppState(AppState.BACKGROUND)

                    // fire an event saying this is BG launch
                    BackgroundLaunchListener.notifyOnBGLaunch()
                }
            }
        }
    }
}
