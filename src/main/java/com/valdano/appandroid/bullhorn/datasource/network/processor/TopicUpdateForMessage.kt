/*
 * Holds one topic's paging pointers, last sync time and restore-completion byte.
 */
package com.valdano.appandroid.bullhorn.datasource.network.processor

class TopicUpdateForMessage(
    val topicId: String, val oldestPointer: String?, val latestPointer: String?,
    val lastSyncTime: Long, val isRestoreSyncCompleted: Byte
) {
}
