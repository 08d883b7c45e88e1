/*
 * LoggerFactory whose module name defaults to "NETWORK_BASE".
 */
package com.valdano.network.base.pil

import com.valdano.utility.logger.LoggerFactory

class NetworkBaseLoggerFactory(override val moduleName: String = "NETWORK_BASE") : LoggerFactory()
