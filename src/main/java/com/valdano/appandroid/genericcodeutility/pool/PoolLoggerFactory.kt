/*
 * Declares the logger factory used by the pool code, with a module name that defaults to
 * POOL_MODULE.
 */
package com.valdano.appandroid.genericcodeutility.pool

import com.valdano.utility.logger.LoggerFactory

 class PoolLoggerFactory(override val moduleName: String = "POOL_MODULE") : LoggerFactory()
