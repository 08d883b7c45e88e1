/*
 * Starts forward or reverse subsystem message downloads, each in a coroutine launched on
 * TaskManager.taskHT. Both public triggers go through downloadSubsystemMessages into execute,
 * which runs the injected CRMBullhornSyncApis call. If that call throws, the handler logs it,
 * sends a "ZENCAST_EXCEPTION" analytics event and calls syncFailed on the callback. The
 * constructor is private, so instances come from the companion SingletonHolder, keyed by Context.
 */
package com.valdano.crm.core.datasource.bullhorn

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.crm.api.ZencastBullhornSyncApi
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis
import com.valdano.crm.core.injection.CRMCoreComponent
import com.valdano.crm.core.utility.Logger
import com.valdano.kotlin.extension.lock.SingletonHolder
import com.valdano.taskmanager.api.TaskManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CRMBullhornSyncManager private constructor(private val context: Context) :
    ZencastBullhornSyncApi {

    @Inject
    lateinit var crmBullhornSyncApis: CRMBullhornSyncApis

    @Inject
    lateinit var analyticsContract: AnalyticsManagerContract

    @Inject
    lateinit var gson: Gson

    /**
     * The lateinit fields are filled here, before any trigger can read them; reading them unset
     * would throw.
     */
    init {
        CRMCoreComponent.Initializer.getInstance(context).inject(this)
    }

    override fun triggerForwardSubsystemMessageDownload(
        messageSyncMode: MessageSyncMode, callback: ZencastBullhornSyncApi.Callback?
    ) {
        downloadSubsystemMessages(
            CRMBullhornSyncApis.Mode.FORWARD,
            messageSyncMode,
            callback
        )
    }


    override fun triggerReverseSubsystemMessageDownload(
        messageSyncMode: MessageSyncMode, callback: ZencastBullhornSyncApi.Callback?
    ) {
        downloadSubsystemMessages(
            CRMBullhornSyncApis.Mode.REVERSE,
            messageSyncMode,
            callback
        )
    }

    private fun downloadSubsystemMessages(
        mode: CRMBullhornSyncApis.Mode, messageSyncMode: MessageSyncMode, callback: ZencastBullhornSyncApi.Callback?
    ) {
        execute(callback, {
            // The same callback is passed on, so reporting success is left to crmBullhornSyncApis.
            crmBullhornSyncApis.downloadSubsystemMessages(mode, messageSyncMode, callback)
        })
    }

    private fun execute(
        callback: ZencastBullhornSyncApi.Callback?, job: suspend CoroutineScope.() -> Unit
    ) {
        val coroutineExceptionHandler =
            CoroutineExceptionHandler { _, exception ->
                Logger.error(exception.message.toString())
                ZencastUtils.sendAnalyticsEvent(
                    analyticsContract, "ZENCAST_EXCEPTION", mapOf("exception" to exception.message)
                )
                callback?.syncFailed()
            }

        // launch returns at once, so triggers never wait for the download or its failure.
        TaskManager.taskHT.launch(coroutineExceptionHandler) {
            job()
        }
    }

    companion object : SingletonHolder<CRMBullhornSyncManager, Context>(::CRMBullhornSyncManager)

}
