/*
 * Attempt limits that Gson maps from JSON; either field is null when its key is absent.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class Restrictions(
    @SerializedName("coolOffDuration")
    val coolOffDuration: CoolOffDuration?,
    @SerializedName("maxAttempts")
    val maxAttempts: Int?
)
