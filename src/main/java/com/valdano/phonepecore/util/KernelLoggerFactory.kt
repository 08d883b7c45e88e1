package com.valdano.phonepecore.util

import com.valdano.utility.logger.LoggerFactory

/**
 * The module name defaults to KERNEL_MODULE when none is given.
 */
class KernelLoggerFactory(
    private val moduleName: String = "KERNEL_MODULE",
) : LoggerFactory() {
    override fun getModuleName(): String {
        return moduleName
    }
}
