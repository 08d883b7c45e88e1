/*
 * Holds the timing settings for one listener and the callback that schedules its next tick.
 */
package com.valdano.pv.core.userInteraction

internal class PVInteractionListenerPreferences(
    val notifyThreshold: Long,
    val animationTime: Long
){
    var coroutineCallback: (() -> Unit)? = null
}
