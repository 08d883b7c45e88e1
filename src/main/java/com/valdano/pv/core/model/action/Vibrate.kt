/*
 * Gesture success data carrying a duration in milliseconds, null if absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName

class Vibrate : BaseGestureSuccessData() {

    @SerializedName("durationInMs")
    val durationInMs: Long? = null
}
