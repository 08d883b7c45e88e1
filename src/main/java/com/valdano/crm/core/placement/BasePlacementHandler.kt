/*
 * Picks the time a message should surface from its deferment rule, send time and expiry, all as
 * Long milliseconds.
 */
package com.valdano.crm.core.placement

import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.deferment.FixedDelayDeferment
import com.valdano.crm.contract.model.deferment.FixedTimeDeferment
import com.valdano.crm.contract.model.deferment.NoDeferment

abstract class BasePlacementHandler : IPlacementHandler {


    fun getDeferredTimestamp(
        deferment: Deferment?,
        expiresAt: Long,
        sentAt: Long
    ): Long {
        // A null or unrecognised deferment falls through to else and yields sentAt; a fixed time
        // is returned as is, without an expiry check.
        return when (deferment) {
            is NoDeferment -> sentAt
            is FixedDelayDeferment -> {
                val deferMillis = (deferment.minutes * 60 * 1000).toLong()
                val finalTime = sentAt + deferMillis
                // A delay that would pass the expiry is dropped, not clamped: sentAt 1000 with 5
                // minutes gives 301000, and with expiresAt 200000 the result is 1000.
                if (finalTime <= expiresAt) finalTime else sentAt
            }

            is FixedTimeDeferment -> deferment.future
            else -> sentAt
        }
    }
}
