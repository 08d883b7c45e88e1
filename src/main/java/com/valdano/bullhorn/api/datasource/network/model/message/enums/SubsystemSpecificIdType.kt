/*
 * Maps subsystem-specific id type text to SYSTEM, USER or UNKNOWN.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

private const val SYSTEM_TEXT = "SYSTEM"
private const val USER_TEXT = "USER"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class SubsystemSpecificIdType(var value: String) {
    SYSTEM(SYSTEM_TEXT),
    USER(USER_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * Returns the first constant whose value equals the input exactly; null or unmatched text
         * returns UNKNOWN.
         */
        fun from(value: String?): SubsystemSpecificIdType {
            for (idType in values()) {
                if (idType.value == value) {
                    return idType
                }
            }
            return UNKNOWN
        }
    }
}
