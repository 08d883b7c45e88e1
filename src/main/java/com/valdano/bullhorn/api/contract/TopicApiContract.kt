/*
 * Looks up topics by subsystem or topic id, delivering results through callbacks, and checks
 * whether message restore has completed.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType

interface TopicApiContract {

    fun getControlTopics(subsystem: SubsystemType, callback: (List<TopicEntity>?) -> Unit)

    /**
     * The topic-id overload returns a Byte, while the subsystem overload returns a Boolean. Both
     * suspend.
     */
    suspend fun isMessageRestoreSyncCompleted(topicId: String): Byte

    suspend fun isMessageRestoreSyncCompleted(subsystem: SubsystemType): Boolean

    fun getTopicDetails(topicId: String, callback: (List<TopicEntity>?) -> Unit)
}
