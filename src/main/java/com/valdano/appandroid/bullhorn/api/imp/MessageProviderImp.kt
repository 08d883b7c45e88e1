/*
 * Runs message lookups from the repository on a named background coroutine pool and returns each
 * result through a caller-supplied callback. Each public method passes its own repository call to
 * execute. That call runs on the pool, and its result goes to the callback. If the call throws,
 * the coroutine's exception handler sends the callback one error response instead. It also logs
 * the failure and reports it to Crashlytics. An AtomicBoolean for each call records whether the
 * callback has already received a result.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.exception.BullhornMessageApiException
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class MessageProviderImp(
    private var messageRepository: MessageRepository,
    private val coreConfig: BullhornConfig
) : MessageProviderApiContract {
    /**
     * Returns at once, and the callback runs later on a pool thread. The limit argument moves to
     * the end of the repository call, after messageSyncMode.
     */
    override fun getMessagesForSubsystemLatestFirst(
        subsystemType: SubsystemType,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit
    ) {
        execute({
            messageRepository.getMessagesForSubsystemLatestFirst(
                subsystemType,
                oldestPointer,
                latestPointer,
                messageSyncMode,
                limit
            )
        }, callback)
    }

    /**
     * Same flow as the latest-first variant, but uses the repository's oldest-first subsystem
     * query.
     */
    override fun getMessagesForSubsystemOldestFirst(
        subsystemType: SubsystemType,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit
    ) {
        execute({
            messageRepository.getMessagesForSubsystemOldestFirst(
                subsystemType,
                oldestPointer,
                latestPointer,
                messageSyncMode,
                limit
            )
        }, callback)
    }

    /**
     * Selects messages by topic id instead of subsystem type.
     */
    override fun getMessagesOldestFirst(
        topicId: String,
        oldestPointer: String,
        latestPointer: String,
        limit: Int,
        messageSyncMode: MessageSyncMode,
        callback: (SubsystemMessageSyncResponse?) -> Unit
    ) {
        execute({
            messageRepository.getMessageTopicViewOldestFirst(
                topicId,
                oldestPointer,
                latestPointer,
                messageSyncMode,
                limit
            )
        }, callback)
    }

    // Runs the job on the message pool; failures are reported to the callback as an error response.
    private fun execute(
        job: suspend CoroutineScope.() -> SubsystemMessageSyncResponse?,
        callback: (SubsystemMessageSyncResponse?) -> Unit
    ) {
        // Keyed by CoroutineExceptionHandler.Key, so this element is what the coroutine context
        // finds as its exception handler. A throw from callback inside the job also arrives here,
        // and is only logged, since callback has already run once.
        val answered = AtomicBoolean(false)
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // The flag is set only after the job has returned. So a failure inside the
                // repository call still produces an error response, but a throw from the callback
                // itself does not.
                if (answered.get()) {
                    logger.error(" from: ${this@MessageProviderImp::execute.name} exception ", exception)
                } else {
                    postResultOnCallback(callback, context, exception)
                }
            }
        }
        // Inside the job, the flag is set before the callback runs. So if the callback throws, it
        // is not called a second time with an error.
        CoroutinePoolAllocator.runInBackground(
            MESSAGE_API_POOL_NAME,
            exceptionHandler = handler,
            job = {
                val result = job()
                answered.set(true)
                callback(result)
            }
        )
    }

    /**
     * Builds an error response with no topic views and both page pointers null. It passes false
     * positionally, and puts the exception message, which may be null, into ErrorData.
     */
    private fun postResultOnCallback(
        callback: (SubsystemMessageSyncResponse?) -> Unit,
        context: CoroutineContext,
        exception: Throwable
    ) {
            // The callback is invoked before logging. So the caller receives the error even though
            // the logging and reporting below come afterwards.
            callback(
                SubsystemMessageSyncResponse(
                    messageTopicViews = null,
                    syncOldestPagePointer = null,
                    syncLatestPagePointer = null, false,
                    errorData = ErrorData(exception.message,null)
                )
            )
            logger.error(" from: ${this::postResultOnCallback.name} exception ", exception)
            // The report message joins the constants. For example, an exception "boom" gives "
            // exception: boom ### context: <context> ".
            CrashlyticsLogger.getInstance().logException(
                BullhornMessageApiException(
                    " $EXCEPTION ${exception.message} $CONTEXT $context$SPACE"
                )
            )

    }

    /**
     * Created on first use, through the Bullhorn logger factory supplier.
     */
    private val logger: Logger by lazy {
        getLogger(
            loggerFactoryClass = BullhornLoggerFactory::class,
            loggerFactorySupplier = { BullhornLoggerFactory() }
        )
    }

    /**
     * MESSAGE_API_POOL_NAME selects the pool for every call. The other three constants only format
     * the Crashlytics message.
     */
    companion object {
        const val MESSAGE_API_POOL_NAME = "message_api_pool"
        const val EXCEPTION = "exception:"
        const val CONTEXT = "### context:"
        const val SPACE = " "
    }
}
