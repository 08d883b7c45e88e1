/*
 * Concrete LoggerFactory; module name defaults to empty and debug mode stays off.
 */
package com.valdano.utility.logger

import com.valdano.cache.ISingletonObject

class DefaultLoggerFactory(override val moduleName: String = "") : LoggerFactory(), ISingletonObject
