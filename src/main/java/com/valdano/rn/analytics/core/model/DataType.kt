/*
 * Lists the value kinds that the Any.type extension sorts values into.
 */
package com.valdano.rn.analytics.core.model

enum class DataType{
    Boolean,
    String,
    Number,
    Unknown
}
