package com.valdano.pv.core.logger

import com.valdano.utility.logger.LoggerFactory

/**
 * Network logs default to this module name, and a caller can pass another.
 */
class PVNetworkLoggerFactory(private val moduleName: String = "com.valdano.pv.network") : LoggerFactory() {

    override fun getModuleName() = moduleName
}
