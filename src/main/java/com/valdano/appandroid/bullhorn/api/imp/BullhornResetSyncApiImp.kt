/*
 * Keeps the MessageRepository and TopicRepository passed in at construction as private, read-only
 * references.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository

class BullhornResetSyncApiImp(private val messageRepository: MessageRepository,
                              private val topicRepository: TopicRepository) {
    companion object {
    }


}
