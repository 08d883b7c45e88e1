package com.valdano.perf

import com.valdano.perf.helper.DefaultDashContractImpl

/**
 * The main SDK object.
 */
object Dash {
    /**
     * Starts false; only code inside Dash can change it.
     */
    internal var isHostAppContractInitialised: Boolean = false
        private set

    // If host implementation of contract is not provided
    // then default implementation (internal) will be used.
    internal var dashContract: IDashContract = DefaultDashContractImpl
        private set
}
