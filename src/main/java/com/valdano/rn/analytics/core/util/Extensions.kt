/*
 * Classifies any non-null value as a String, Number or Boolean DataType, and anything else as
 * Unknown.
 */
package com.valdano.rn.analytics.core.util

import com.valdano.rn.analytics.core.model.DataType

val Any.type: DataType
    get() {
        return when (this) {
            is String -> DataType.String
            is Number -> DataType.Number
            is Boolean -> DataType.Boolean
            else -> DataType.Unknown
        }
    }
