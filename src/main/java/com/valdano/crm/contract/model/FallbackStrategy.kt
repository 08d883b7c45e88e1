/*
 * Fallback modes, read from strings through from.
 */
package com.valdano.crm.contract.model

enum class FallbackStrategy {
    CONSTRAINT,

    TEMPLATE,

    FULL,

    NONE
    ;

    companion object {
        fun from(value: String?): FallbackStrategy {
            // Exact, case-sensitive name match, so null or unmatched input gives NONE.
            return entries.find { it.name == value } ?: NONE
        }
    }
}
