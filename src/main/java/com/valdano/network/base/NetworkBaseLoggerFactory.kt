/*
 * Supplies the shared LoggerFactory with the module name NETWORK_BASE by default.
 */
package com.valdano.network.base

import com.valdano.utility.logger.LoggerFactory

class NetworkBaseLoggerFactory(
        override val moduleName: String = "NETWORK_BASE") : LoggerFactory()
