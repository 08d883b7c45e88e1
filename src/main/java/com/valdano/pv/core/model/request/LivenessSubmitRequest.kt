/*
 * Serializable liveness result sent through Gson; every field has a default, so a no-argument call
 * gives false, 0 and nulls.
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LivenessSubmitRequest(
    @SerializedName("isLivenessDetected") val isLivenessDetected: Boolean = false,
    @SerializedName("confidence") val confidence: Int = 0,
    @SerializedName ("gestureFrame") val gesturesFrame : HashMap<String, String>? = null,
    @SerializedName ("bestFrame") val bestFrame : String? = null
) : Serializable
