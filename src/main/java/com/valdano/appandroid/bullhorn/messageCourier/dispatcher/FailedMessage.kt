/*
 * Gson record of a failed message: subsystem name, string status map and callback attempt count,
 * each under a fixed JSON key.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher

import com.google.gson.annotations.SerializedName

class FailedMessage(
    @field:SerializedName("subsystem")
    var subsystem: String,
    @field:SerializedName("operationStatus")
    var operationStatus: Map<String, String>,
    @field:SerializedName("subsystemCallbackAttempt")
    var subsystemCallbackAttempt: Int
)
