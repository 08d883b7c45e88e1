/*
 * Maps sync type text to RESTORE, SYNC or UNKNOWN by exact string comparison.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

private const val RESTORE_TEXT = "RESTORE"
private const val SYNC_TEXT = "SYNC"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class MessageSyncType(var value: String) {
    RESTORE(RESTORE_TEXT),
    SYNC(SYNC_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * The comparison is case-sensitive, so "sync" or null both fall through the loop and
         * return UNKNOWN.
         */
        fun from(value: String?): MessageSyncType {
            for (storageType in values()) {
                if (storageType.value == value) {
                    return storageType
                }
            }
            return UNKNOWN
        }
    }
}
