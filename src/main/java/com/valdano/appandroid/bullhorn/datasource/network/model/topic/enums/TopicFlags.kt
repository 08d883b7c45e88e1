/*
 * Maps flag text to enum constants; lookup compares each constant's value string exactly.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums

private const val IS_CONTROL_TOPIC_TEXT = "IS_CONTROL_TOPIC"
private const val UNKNOWN_TEXT = "UNKNOWN"

enum class TopicFlags constructor(var value: String) {
    IS_CONTROL_TOPIC(value = IS_CONTROL_TOPIC_TEXT),
    UNKNOWN(value = UNKNOWN_TEXT);

    companion object {
        fun from(value: String?): TopicFlags {
            // Null or unmatched text, including a case mismatch, returns UNKNOWN.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
