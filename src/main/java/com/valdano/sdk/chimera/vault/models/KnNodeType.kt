/*
 * Node kinds, each paired with the string written to the type field.
 */
package com.valdano.sdk.chimera.vault.models

enum class KnNodeType(val type: String) {
    VALUE("VALUE"), LIST("LIST"), MAP("MAP"), UNKNOWN("UNKNOWN");

    companion object {
        /**
         * The match is exact and case-sensitive, so null or an unlisted string such as "map"
         * returns UNKNOWN instead of throwing.
         */
        fun from(value: String?): KnNodeType =
            values().firstOrNull {
                it.type == value
            } ?: UNKNOWN
    }
}
