/*
 * Holds one process-wide PVAnalyticsContract; it stays null until initPVAnalyticsContract sets it,
 * and each later call replaces it.
 */
package com.valdano.pv.core

import com.valdano.pv.core.contract.PVAnalyticsContract

object AnalyticsHolder {
    var pvAnalyticsContract: PVAnalyticsContract? = null
        private set

    fun initPVAnalyticsContract(pvAnalyticsContract: PVAnalyticsContract) {
        this.pvAnalyticsContract = pvAnalyticsContract
    }
}
