/*
 * Holds the one PVNetworkContract set through register. Each register call replaces the previous
 * one.
 */
package com.valdano.pv.core.network

import com.valdano.pv.core.contract.PVNetworkContract

object PVNetworkHolder {
    /**
     * Reading this before any register call throws UninitializedPropertyAccessException.
     */
    lateinit var network: PVNetworkContract
        private set

    fun register(pvNetworkContract: PVNetworkContract) {
        network = pvNetworkContract
    }
}
