/*
 * Gson target for the sync payload, where the JSON key "subsystem" maps to subsystemType and both
 * fields stay null when absent.
 */
package com.valdano.rn.crm.anchor.callback

import com.google.gson.annotations.SerializedName

data class BullhornSyncParams(
    @SerializedName("topicId") val topicId: String? = null,
    @SerializedName("subsystem") val subsystemType: String? = null,
)
