/*
 * Maps operation text to enum constants by exact match on each value string, falling back to
 * UNKNOWN.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums

private const val META_DELETED_TEXT = "META_DELETED"
private const val META_UPDATED_TEXT = "META_UPDATED"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class TopicOperation constructor(var value: String) {
    META_UPDATED(value = META_UPDATED_TEXT),
    META_DELETED(value = META_DELETED_TEXT),
    UNKNOWN(value = UNKNOWN_TEXT);

    companion object {
        fun from(value: String?): TopicOperation {
            // Null or unrecognised text returns UNKNOWN instead of throwing, unlike valueOf.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
