/*
 * Logger factory whose module name defaults to a fixed core tag.
 */
package com.valdano.hurdle.logger

import com.valdano.utility.logger.LoggerFactory

class HurdleLoggerFactory(override val moduleName: String = "HURDLE_CORE") : LoggerFactory()
