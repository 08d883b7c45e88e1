package com.valdano.appandroid.genericcodeutility.logger

import com.valdano.utility.logger.LoggerFactory

/**
 * Module name comes from the constructor, so a caller can override the default per instance.
 */
class GenericUtilityLoggerFactory(private val moduleName: String = "GENERIC_UTILITY_LOGGER") : LoggerFactory(){
    override fun getModuleName() = moduleName
}
