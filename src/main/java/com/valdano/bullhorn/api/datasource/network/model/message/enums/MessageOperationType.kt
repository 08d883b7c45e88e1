/*
 * Maps operation type text to enum constants; from scans every constant for an exact,
 * case-sensitive match and falls back to UNKNOWN.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

private const val CREATE_TEXT = "CREATE"
private const val UPDATE_TEXT = "UPDATE"
private const val DELETE_TEXT = "DELETE"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class MessageOperationType(var value: String) {
    CREATE(CREATE_TEXT),
    UPDATE(UPDATE_TEXT),
    DELETE(DELETE_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * Null matches no constant, so both from(null) and from("create") return UNKNOWN.
         */
        fun from(value: String?): MessageOperationType {
            for (storageType in values()) {
                if (storageType.value == value) {
                    return storageType
                }
            }
            return UNKNOWN
        }
    }
}
