/*
 * A LoggerFactory whose module name defaults to "NIRVANA".
 */
package com.valdano.android.nirvana.v2.logger

import com.valdano.utility.logger.LoggerFactory

class NirvanaLoggerFactory(
    override val moduleName: String = "NIRVANA"
): LoggerFactory()
