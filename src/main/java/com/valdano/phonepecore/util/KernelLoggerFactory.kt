/*
 * Logger factory that reports KERNEL_MODULE as its module name unless another name is passed in.
 */
package com.valdano.phonepecore.util

import com.valdano.utility.logger.LoggerFactory

class KernelLoggerFactory(
    override val moduleName: String = "KERNEL_MODULE",
) : LoggerFactory()
