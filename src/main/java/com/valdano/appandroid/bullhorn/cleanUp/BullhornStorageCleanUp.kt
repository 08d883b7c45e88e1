/*
 * Deletes stored data for expired topics in one blocking pass: it removes the messages of every
 * expired topic, then deletes only the topics flagged single-use, using repositories the caller
 * passes in.
 */
package com.valdano.appandroid.bullhorn.cleanUp

import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.runBlocking

class BullhornStorageCleanUp {

    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    fun cleanUp(
        messageRepository: MessageRepository,
        topicRepository: TopicRepository
    ) {
        runBlocking {
            val expiredTopics = topicRepository.getExpiredTopics()
            if (expiredTopics.isEmpty()) {
                // With no expired topics, nothing is logged or deleted.
                return@runBlocking
            }
            // Messages of every expired topic are removed; only single-use topics are deleted themselves.
            val deleteTopics = ArrayList<String>()
            for (topic in expiredTopics) {
                // Comparing against true keeps a topic unless its flag is exactly true.
                if (true == topic.singleUse) {
                    deleteTopics.add(topic.topicId)
                }
            }
            logger.debug( " from : cleanUp expiredTopics: ${expiredTopics.size} and deleteTopics: ${deleteTopics.size}")

            val topics = ArrayList<String>(expiredTopics.size)
            for (topic in expiredTopics) {
                topics.add(topic.topicId)
            }

            // Messages go first; for example, 3 expired topics with 1 single-use give a message
            // delete over 3 ids and a topic delete over 1.
            messageRepository.delete(topics)
            if (deleteTopics.isNotEmpty()) {
                topicRepository.delete(deleteTopics)
            }
        }
    }
}
