/*
 * Describes a key by its name and the DataType of its value.
 */
package com.valdano.rn.analytics.core.model

interface IKeys {
    fun keyName(): String
    fun getType(): DataType
}
