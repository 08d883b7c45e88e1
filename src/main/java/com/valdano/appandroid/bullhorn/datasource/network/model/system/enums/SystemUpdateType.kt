/*
 * System update message types keyed by their wire string.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.system.enums

enum class SystemUpdateType(var value: String) {
    TOPIC_SUBSCRIBED("TOPIC_SUBSCRIBED"),
    TOPIC_UNSUBSCRIBED("TOPIC_UNSUBSCRIBED"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Linear scan for an exact match on value; null or unrecognized strings fall back to
         * UNKNOWN instead of throwing.
         */
        fun from(value: String?): SystemUpdateType {
            for (messageType in SystemUpdateType.values()) {
                if (messageType.value == value) return messageType
            }
            return UNKNOWN
        }
    }
}
