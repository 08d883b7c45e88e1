package com.valdano.network.base.utils

/**
 * Passed to DeviceIdFetcher.initialise and queried again on every getDeviceId call.
 */
interface DeviceIdContract {

    /**
     * @return A string which should be unique across all the devices globally. This can be used
     * to uniquely identify a device
     */
    fun generateDeviceIdSync(): String

}
