/*
 * Maps integer sync status codes to enum constants, returning UNKNOWN for any code not listed.
 */
package com.valdano.bullhorn.api.datasource.network.model.message.enums

enum class MessageSyncStatus(var value: Int) {
    NOT_SYNCED(0),
    QUEUED(1),
    SYNCED(2),
    IN_PROGRESS(3),
    UNKNOWN(-1);

    companion object {
        /**
         * For example, from(2) returns SYNCED, while from(7) returns UNKNOWN.
         */
        fun from(value: Int): MessageSyncStatus {
            for (storageType in values()) {
                if (storageType.value == value) {
                    return storageType
                }
            }
            return UNKNOWN
        }
    }
}
