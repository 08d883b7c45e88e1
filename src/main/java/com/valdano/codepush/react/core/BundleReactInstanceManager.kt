/*
 * Keeps one ReactInstanceManager per type key in a process-wide map guarded by a coroutine Mutex.
 * get returns the cached manager, or builds one from the options and stores it.
 * invalidateNucleusCache drops an entry, so the next get builds a fresh manager. codePushContract
 * must be assigned before defaultOptions runs, or the lateinit access throws.
 */
package com.valdano.codepush.react.core

import android.app.Application
import com.facebook.react.ReactInstanceManager
import com.facebook.react.common.LifecycleState
import com.valdano.codepush.contract.CodePushContract
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object BundleReactInstanceManager {
    private val mutex = Mutex()
    private val cacheBundle = HashMap<String, ReactInstanceManager>(5)
    lateinit var codePushContract: Lazy<CodePushContract>

    suspend fun get(
        application: Application,
        options: ReactInstanceManagerOptions,
        type: String
    ): ReactInstanceManager {
        mutex.withLock {
            if (cacheBundle.containsKey(type) && cacheBundle[type] != null) {
                return cacheBundle[type]!!
            }

            // The build runs inside the lock, so concurrent callers asking for the same type wait,
            // then all receive the one cached manager instead of each building their own.
            return ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(options.jsModulePath)
                .setUseDeveloperSupport(options.useDeveloperSupport)
                .setRequireActivity(options.shouldRequireActivity)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .addPackages(options.reactPackages)
                .setBundleAssetName(options.jsBundleName)
                .setJavaScriptExecutorFactory(options.javaScriptExecutorFactory)
                .build()
                .also {
                    cacheBundle[type] = it
                }
        }
    }


    fun defaultOptions(jsBundleName: String): ReactInstanceManagerOptions {
        return ReactInstanceManagerOptions(jsBundleName = jsBundleName, reactPackages = codePushContract.value.getReactPackages())
    }

    fun invalidateNucleusCache(type: String) {
        // runBlocking blocks the calling thread until the lock is free, and removing an absent key
        // does nothing.
        runBlocking {
            mutex.withLock {
                if (cacheBundle.containsKey(type)) {
                    cacheBundle.remove(type)
                }
            }
        }
    }
}
