/*
 * Defines operation statuses that each carry their wire text in value; from looks up a constant by
 * exact match on that text and falls back to UNKNOWN when nothing matches.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.enums

private const val PERMANENTLY_FAILED_TEXT = "PERMANENTLY_FAILED"
private const val TEMPORARILY_FAILED_TEXT = "TEMPORARILY_FAILED"
private const val NETWORK_FAILURE_TEXT = "NETWORK_FAILURE"
private const val PUBLISHED_TEXT = "PUBLISHED"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class MessageOperationStatus(var value: String) {
    PERMANENTLY_FAILED(PERMANENTLY_FAILED_TEXT),
    TEMPORARILY_FAILED(TEMPORARILY_FAILED_TEXT),
    NETWORK_FAILURE(NETWORK_FAILURE_TEXT),
    PUBLISHED(PUBLISHED_TEXT),
    UNKNOWN(UNKNOWN_TEXT);

    companion object {
        /**
         * Linear, case-sensitive search: from("PUBLISHED") gives PUBLISHED, while "published" or
         * "FAILED" gives UNKNOWN.
         */
        fun from(value: String) = values().find { it.value == value } ?: UNKNOWN
    }
}
