/*
 * Supplies a LoggerFactory whose moduleName defaults to KERNEL_MODULE; callers may pass another
 * name.
 */
package com.valdano.pv.core.logger

import com.valdano.utility.logger.LoggerFactory

class PVKernelLoggerFactory(override val moduleName: String = "KERNEL_MODULE") : LoggerFactory()
