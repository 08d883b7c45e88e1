package com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums

enum class TopicSyncStatus constructor(var value: Int) {
    NOT_SYNCED(0),

    SYNCED(2),

    IN_PROGRESS(1),

    /**
     * Fallback for values that match no other status
     */
    UNKNOWN(-1);

    companion object {
        /**
         * Matches on value, not ordinal: 1 gives IN_PROGRESS, 7 gives UNKNOWN.
         */
        fun from(value: Int): TopicSyncStatus {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
