/*
 * Payload kinds for value nodes, each paired with the string written to valueType.
 */
package com.valdano.sdk.chimera.vault.models

enum class KnValueType(val valueType: String) {
    NUMBER("NUMBER"), STRING("STRING"), BOOLEAN("BOOLEAN"), JSON("JSON"), BYTE("BYTE"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * The match is exact and case-sensitive, so null or an unrecognised string yields UNKNOWN
         * instead of throwing.
         */
        fun from(value: String?): KnValueType =
            values().firstOrNull {
                it.valueType == value
            } ?: UNKNOWN
    }
}
