/*
 * A LoggerFactory whose moduleName is "BULLHORN-AAR" unless the caller passes another.
 */
package com.valdano.bullhorn.api.utility

import com.valdano.utility.logger.LoggerFactory

class BullhornLoggerFactory(
        override val moduleName: String = "BULLHORN-AAR"
) : LoggerFactory()
