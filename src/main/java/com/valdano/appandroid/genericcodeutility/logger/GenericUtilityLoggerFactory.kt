/*
 * Declares a logger factory whose module name defaults to GENERIC_UTILITY_LOGGER.
 */
package com.valdano.appandroid.genericcodeutility.logger

import com.valdano.utility.logger.LoggerFactory

class GenericUtilityLoggerFactory(override val moduleName: String = "GENERIC_UTILITY_LOGGER") : LoggerFactory()
