/*
 * Reads hand their result to a callback instead of returning it. deleteAll is a suspend function
 * that calls the DAO directly on whichever coroutine invokes it.
 */
package com.valdano.appandroid.bullhorn.consumer.repository

import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao
import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

/**
 * Reads and stores control topic sync pointers on a background pool.
 */
class ControlTopicRepository constructor(private val controlTopicSyncDao: ControlTopicSyncDao) {

    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }

    /**
     * The callback runs inside the task given to CoroutinePoolAllocator, not on the caller's
     * thread.
     */
    fun getControlTopicSyncEntity(topicIds: List<String>, callback: (List<ControlTopicSyncEntity>) -> Unit) {
        CoroutinePoolAllocator.runInBackground("control_topic_repository") {
            logger.debug("from: getControlTopicSyncEntity topicIds: $topicIds")
            callback(controlTopicSyncDao.getControlTopicSyncEntity(topicIds))
        }
    }

    /**
     * The write is handed to the pool and this returns at once, so a read issued right afterwards
     * may not see the row yet.
     */
    fun insert(controlTopicSyncEntity: ControlTopicSyncEntity) {
        CoroutinePoolAllocator.runInBackground("control_topic_repository") {
            logger.debug("from: insert controlTopicSyncEntity: $controlTopicSyncEntity")
            controlTopicSyncDao.insert(controlTopicSyncEntity)
        }
    }

    /**
     * No dispatcher switch happens here, so the caller's coroutine context decides which thread
     * runs the delete.
     */
    suspend fun deleteAll() {
        controlTopicSyncDao.deleteAll()
    }

    companion object {

    }
}
