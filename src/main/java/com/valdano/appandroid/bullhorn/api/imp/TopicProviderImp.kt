/*
 * Serves topic queries from TopicRepository. The restore-sync checks are suspend calls passed
 * straight through. Topic lookups instead run on a background pool shared under POOL_KEY and
 * deliver their list through a callback. execute wraps each lookup with its own exception handler,
 * so a failed lookup still answers the callback with null before the error is logged and sent to
 * Crashlytics.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.exception.BullhornMessageApiException
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TopicProviderImp(private var topicRepository: TopicRepository) : TopicApiContract{
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * Returns the repository's Byte unchanged; this class gives no meaning to the individual
     * values.
     */
    override suspend fun isMessageRestoreSyncCompleted(topicId: String): Byte {
        return topicRepository.isMessageRestoreSyncCompleted(topicId)
    }

    override suspend fun isMessageRestoreSyncCompleted(subsystem: SubsystemType): Boolean {
        return topicRepository.isMessageRestoreSyncCompleted(subsystem)
    }

    /**
     * The callback runs inside the background job, not on the calling thread, so callers must
     * switch threads themselves if they need to.
     */
    override fun getTopicDetails(topicId: String, callback: (List<TopicEntity>?) -> Unit) {
        execute(job = {
            topicRepository.getTopicDetails(topicId)
        }, callback = callback)
    }

    override fun getControlTopics(subsystem: SubsystemType, callback: (List<TopicEntity>?) -> Unit) {
        execute(job = {
            topicRepository.getControlTopics(subsystem)
        }, callback = callback)
    }

    private fun execute(job: suspend CoroutineScope.() -> List<TopicEntity>?, callback: (List<TopicEntity>?) -> Unit){
        // On failure the caller still gets a (null) result, then the error is reported; a throw from
        // callback itself is only reported, since callback has already run once.
        val answered = AtomicBoolean(false)
        // The handler serves as its own context element, keyed by CoroutineExceptionHandler, which
        // lets it be passed directly as the pool's exceptionHandler.
        val crashHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (!answered.get()) callback(null)
                logError(context, exception)
            }
        }
        // answered is set between job() and callback(result), so the handler can tell a failed job
        // from a failed callback.
        CoroutinePoolAllocator.runInBackground(POOL_KEY, exceptionHandler = crashHandler, job = {
            val result = job()
            answered.set(true)
            callback(result)
        })
    }

    private fun logError(context: CoroutineContext, throwable: Throwable){
        logger.error("${TopicProviderImp::class.java.simpleName}, from: postResultOnCallback exception ", throwable)
        // Crashlytics gets a new BullhornMessageApiException carrying only this text, with the
        // original throwable's message and the coroutine context, not the original stack trace.
        var exceptionMessage = " exception: " + throwable.message + " ### context: " + context + " "
        CrashlyticsLogger.getInstance().logException(BullhornMessageApiException(exceptionMessage))
    }

    companion object {
        /**
         * Both topic lookups share this key, so they run in the same pool.
         */
        private const val POOL_KEY = "topic_api_pool"
    }
}
