package com.valdano.crm.contract.model.deferment

import com.google.gson.annotations.SerializedName

/**
 * @param retryWindowInSec retry window in seconds
 */
class FixedTimeDeferment(
    @SerializedName("future") val future: Long,
    @SerializedName("retryWindowInSec") val retryWindowInSec: Long?
) : Deferment(DefermentType.FIXED_TIME.name)
