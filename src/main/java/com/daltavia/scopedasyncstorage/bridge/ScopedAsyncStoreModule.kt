/*
 * Exposes a namespaced key-value store to React Native JavaScript as promise-returning methods
 * that forward each call to a ScopedStorageRepository obtained through a Hilt entry point. Each
 * method launches a coroutine on TaskManager.taskIO, so the bridge call returns at once and the
 * promise is settled later from that coroutine. Reads (getItem, multiGet, getAllKeys) reject the
 * promise on any exception, while writes and removals resolve true on success and false on
 * failure. Every failure is also wrapped with an operation label and recorded in Crashlytics after
 * the promise is settled.
 */
package com.daltavia.scopedasyncstorage.bridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.daltavia.di.FosEntryPoint
import com.daltavia.scopedasyncstorage.ScopedAsyncStoreHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.phonepecore.repository.ScopedStorageRepository
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

class ScopedAsyncStoreModule(
    val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved lazily from the application context on first access, so the Hilt lookup happens
     * inside the first launched coroutine rather than when the module is constructed.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext, FosEntryPoint::class.java
        )
    }
    /**
     * Also lazy, so every method shares one repository instance, taken from the entry point on the
     * first call.
     */
    private val repository: ScopedStorageRepository by lazy { entryPoint.provideScopedStorageRepository() }

    companion object {
        const val TAG = "ScopedAsyncStorage"
    }

    /**
     * React Native exposes the module to JavaScript under this name, so changing TAG changes the
     * JavaScript lookup name.
     */
    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun getItem(key: String, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                val result = repository.getItem(key, namespace)
                // A missing key makes result null, and result?.value then resolves the promise
                // with null rather than failing.
                promise.resolve(result?.value)
            } catch (exp: Exception) {
                // Read failures reach JavaScript as a rejection, unlike the write methods below,
                // which resolve false.
                promise.reject(exp)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS getItem failed:", exp))
            }
        }
    }

    @ReactMethod
    fun setItem(key: String, value: String?, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                repository.setItem(key, value, namespace)
                promise.resolve(true)
            } catch (exp: Exception) {
                // The caller sees only false here; the exception detail goes to Crashlytics alone.
                promise.resolve(false)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS setItem failed:", exp))
            }
        }
    }

    @ReactMethod
    fun removeItem(key: String, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                repository.removeItem(key, namespace)
                promise.resolve(true)
            } catch (exp: Exception) {
                promise.resolve(false)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS removeItem failed:", exp))
            }
        }
    }

    @ReactMethod
    fun multiGet(keys: ReadableArray, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                val stringKeys = ScopedAsyncStoreHelper.convertReadableArrItemToList(keys)
                val response = repository.getItems(stringKeys, namespace)
                // The !! turns a null repository response into a NullPointerException, which the
                // catch turns into a rejection. The converter receives the original keys array as
                // well as the response.
                val readableArray = ScopedAsyncStoreHelper.convertObjectsToMap(response!!, keys)
                promise.resolve(readableArray)
            } catch (exp: Exception) {
                promise.reject(exp)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS multiGet failed:", exp))
            }
        }
    }

    @ReactMethod
    fun multiSet(entries: ReadableMap, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                // The namespace is folded into each converted entry here, because setItems takes
                // only the list.
                val list = ScopedAsyncStoreHelper.convertReadableMapToEntries(entries, namespace)
                repository.setItems(list)
                promise.resolve(true)
            } catch (exp: Exception) {
                promise.resolve(false)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS multiSet failed:", exp))
            }
        }

    }

    @ReactMethod
    fun multiRemove(keys: ReadableArray, namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                val list = ScopedAsyncStoreHelper.convertReadableArrItemToList(keys)
                repository.removeItems(list, namespace)
                promise.resolve(true)
            } catch (exp: Exception) {
                promise.resolve(false)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS multiRemove failed:", exp))
            }
        }
    }

    @ReactMethod
    fun getAllKeys(namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                val response = repository.getAllKeysForNameSpace(namespace)
                // As in multiGet, a null key list from the repository becomes a thrown exception
                // and so a rejected promise, not an empty array.
                val readableArray = ScopedAsyncStoreHelper.convertListToReadableArr(response!!)
                promise.resolve(readableArray)
            } catch (exp: Exception) {
                promise.reject(exp)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS getAllKeys failed:", exp))
            }
        }
    }

    @ReactMethod
    fun clear(namespace: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                // Clears only the given namespace. It resolves false on failure, so JavaScript
                // must check the boolean to detect an error.
                repository.clear(namespace)
                promise.resolve(true)
            } catch (exp: Exception) {
                promise.resolve(false)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SAS clear failed:", exp))
            }
        }
    }
}
