/*
 * Exposes inbox syncing to React Native as the "InboxSync" module. Dependencies come lazily from a
 * Hilt entry point, so nothing is resolved until a sync first runs. Each call launches a coroutine
 * on the TaskManager IO scope and starts the repository's forward sync, with a Bullhorn anchor
 * sync before it on app start.
 */
package com.valdano.rn.crm.react.inbox

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.appandroid.bullhorn.anchor.BullhornSyncAnchor
import com.valdano.rn.crm.contract.RNCrmPrefProvider
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.rn.crm.inbox.InboxRepository
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InboxSyncModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Looked up from the application context on first use; the repository and pref provider below
     * both come from this entry point.
     */
    private val rnCrmEntryPoint: RNCrmEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            RNCrmEntryPoint::class.java
        )
    }

    private val inboxRepository: InboxRepository by lazy {
        rnCrmEntryPoint.provideInboxRepository()
    }

    private val rnCrmPrefProvider: RNCrmPrefProvider by lazy {
        rnCrmEntryPoint.provideRNCrmContract().getRnCrmPrefProvider()
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun syncOnStart(isAppStart: Boolean = false): Job {
        return TaskManager.taskIO.launch {
            // When Bullhorn is disabled, the job ends without starting any sync.
            if (rnCrmPrefProvider.isBullhornEnabled().not()) {
                return@launch
            }
            when (isAppStart) {
                // On app start the Bullhorn anchor sync runs before the forward sync
                true -> {
                    BullhornSyncAnchor().initiateSync(reactContext.applicationContext)
                    inboxRepository.startForwardSync()
                }

                false -> {
                    inboxRepository.startForwardSync()
                }
            }
        }
    }

    companion object {
        private const val MODULE_NAME: String = "InboxSync"
    }
}
