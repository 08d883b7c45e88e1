/*
 * Callbacks through which home-key press and long-press events are delivered.
 */
package com.valdano.appandroid.prereq.prereqs.events.devicehomepress

interface IHomePressedListener {
    fun onHomeLongPressed()
    fun onHomePressed()
}
