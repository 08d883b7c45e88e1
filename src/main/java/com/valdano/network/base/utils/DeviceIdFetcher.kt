package com.valdano.network.base.utils

/**
 * Singleton holder for the device id provider.
 */
object DeviceIdFetcher {

    private var deviceIdContract: DeviceIdContract? = null

    fun initialise(deviceIdContract: DeviceIdContract) {
        // A later call replaces the earlier provider.
        this.deviceIdContract = deviceIdContract
    }

    /**
     * @throws IllegalStateException if [initialise] hasn't been called yet
     */
    @Throws(Exception::class)
    fun getDeviceId(): String {
        // The id is not cached; the provider is asked each time.
        return deviceIdContract?.generateDeviceIdSync()?: error("initialise method hasn't been called yet")
    }
}
