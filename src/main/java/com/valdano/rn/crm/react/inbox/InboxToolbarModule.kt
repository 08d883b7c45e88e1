/*
 * Bridges inbox data to React Native JavaScript. initInbox opens a fresh coroutine scope that
 * collects the repository's message flow on the IO context and emits INBOX_TOOLBAR_EVENT once each
 * burst of changes settles. cancel closes that scope. The count and sync methods run as separate
 * jobs on TaskManager.taskIO, outside that scope, and resolve their promise with the repository
 * result.
 */
package com.valdano.rn.crm.react.inbox

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.rn.crm.util.CloseableCoroutineScope
import com.valdano.rn.utils.emit
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.debounce

class InboxToolbarModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private var scope: CloseableCoroutineScope? = null

    /**
     * Resolved through the Hilt entry point on first use, so no lookup happens until a method
     * needs the repository.
     */
    private val inboxRepository by lazy {
        EntryPointAccessors.fromApplication(reactContext, RNCrmEntryPoint::class.java)
            .provideInboxRepository()
    }

    @ReactMethod
    fun initInbox() {
        // Closing any earlier scope first leaves only one collector emitting events after repeated
        // calls.
        scope?.close()
        scope = CloseableCoroutineScope(Job())
        loadMessages()
    }


    fun loadMessages() {
        // Does nothing until initInbox has set a scope.
        scope?.launch {
            withContext(TaskManager.ioContext) {
                // Three updates at 0, 200 and 400 ms produce a single event near 900 ms.
                inboxRepository.getMessageFlow()
                    .debounce(500L)
                    .cancellable()
                    .collect {
                        // The event carries no data, so listeners must re-query the counts.
                        reactContext.emit(INBOX_TOOLBAR_EVENT, EMPTY)
                    }
            }
        }
    }

    @ReactMethod
    fun getUnReadCount(merchantId: String, promise: Promise): Job {
        return TaskManager.taskIO.launch {
            promise.resolve(inboxRepository.getUnReadCount())
        }
    }

    @ReactMethod
    fun getReadCount(merchantId: String, promise: Promise): Job {
        return TaskManager.taskIO.launch {
            promise.resolve(inboxRepository.getReadCount())
        }
    }

    @ReactMethod
    fun getForwardSync(promise: Promise): Job {
        return TaskManager.taskIO.launch {
            promise.resolve(inboxRepository.startForwardSync())
        }
    }

    @ReactMethod
    fun startReverseSync(promise: Promise): Job {
        return TaskManager.taskIO.launch {
            promise.resolve(inboxRepository.startReverseSync())
        }
    }

    @ReactMethod
    fun cancel() {
        scope?.close()
    }

    override fun getName(): String = TAG

    override fun getConstants(): MutableMap<String, Any> {
        // Exposes the event name to JavaScript, so it need not be hard-coded there.
        return hashMapOf(INBOX_TOOLBAR_EVENT to INBOX_TOOLBAR_EVENT)
    }

    companion object {
        const val TAG = "PnInboxToolbar"
        const val EMPTY = ""
        const val INBOX_TOOLBAR_EVENT = "INBOX_TOOLBAR_EVENT"
    }
}
