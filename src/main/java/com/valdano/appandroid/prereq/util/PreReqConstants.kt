/*
 * Groups the prerequisite enums under one marker interface, so any of their values can be passed
 * around as a single IPreReqValue.
 */
package com.valdano.appandroid.prereq.util

class PreReqConstants {

    interface IPreReqValue

    enum class HomePressType: IPreReqValue {
        HOME_PRESS, HOME_LONG_PRESS
    }

    enum class AppEvent: IPreReqValue {
        FULLY_DRAWN, LAUNCH_WITH_COOL_OFF, AGGRESSIVE_WAKE_UP, ON_APP_LOADED, BG_LAUNCH,
    }

    enum class AppState : IPreReqValue {
        FOREGROUND, BACKGROUND, UNKNOWN, FOREGROUND_BACKGROUND,
    }
}
