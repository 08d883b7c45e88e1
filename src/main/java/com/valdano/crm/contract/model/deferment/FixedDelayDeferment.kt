package com.valdano.crm.contract.model.deferment

import com.google.gson.annotations.SerializedName

/**
 * Shown the given number of minutes after the message was sent.
 */
class FixedDelayDeferment(
    @SerializedName("minutes") val minutes: Int
) : Deferment(DefermentType.FIXED_DELAY.name)
