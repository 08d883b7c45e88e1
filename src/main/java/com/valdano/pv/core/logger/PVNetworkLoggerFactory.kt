/*
 * Supplies a LoggerFactory whose moduleName defaults to the network package name; callers may pass
 * another name.
 */
package com.valdano.pv.core.logger

import com.valdano.utility.logger.LoggerFactory

class PVNetworkLoggerFactory(override val moduleName: String = "com.valdano.pv.network") : LoggerFactory()
