/*
 * Lets JavaScript start a Chimera config sync and get back the raw configs as React events.
 * syncConfig stores the requested keys and the app context, registers a config processor anchor
 * that uses the shared receiver, and then asks the config API to resolve the keys. When the
 * receiver gets a non-empty raw config, it emits a SYNC event to JavaScript carrying the key, the
 * config and the download strategy. The receiver is registered only inside syncConfig, so no
 * events reach JavaScript before that method has run.
 */
package com.valdano.rn.chimera.react.bridge

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.rn.chimera.RNChimera
import com.valdano.rn.chimera.contract.RNChimeraContract
import com.valdano.rn.chimera.di.RNChimeraEntryPoint
import com.valdano.rn.chimera.gson.GsonProvider
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig
import com.valdano.rn.utils.emit
import com.valdano.rn.utils.toStringArrayList
import com.valdano.sdk.configmanager.ConfigTask
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChimeraConfigSyncModule(
    internal val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = TAG

    companion object {
        const val TAG = "ChimeraConfigSync"
    }

    /**
     * Looked up from the application's Hilt component on first access; the three dependencies
     * below are all read from this entry point, and each is also resolved lazily.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext.applicationContext, RNChimeraEntryPoint::class.java
        )
    }

    internal val rnChimeraContract: RNChimeraContract by lazy {
        entryPoint.providerRNChimeraContract()
    }

    internal val rnChimeraInitializer: RNChimera by lazy {
        entryPoint.providerRNChimera()
    }

    internal val config: RNChimeraConfig by lazy {
        entryPoint.providerRNChimeraConfig()
    }

    /**
     * The return value tells the caller whether the config was handled: true on a successful emit
     * or an empty config, and false if emitting throws.
     */
    internal val configProcessorReceiver =
        object : ConfigProcessorCallback<Context> {
            override fun onRawConfigReceived(
                key: String,
                rawConfig: String,
                context: Context,
                downloadStrategy: String
            ): Boolean {
                // Empty configs are treated as handled without notifying JS
                if (rawConfig.isEmpty()) {
                    return true
                }

                return try {
                    reactContext.emit(
                        eventName = ChimeraCallbackModule.SYNC,
                        payload = Arguments.createMap().apply {
                            putString("key", key)
                            putString("rawConfig", rawConfig)
                            putString("downloadStrategy", downloadStrategy)
                        }
                    )

                    true
                } catch (e: Exception) {
                    // An exception while emitting is swallowed here and reported only through the
                    // false return value.
                    false
                }
            }
        }

    @Suppress("unused")
    @ReactMethod
    fun syncConfig(
        keys: ReadableArray,
        appContext: ReadableMap,
        addNativeConfig: Boolean = true
    ): Job = TaskManager.taskIO.launch {
        // keysSet is a mutable list, not a set, so duplicates can appear. For example, keys ["a"]
        // plus native keys ["a","b"] give [a, a, b].
        val keysSet = keys.toStringArrayList()

        if (addNativeConfig && rnChimeraContract.nativeKeys != null) {
            keysSet.addAll(rnChimeraContract.nativeKeys)
        }

        // Converting to a set removes duplicates before storing, so the example above is saved as
        // {a, b}.
        config.setChimeraKeysToDownload(keysSet.toSet())
        // The JavaScript app context is turned into a HashMap and saved as a JSON string using the
        // shared Gson.
        config.chimeraAppContext = GsonProvider.getInstance().toJson(appContext.toHashMap())

        // The anchor is registered on every call, with a fixed constraint key and the same
        // receiver each time.
        rnChimeraContract.coreManifest.registerAnchor(
            AnchorType.ConfigProcessorAnchor,
            ConfigProcessorConstraint().apply {
                configKey = "config_processor_global_anchor_constraint"
            },
            configProcessorReceiver
        )

        // With no keys, resolution is skipped, but the empty key set and the app context are still
        // stored and the anchor is still registered.
        if (keysSet.isNotEmpty()) {
            rnChimeraInitializer.getConfigApi().resolveKeyForUseCases(
                ConfigTask.Builder()
                    .keys(keysSet).build()
            )
        }
    }

}
