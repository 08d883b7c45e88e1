/*
 * Maps subsystem text to enum constants; most constants carry text equal to their own name, but
 * MERCHANT carries "P2M".
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

private const val P2P_TEXT = "P2P"
/**
 * Lookup uses this text, so from("P2M") returns MERCHANT while from("MERCHANT") returns UNKNOWN.
 */
private const val MERCHANT_TEXT = "P2M"
private const val ZENCAST_TEXT = "ZENCAST"
private const val ZENCAST_STOCKBROKING_TEXT = "ZENCAST_STOCKBROKING"
private const val ZENCAST_BUSINESS_TEXT = "ZENCAST_BUSINESS"
private const val CORE_TEXT = "CORE"
private const val IDENTITY_TEXT = "IDENTITY"
private const val APP_INSTRUCTION_TEXT = "APP_INSTRUCTION"
private const val ZENCAST_ACE_TEXT = "ZENCAST_ACE"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class SubsystemType(var value: String) {
    P2P(P2P_TEXT),
    MERCHANT(MERCHANT_TEXT),
    ZENCAST(ZENCAST_TEXT),
    ZENCAST_STOCKBROKING(ZENCAST_STOCKBROKING_TEXT),
    ZENCAST_BUSINESS(ZENCAST_BUSINESS_TEXT),
    CORE(CORE_TEXT),
    IDENTITY(IDENTITY_TEXT),
    APP_INSTRUCTION(APP_INSTRUCTION_TEXT),
    ZENCAST_ACE(ZENCAST_ACE_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * All values are distinct, so at most one constant matches; the comparison is exact, so
         * case variants and null yield UNKNOWN.
         */
        fun from(value: String?): SubsystemType {
            for (subsystemType in values()) {
                if (subsystemType.value == value) {
                    return subsystemType
                }
            }
            return UNKNOWN
        }
    }
}
