/*
 * Declares the core module's logger as a LoggerProvider named ZENCAST_CORE.
 */
package com.valdano.crm.core.utility

import com.valdano.utility.logger.LoggerProvider

object Logger : LoggerProvider(moduleName = "ZENCAST_CORE")
