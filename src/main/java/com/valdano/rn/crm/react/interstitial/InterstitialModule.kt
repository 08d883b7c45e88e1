package com.valdano.rn.crm.react.interstitial

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.rn.crm.interstitial.InterstitialRepository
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

class InterstitialModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "Interstitial"
        private const val INTERSTITIAL_EVENT = "INTERSTITIAL_EVENT"
        private const val UPDATE = "UPDATE"
    }

    /**
     * Resolved through a Hilt entry point on first use, since the bridge module is built from the
     * React context.
     */
    private val entryPoint: RNCrmEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            RNCrmEntryPoint::class.java
        )
    }
    private val repository: InterstitialRepository by lazy { entryPoint.provideInterstitialRepository() }
    private val gson: Gson by lazy { entryPoint.provideRNCrmContract().getGson() }
    private var scope: CloseableCoroutineScope? = null

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun sync() = TaskManager.taskIO.launch {
        repository.syncLatestData()
    }

    @ReactMethod
    fun registerMessageListener() {
        // Each call closes the previous scope before storing a new one, so unregisterMessageListener
        // stops the only running collector.
        scope?.close()
        scope = CloseableCoroutineScope(Job()).apply {
            launch {
                withContext(TaskManager.ioContext) {
                    repository.getInterstitialMessageListFlow()
                        .debounce(500)
                        .cancellable()
                        .collect {
                            // The event carries only the UPDATE marker and no message data, so JS
                            // has to call getUnreadMessages to read the new list.
                            reactContext.emit(
                                INTERSTITIAL_EVENT,
                                UPDATE
                            )
                        }
                }
            }
        }
    }

    @ReactMethod
    fun unregisterMessageListener() {
        scope?.close()
    }

    @ReactMethod
    fun getUnreadMessages(promise: Promise) = TaskManager.taskIO.launch {
        val result = repository.getUnreadMessageList()
            .map { it.toRNModel() }
        // Resolves with a JSON string rather than a bridge map, so JS must parse it.
        promise.resolve(gson.toJson(result))
    }

    @ReactMethod
    fun markMessageSeen(messageId: String) = TaskManager.taskIO.launch {
        repository.markMessageSeen(messageId)
    }

    @ReactMethod
    fun markMessagePosted(messageId: String) = TaskManager.taskIO.launch {
        repository.markMessagePosted(messageId)
    }

    @ReactMethod
    fun markCategoryPosted(category: String) = TaskManager.taskIO.launch {
        repository.markCategoryPosted(category)
    }

    @ReactMethod
    fun markMessageDismissed(messageId: String) = TaskManager.taskIO.launch {
        repository.markMessageDismissed(messageId)
    }

    @ReactMethod
    fun markMessageAcknowledged(messageId: String) = TaskManager.taskIO.launch {
        repository.markMessageAcknowledged(messageId)
    }

    /**
     * Exposes the event name so JS subscribes with the same string that emit uses.
     */
    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            INTERSTITIAL_EVENT to INTERSTITIAL_EVENT
        )
    }
}
