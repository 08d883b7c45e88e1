/*
 * Gives LoggerFactory a module name, NETWORK unless the caller passes another.
 */
package com.valdano.networkclient

import com.valdano.utility.logger.LoggerFactory

class NetworkLoggerFactory(
        moduleName: String = "NETWORK"
) : LoggerFactory() {

    override val moduleName: String = moduleName
}
