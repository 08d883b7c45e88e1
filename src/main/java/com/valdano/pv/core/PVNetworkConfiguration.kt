/*
 * Holds the environment id chosen at startup; it stays 1 until initEnvironment replaces it.
 */
package com.valdano.pv.core

internal object PVNetworkConfiguration {
    var serviceName: String? = null
        private set
    var environment: Int = 1
        private set

    fun initEnvironment(
        environment: Int,
    ) {
        this.environment = environment
    }
}
