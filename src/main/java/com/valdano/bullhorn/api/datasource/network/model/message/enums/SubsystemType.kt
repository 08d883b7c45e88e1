package com.valdano.bullhorn.api.datasource.network.model.message.enums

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
        const val P2P_TEXT = "P2P"
        /**
         * MERCHANT is stored and sent as "P2M", so from("MERCHANT") returns UNKNOWN.
         */
        const val MERCHANT_TEXT = "P2M"
        const val ZENCAST_TEXT = "ZENCAST"
        const val ZENCAST_STOCKBROKING_TEXT = "ZENCAST_STOCKBROKING"
        const val ZENCAST_BUSINESS_TEXT = "ZENCAST_BUSINESS"
        const val CORE_TEXT = "CORE"
        const val IDENTITY_TEXT = "IDENTITY"
        const val APP_INSTRUCTION_TEXT = "APP_INSTRUCTION"
        const val ZENCAST_ACE_TEXT = "ZENCAST_ACE"
        const val UNKNOWN_TEXT = "UNKNOWN"

        /**
         * This looks up the wire text, not the enum name. Null or unlisted strings map to UNKNOWN.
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
