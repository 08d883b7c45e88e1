/*
 * Exposes in-app message reads and state updates to JavaScript as promise-based methods.
 * Dependencies come lazily from a Hilt entry point. Each bridge call launches a coroutine on
 * TaskManager.taskHT, reads or updates the repository, and resolves the promise with a JSON string
 * or true.
 */
package com.valdano.rn.crm.react.inapp

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.valdano.crm.contract.model.InappState
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.rn.crm.model.react.RNInAppMessageModel
import com.valdano.rn.crm.model.react.toRNModel
import com.valdano.rn.utils.toStringArrayList
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class InAppModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved on first access, which happens inside a launched coroutine.
     */
    private val entryPoint: RNCrmEntryPoint by lazy {
        EntryPointAccessors.fromApplication(reactContext, RNCrmEntryPoint::class.java)
    }

    private val repository by lazy {
        entryPoint.provideInAppRepository()
    }

    private val gson by lazy {
        entryPoint.provideRNCrmContract().getGson()
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun getMessageList(tags: ReadableArray, promise: Promise): Job = TaskManager.taskHT.launch {
        val messages = repository.getMessageList(tags.toStringArrayList())
        // Takes only the first emission; if the flow completes without one, the null falls through
        // to an empty JSON array.
        val messageModels = messages.firstOrNull()
        promise.resolve(gson.toJson(messageModels?.map { it.toRNModel() } ?: emptyList<RNInAppMessageModel>()))
    }

    @ReactMethod
    fun updateStateForMessages(messageIds: ReadableArray, state: String, promise: Promise): Job =
        TaskManager.taskHT.launch {
            // state must exactly match an InappState constant name, since valueOf throws
            // IllegalArgumentException for anything else.
            repository.updateStateForMessages(messageIds.toStringArrayList(), InappState.valueOf(state))
            promise.resolve(true)
        }

    companion object {
        private const val TAG = "InApp"
    }
}
