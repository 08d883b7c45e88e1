package com.valdano.appandroid.bullhorn.datasource.network.model.system

import com.google.gson.annotations.SerializedName

/**
 * A system update sent on the control topic; type holds a SystemUpdateType value, by which
 * SystemUpdateMessageAdapter picks the subclass.
 */
abstract class SystemUpdateMessage(
    @SerializedName("type") val type: String
)
