/*
 * Maps tenant strings onto a fixed set of types.
 */
package com.valdano.crm.contract.local.model

enum class TenantType(val type: String) {
    CHAT("CHAT"),
    BUILD_EXPIRY("BUILD_EXPIRY"),
    REWARD("REWARD"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Matching is exact and case-sensitive; null or unrecognised strings yield UNKNOWN.
         */
        fun from(value: String?): TenantType {
            return TenantType.values().find { it.type == value } ?: UNKNOWN
        }
    }
}
