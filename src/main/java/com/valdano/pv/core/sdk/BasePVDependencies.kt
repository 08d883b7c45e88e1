/*
 * Open base holding only the analytics contract, which subclasses may override.
 */
package com.valdano.pv.core.sdk

import com.valdano.pv.core.contract.PVAnalyticsContract

open class BasePVDependencies(
    open val pvAnalyticsContract: PVAnalyticsContract,
)
