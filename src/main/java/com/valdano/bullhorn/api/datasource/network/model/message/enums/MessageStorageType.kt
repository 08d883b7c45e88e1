/*
 * Maps storage type text to enum constants by exact, case-sensitive comparison against each
 * constant's value, in declaration order.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

private const val TRANSIENT_TEXT = "TRANSIENT"
private const val GLOBAL_TEXT = "GLOBAL"
private const val MAILBOX_TEXT = "MAILBOX"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class MessageStorageType(var value: String) {
    TRANSIENT(TRANSIENT_TEXT),
    GLOBAL(GLOBAL_TEXT),
    MAILBOX(MAILBOX_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * Any text other than the four listed values, including null, yields UNKNOWN;
         * from("MAILBOX") returns MAILBOX.
         */
        fun from(value: String?): MessageStorageType {
            for (storageType in values()) {
                if (storageType.value == value) {
                    return storageType
                }
            }
            return UNKNOWN
        }
    }
}
