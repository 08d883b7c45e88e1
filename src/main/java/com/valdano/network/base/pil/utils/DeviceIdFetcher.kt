/*
 * Keeps the last DeviceIdContract passed to initialise; it stays null until then.
 */
package com.valdano.network.base.pil.utils

object DeviceIdFetcher {
    private var deviceIdContract: DeviceIdContract? = null
    fun initialise(deviceIdContract: DeviceIdContract) {
        this.deviceIdContract = deviceIdContract
    }
}
