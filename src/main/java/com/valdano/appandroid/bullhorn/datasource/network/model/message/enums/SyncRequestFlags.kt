/*
 * Defines sync request flags that each carry their wire text in value; from turns a string back
 * into a flag and returns UNKNOWN for any text no constant holds.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.enums

private const val NO_UPLOAD_TEXT = "NO_UPLOAD"
private const val NO_TRANSIENT_SYNC_TEXT = "NO_TRANSIENT_SYNC"
private const val NO_GLOBAL_SYNC_TEXT = "NO_GLOBAL_SYNC"
private const val NO_MAILBOX_SYNC_TEXT = "NO_MAILBOX_SYNC"
private const val NO_SYNC_TEXT = "NO_SYNC"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class SyncRequestFlags(var value: String) {
    NO_UPLOAD(NO_UPLOAD_TEXT),
    NO_TRANSIENT_SYNC(NO_TRANSIENT_SYNC_TEXT),
    NO_GLOBAL_SYNC(NO_GLOBAL_SYNC_TEXT),
    NO_MAILBOX_SYNC(NO_MAILBOX_SYNC_TEXT),
    NO_SYNC(NO_SYNC_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * Matching is exact and case-sensitive: from("NO_SYNC") gives NO_SYNC, but "no_sync" or
         * "NO_SYNC " gives UNKNOWN.
         */
        fun from(value: String) = values().find { it.value == value } ?: UNKNOWN
    }
}
