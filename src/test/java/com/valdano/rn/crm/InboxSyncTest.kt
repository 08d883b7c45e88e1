package com.valdano.rn.crm

import android.util.Base64
import com.daltavia.crm.db.CrmDatabase
import com.daltavia.crm.di.CrmEntryPoint
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valdano.bullhorn.BullhornTestServer
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.crm.api.UserStateType
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornDataDownloader
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis
import com.valdano.crm.core.datasource.config.CRMConfig
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.kernel.KernelStart
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.JsSide
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.crm.react.RNCrmPackage
import com.valdano.rn.crm.react.inbox.InboxModule
import com.valdano.rn.crm.react.inbox.InboxSyncModule
import com.valdano.rn.crm.react.inbox.InboxToolbarModule
import com.valdano.rn.crm.react.interstitial.InterstitialModule
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The CRM syncs that JS starts: the inbox modules that RNCrmPackage makes download CRM's bullhorn
 * messages from [BullhornTestServer] into the CRM database, forward and back, and so does the
 * interstitial module, whose message JS then reads; and the user state
 * that the host reports to CRMCore.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    // a sandbox of its own: CRM, bullhorn and the kernel keep the first application and server they see
    instrumentedPackages = ["com.facebook.react.bridge", "com.valdano.rn.crm.react.inbox"]
)
class InboxSyncTest {

    companion object {
        val backend by lazy { BullhornTestServer() }
        private var rnCrm: RNCrm? = null
    }

    private val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication

    /** The app start: the kernel pointed at the server, a logged-in agent, then RNCrm built and initialised. */
    private val modules by lazy {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        if (rnCrm == null) {
            KernelStart.start(app, backend.server)
            NetworkTestHost.logIn(app, "token-i", "refresh-i")
            rnCrm = (app.generatedComponent() as CrmEntryPoint).provideRNCrm().apply { init() }
        }
        RNCrmPackage().createNativeModules(JsSide(app)).associateBy { it.name }
    }

    /** A CRM message (the current model, version 2) with an inbox placement or the one given, as bullhorn carries it (Base64 of its JSON). */
    private fun inboxMessage(id: String, placement: String = """{"scope":"INBOX",
            "template":{"templateId":"ICON_TITLE_SUBTITLE","templateParams":{"value":{"title":"$id"}}}}""") = Base64.encodeToString(
        """{"version":2,"messageId":"$id","groupingKey":"g-$id","sentAt":${System.currentTimeMillis()},
            "expiresAt":${System.currentTimeMillis() + 86_400_000},"updateGroup":false,"properties":{},
            "data":{"campaignId":"c-$id","communicationIntent":"TRANSACTIONAL","placements":[$placement]}}""".toByteArray(),
        Base64.NO_WRAP
    )

    private fun topic(topicId: String, vararg messageIds: String) {
        backend.topics += BullhornTestServer.subscribed(topicId)
        backend.messages[topicId] = messageIds.map { inboxMessage(it) }.toMutableList()
    }

    private fun js(call: (Promise) -> Unit): Any? {
        val answer = CompletableFuture<Any?>()
        call(PromiseImpl(Callback { answer.complete(it[0]) }, Callback { answer.completeExceptionally(AssertionError(it.toList())) }))
        return NetworkTestHost.await(NetworkTestHost.async { answer.get() })
    }

    private fun stored(messageId: String) = CrmDatabase.getInstance(app).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM notif_inbox_placement WHERE message_id = ?", arrayOf(messageId))
        .use { it.moveToFirst(); it.getInt(0) }

    private fun waitFor(condition: () -> Boolean) =
        NetworkTestHost.await(NetworkTestHost.async { while (!condition()) Thread.sleep(20) })

    private val bullhorn get() = BullhornCore.getInstance().provideBullhornSubsystemAPIProvider()

    private fun topicKnown(topicId: String) = CompletableFuture<Boolean>().also { known ->
        bullhorn.provideTopicApiContract().getTopicDetails(topicId) { known.complete(!it.isNullOrEmpty()) }
    }.get()

    @Test
    fun theInboxSyncsAtStartForwardAndBackAndItsToolbarToo() {
        val inbox = modules[InboxModule.TAG] as InboxModule
        val toolbar = modules[InboxToolbarModule.TAG] as InboxToolbarModule
        topic("t-start", "m-start")
        // the app start's sync as JS asks for it: the bullhorn anchor starts the topic sync (the forward
        // sync right after it finds no topic yet on a first start)
        runBlocking { (modules["InboxSync"] as InboxSyncModule).syncOnStart(true).join() }
        waitFor { topicKnown("t-start") }

        assertEquals(0, js { inbox.startForwardSync(it) })
        assertEquals(1, stored("m-start"))
        backend.messages["t-start"]!! += inboxMessage("m-new")
        assertEquals(0, js { toolbar.getForwardSync(it) })
        assertEquals(1, stored("m-new"))
        // a restore brings back an older message, stored as seen: the read count grows
        backend.older["t-start"] = mutableListOf(inboxMessage("m-old"))
        assertEquals(0, js { toolbar.startReverseSync(it) })
        assertEquals(1, stored("m-old"))
        // all restored: bullhorn has no restore pointer left, which CRM reports as a failed sync
        assertEquals(2, js { inbox.startReverseSync(it) })
    }

    @Test
    fun theInterstitialSyncBringsAMessageThatJsThenReadsAsUnread() {
        topic("t-inter")
        runBlocking { (modules["InboxSync"] as InboxSyncModule).syncOnStart(true).join() }
        waitFor { topicKnown("t-inter") }
        // bullhorn syncs bring interstitials only once a first forward sync has completed: the inbox's here
        js { (modules[InboxModule.TAG] as InboxModule).startForwardSync(it) }

        backend.messages["t-inter"]!! += inboxMessage("m-inter", """{"scope":"INTERSTITIAL","category":"transactional",
            "template":{"templateId":"RN_INTERSTITIAL","templateParams":{"value":{"screen":"bills"}}}}""")
        val interstitial = modules["Interstitial"] as InterstitialModule
        runBlocking { interstitial.sync().join() }
        val unread = JsonParser.parseString(js { interstitial.getUnreadMessages(it) } as String).asJsonArray
        assertEquals("m-inter", unread.single().asJsonObject["messageId"].asString)
    }

    @Test
    fun aLogoutThatTheTaskModuleReportsDropsTheRegisteredToken() {
        modules
        val crmConfig = CRMConfigProvider.getInstance(app).cRMConfig
        runBlocking { crmConfig.putFcmToken("fcm-token-3") }

        // as TaskModule reports it; the device's registration is then forced again, which needs Play services (none here)
        runBlocking { rnCrm!!.crmCore.onUserStateChanged(app, UserStateType.LOGOUT) }
        assertEquals("", runBlocking { crmConfig.getFcmToken() })
    }

    @Test
    fun aDownloadThatGetsNoResponseKeepsTheStoredPagePointers() {
        modules
        val crmConfig = CRMConfigProvider.getInstance(app).cRMConfig
        // the other tests' syncs go on from the pointers stored now, so they are put back at the end
        val stored = runBlocking { crmConfig.getBullhornSubsystemPointers() } ?: CRMConfig.BullhornSubsystemPointers()
        crmConfig.commitBullhornSubsystemPointers(CRMConfig.BullhornSubsystemPointers("1###a", "9###b"))
        // the message provider answers as it does when its read fails: with no response at all
        val downloader = CRMBullhornDataDownloader(app, CRMConfigProvider.getInstance(app)).apply {
            gson = Gson()
            messageProviderApiContract = object : MessageProviderApiContract {
                override fun getMessagesForSubsystemLatestFirst(subsystemType: SubsystemType, oldestPointer: String, latestPointer: String,
                    limit: Int, messageSyncMode: MessageSyncMode, callback: (SubsystemMessageSyncResponse?) -> Unit) = callback(null)
                override fun getMessagesForSubsystemOldestFirst(subsystemType: SubsystemType, oldestPointer: String, latestPointer: String,
                    limit: Int, messageSyncMode: MessageSyncMode, callback: (SubsystemMessageSyncResponse?) -> Unit) = callback(null)
                override fun getMessagesOldestFirst(topicId: String, oldestPointer: String, latestPointer: String,
                    limit: Int, messageSyncMode: MessageSyncMode, callback: (SubsystemMessageSyncResponse?) -> Unit) = callback(null)
            }
        }

        try {
            runBlocking { downloader.downloadSubsystemMessages(CRMBullhornSyncApis.Mode.FORWARD, MessageSyncMode.BACKED_BY_NETWORK_BLOCKING, null) }
            assertEquals(CRMConfig.BullhornSubsystemPointers("1###a", "9###b"), runBlocking { crmConfig.getBullhornSubsystemPointers() })
        } finally {
            crmConfig.commitBullhornSubsystemPointers(stored)
        }
    }
}
