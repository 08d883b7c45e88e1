/*
 * Exposes an inbox repository to React Native JavaScript as the PnInbox module. initInbox replaces
 * any earlier coroutine scope, resets the one-shot analytics flag and starts collecting the
 * repository's message flow, emitting INBOX_EVENT with an empty payload after each debounced
 * change so JavaScript can query again. The query and action methods each launch on
 * TaskManager.taskIO and resolve their Promise with the repository result. Dependencies come
 * lazily from a Hilt entry point on first use.
 */
package com.valdano.rn.crm.react.inbox

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.rn.crm.inbox.InboxRepository
import com.valdano.rn.crm.model.react.toRNModel
import com.valdano.rn.crm.util.CloseableCoroutineScope
import com.valdano.rn.utils.emit
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.debounce

class InboxModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private val entryPoint: RNCrmEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            RNCrmEntryPoint::class.java
        )
    }

    private val rnCrmContract: RNCrmContract by lazy {
        entryPoint.provideRNCrmContract()
    }

    private val gson by lazy {
        rnCrmContract.getGson()
    }

    /**
     * Null until initInbox runs; initInbox and cancel both close it.
     */
    private var scope: CloseableCoroutineScope? = null
    /**
     * Cleared by initInbox and set by the first getMessageList after it, so the page-load event
     * goes out once per initInbox.
     */
    private var isLoadEventSend: Boolean = false

    internal val inboxRepository: InboxRepository by lazy {
        entryPoint.provideInboxRepository()
    }

    override fun getName() = TAG

    @ReactMethod
    fun initInbox() {
        // Closes the previous scope first, so repeated initInbox calls replace the message-flow
        // collector instead of adding another one.
        scope?.close()
        scope = CloseableCoroutineScope(Job())
        isLoadEventSend = false
        loadMessages()
    }

    fun loadMessages() {
        // If initInbox has never run, scope is null and nothing is collected.
        scope?.launch {
            withContext(TaskManager.ioContext) {
                // A burst of changes produces one event: for example, three updates 100 ms apart
                // emit once, 500 ms after the last one.
                inboxRepository.getMessageFlow().debounce(500L).cancellable().collect {
                    reactContext.emit(INBOX_EVENT, EMPTY)
                }
            }
        }
    }

    @ReactMethod
    fun markSeenForInbox() = TaskManager.taskIO.launch {
        inboxRepository.markSeenForInbox()
    }

    @ReactMethod
    fun getUnReadCount(promise: Promise) = TaskManager.taskIO.launch {
        promise.resolve(inboxRepository.getUnReadCount())
    }

    @ReactMethod
    fun getReadCount(promise: Promise) = TaskManager.taskIO.launch {
        promise.resolve(inboxRepository.getReadCount())
    }

    @ReactMethod
    fun getMessageList(limit: Int, offset: Int, promise: Promise) =
        TaskManager.taskIO.launch {
            // Items go through toRNModel and are serialized with the contract's Gson, so
            // JavaScript receives a JSON string rather than a native array.
            promise.resolve(
                gson.toJson(
                    inboxRepository.getMessageList(
                        limit,
                        offset,
                    ).map { item ->
                        item.toRNModel()
                    },
                ),
            )
            // Runs after the promise is resolved, so the analytics lookups don't delay the list;
            // runCatching swallows any failure.
            logPNInboxOpenListEvent()
        }

    // Sends the inbox page load event only once per initInbox()
    private suspend fun logPNInboxOpenListEvent() = runCatching {
        if (isLoadEventSend) return@runCatching
        // The flag is set before the repository queries, so a failed send still counts as sent
        // until the next initInbox.
        isLoadEventSend = true
        val unreadMessageIdList = inboxRepository.getUnreadMessageList()
            ?.map {
                it.messageId
            } ?: emptyList<String>()
        rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
            "CRM",
            "NOTIF_INBOX_PAGE_LOAD",
            hashMapOf(
                "readCount" to inboxRepository.getReadCount(),
                "unreadCount" to inboxRepository.getUnReadCount(),
                "unreadMessageIdList" to gson.toJson(unreadMessageIdList),
            ),
        )
    }

    @ReactMethod
    fun deleteInboxItem(id: Int, groupKey: String?) =
        TaskManager.taskIO.launch {
            // The id arrives from JavaScript as an Int and is widened to Long for the repository.
            inboxRepository.deleteInboxItem(id = id.toLong(), groupKey = groupKey)
        }

    @ReactMethod
    fun startForwardSync(promise: Promise) = TaskManager.taskIO.launch {
        promise.resolve(
            inboxRepository.startForwardSync(),
        )
    }

    @ReactMethod
    fun startReverseSync(promise: Promise) = TaskManager.taskIO.launch {
        promise.resolve(
            inboxRepository.startReverseSync(),
        )
    }

    @ReactMethod
    fun cancel() {
        scope?.close()
    }

    override fun getConstants(): Map<String, Any?> {
        // Publishes the event name as a constant, so JavaScript can subscribe without hard-coding
        // the string.
        return HashMap<String, Any?>().apply {
            put(INBOX_EVENT, INBOX_EVENT)
        }
    }

    companion object {
        const val INBOX_EVENT = "INBOX_EVENT"
        const val EMPTY = ""
        const val TAG = "PnInbox"
    }
}
