/*
 * Hosts one React Native instance that runs a shared common bundle and then per-use-case bundles,
 * and exposes them to Kotlin coroutines. createReactInstance builds the instance and suspends
 * until the common bundle signals init through JSMessageHandlerBridge, which stores
 * catalystInstance. loadUseCaseCode loads a use-case script and waits for JS to report a module
 * id, kept in loadedUseCases. triggerProcessing needs that entry, calls into JS with the module id
 * appended, and suspends until JS answers. Calls must follow that order: instance, then use case,
 * then processing.
 */
package com.valdano.harmony_internal.react

import android.app.Application

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.common.LifecycleState
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.react.reactBridges.HarmonyReactPackage
import com.valdano.harmony_internal.react.reactBridges.JSCallback
import com.valdano.harmony_internal.react.reactBridges.JSMessageHandlerBridge
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

class JSContextManager(private val application: Application) {

    private val tag = "JSContextManager"
    private lateinit var reactInstanceManager: ReactInstanceManager
    /**
     * Assigned only inside the common bundle's init callback; loadUseCaseCode checks isInitialized
     * before touching it.
     */
    private lateinit var catalystInstance: CatalystInstance
    private val loadedUsecaseToBundle = HashMap<String, String>()
    private val mutex = Mutex()

    internal suspend fun createReactInstance(path: String) {
        // Both the builder and the wait in loadCommonCode run on the main dispatcher, so this call
        // returns only after the common bundle reports init.
        withContext(Dispatchers.Main) {
            HarmonyInternalLogger.debug(tag, "createReactInstance in main thread")
            reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSBundleFile(path)
                .addPackage(HarmonyReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setJSMainModulePath("index")
                .build()

            // Context creation starts here, and loadCommonCode attaches its listener right after.
            reactInstanceManager.createReactContextInBackground()
            // This id is used only in the init log message inside loadCommonCode.
            val commonCodeBundleId = HarmonyContract.getContract().provideFrameworkConfig().commonCodeBundleId
            HarmonyInternalLogger.debug(tag, "starting to load common code after building react instance")
            loadCommonCode(commonCodeBundleId)
        }
    }

    private suspend fun loadCommonCode(bundleId: String): Boolean {
        // Resumes only from the JS init callback with true; no path here resumes with false.
        return suspendCancellableCoroutine { cont ->
            HarmonyInternalLogger.debug(tag, "creating catalyst instance")
            reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(
                    reactContext: ReactContext
                ) {
                    HarmonyInternalLogger.debug(tag, "catalyst instance created")
                    val jsMessageHandler: JSMessageHandlerBridge =
                        reactContext.getCatalystInstance()
                            .getNativeModule("JSMessageHandlerBridge") as JSMessageHandlerBridge
                    // The common bundle signals through this callback once it has initialized
                    jsMessageHandler.setInit(object : JSCallback {
                        override fun onJSCallback() {
                            HarmonyInternalLogger.debug(tag, "Initialized the Common Bundle $bundleId, Now we can load the usecases")
                            // Stored before resuming, so any use-case load that runs after
                            // createReactInstance sees it initialized.
                            catalystInstance = reactContext.catalystInstance
                            cont.resume(true)
                        }
                    })
                }
            })
        }
    }

    /**
     * Returns true right away if the use case is already registered, false if the common bundle is
     * not ready yet, otherwise true once JS registers the loaded script.
     */
    internal suspend fun loadUseCaseCode(useCaseId: String, bundleId: String, path: String): Boolean {
        return suspendCancellableCoroutine { cont ->
            if (loadedUseCases.containsKey(useCaseId)) {
                cont.resume(true)
                return@suspendCancellableCoroutine
            }
            if (!::catalystInstance.isInitialized) {
                cont.resume(false)
                return@suspendCancellableCoroutine
            }
            val params = WritableNativeArray().apply {
                pushString(useCaseId)
                pushString(bundleId)
            }
            val jsModuleHandler: JSMessageHandlerBridge =
                catalystInstance.getNativeModule("JSMessageHandlerBridge") as JSMessageHandlerBridge
            // The map entry is written before resuming, so a triggerProcessing call made after
            // this returns finds the use case.
            jsModuleHandler.setRegisterBundle { moduleId ->
                //Register this moduleId
                loadedUseCases[useCaseId] = moduleId
                HarmonyInternalLogger.debug("JS", "useCaseId $useCaseId registered to module $moduleId")
                cont.resume(true)
            }

            // The path serves as both file name and source URL, and the script is loaded
            // synchronously; the bundle then calls the register callback above.
            catalystInstance.loadScriptFromFile(path, path, true)
        }
    }


    /**
     * Maps useCaseId to the module id that JS reported; triggerProcessing sends this id back to
     * JS.
     */
    private val loadedUseCases = mutableMapOf<String, String>()

    internal suspend fun triggerProcessing(
        useCaseId: String,
        invocationPoint: String,
        params: WritableNativeArray
    ): ReadableMap? {
        // Resolves to null when the use case has no registered module id; otherwise it resolves
        // with the map JS returns.
        return suspendCancellableCoroutine { cont ->
            HarmonyInternalLogger.debug(
                tag,
                "triggerProcessing, useCaseId: $useCaseId, invocationPoint: $invocationPoint"
            )
            if (loadedUseCases.containsKey(useCaseId)) {
                //PROCESS
            } else {
                val response = "Usecase not loaded yet: $useCaseId"
                HarmonyInternalLogger.debug(tag, response)
                cont.resume(null)
                return@suspendCancellableCoroutine
            }

            val jsModuleHandler: JSMessageHandlerBridge =
                catalystInstance.getNativeModule("JSMessageHandlerBridge") as JSMessageHandlerBridge

            // The key is plain concatenation, e.g. "pay" and "start" give "paystart". It is
            // registered before callFunction so the reply has a handler.
            jsModuleHandler.registerCallBack(useCaseId + invocationPoint, object : JSCallback {
                override fun onJSCallback(
                    useCaseId: String,
                    invocationPoint: String,
                    response: ReadableMap
                ) {
                    HarmonyInternalLogger.debug(tag, "Completed Processing")
                    cont.resume(response)
                }

            })

            // Appends the module id to the caller's array, so ["x"] becomes ["x", moduleId]; the
            // containsKey check above ensures the entry exists.
            params.pushString(loadedUseCases[useCaseId].toString())

            HarmonyInternalLogger.debug(tag, "calling js function, params: $params")
            // JS answers asynchronously through the callback registered above, which resumes this
            // coroutine.
            catalystInstance.callFunction(
                "JSPlatform", "triggerUseCaseProcessing", params
            )
        }
    }

}
