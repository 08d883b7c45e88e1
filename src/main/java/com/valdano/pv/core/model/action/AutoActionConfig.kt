/*
 * Says whether an action fires automatically and the delay before it, which defaults to 3000 ms.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AutoActionConfig: Serializable {

    @SerializedName("enabled")
    var enabled: Boolean = false
        private set

    @SerializedName("delayInMs")
    val delayInMs = 3000L
}
