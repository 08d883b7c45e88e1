package com.valdano.rn.crm

import com.daltavia.crm.db.CrmDatabase
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.google.gson.JsonParser
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.entity.InAppPlacement
import com.valdano.crm.db.entity.InboxPlacement
import com.valdano.crm.db.entity.InterstitialPlacement
import com.valdano.crm.db.model.InterstitialState
import com.valdano.realtime.ServerTime
import com.valdano.rn.JsSide
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.crm.react.RNCrmPackage
import com.valdano.rn.crm.react.inapp.InAppModule
import com.valdano.rn.crm.react.inbox.InboxModule
import com.valdano.rn.crm.react.inbox.InboxToolbarModule
import com.valdano.rn.crm.react.interstitial.InterstitialModule
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS calls the CRM modules that RNCrmPackage makes, after the host has started CRM as
 * MainApplication does; the placements are put into the CRM database through its DAOs first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    // a sandbox of their own: CRM starts the kernel's anchors and adapters without the network
    // settings that the analytics and chimera bridge tests give it
    instrumentedPackages = ["com.facebook.react.bridge", "com.valdano.rn.crm"]
)
class CrmBridgeTest {

    private val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
    private val js = JsSide(app)
    private val db = CrmDatabase.getInstance(app)
    private val now = ServerTime.getCurrentServerTime()
    private val template = """{"templateId":"banner","templateParams":{"title":"Hi"}}"""

    private val modules by lazy {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        app.startCrm()
        RNCrmPackage().createNativeModules(js).associateBy { it.name }
    }

    /** Room refuses blocking queries on the main thread, so the DAOs run on a worker as in the app. */
    private fun <T> inDb(block: CrmDatabase.() -> T): T = Executors.newSingleThreadExecutor().submit<T> { db.block() }.get()

    private fun message(id: String, sentAt: Long, campaign: String = "c-$id") =
        CRMMessage(id, null, "server", "app", "{}", campaign, "{}", null, sentAt, now + 86_400_000L)

    private fun js(call: (Promise) -> Unit): Any? {
        val answer = CompletableFuture<Any?>()
        call(PromiseImpl(Callback { answer.complete(it[0]) }, Callback { answer.completeExceptionally(AssertionError(it.toList().toString())) }))
        return answer.get(10, TimeUnit.SECONDS)
    }

    private fun awaitEvent(name: String) {
        val end = System.currentTimeMillis() + 10_000
        while (js.events.none { it.first == name } && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(name, js.events.firstOrNull { it.first == name }?.first)
    }

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun inboxListsCountsMarksSeenAndDeletesItsMessages() {
        inDb {
            listOf(message("in1", now - 2000), message("in2", now - 1000)).forEach { cRMMessageDao.upsert(it) }
            messagePlacementDao.insertAll(listOf("in1", "in2").map {
                InboxPlacement("p-$it", it, "INBOX", template, null, null, 1, null, null, 0L, now + 86_400_000L, false)
            })
        }
        val inbox = modules[InboxModule.TAG] as InboxModule
        val toolbar = modules[InboxToolbarModule.TAG] as InboxToolbarModule
        inbox.initInbox()
        toolbar.initInbox()
        awaitEvent(InboxModule.INBOX_EVENT)
        awaitEvent(InboxToolbarModule.INBOX_TOOLBAR_EVENT)

        val list = JsonParser.parseString(js { inbox.getMessageList(10, 0, it) } as String).asJsonArray
        assertEquals(listOf("in2", "in1"), list.map { it.asJsonObject["messageId"].asString })
        assertEquals("Hi", list[0].asJsonObject["template"].asJsonObject["templateParams"].asJsonObject["title"].asString)
        assertEquals(2, js { inbox.getUnReadCount(it) })

        inbox.markSeenForInbox().let { waitUntil { it.isCompleted } }
        assertEquals(0, js { toolbar.getUnReadCount("merchant-1", it) })
        assertEquals(2, js { inbox.getReadCount(it) })

        inbox.deleteInboxItem(list[0].asJsonObject["id"].asInt, null).let { waitUntil { it.isCompleted } }
        assertEquals(1, js { inbox.getReadCount(it) })
        inbox.cancel()
        toolbar.cancel()
    }

    @Test
    fun theInboxFlowLeavesOutAMessageStillDeferred() {
        inDb {
            cRMMessageDao.upsert(message("deferred", now - 1000))
            messagePlacementDao.insertAll(listOf(InboxPlacement("p-deferred", "deferred", "INBOX", template, null, null, 1,
                null, null, now + 3_600_000L, now + 86_400_000L, false)))
        }
        val listed = runBlocking { db.messageInboxViewDao.getMessageFlow(now).first() }.map { it.placement.messageId }
        assertEquals(emptyList<String>(), listed.filter { it == "deferred" })
    }

    @Test
    fun interstitialIsListedHiddenByTheKillSwitchAndMarkedSeen() {
        inDb {
            cRMMessageDao.upsert(message("is1", now - 1000, campaign = "camp-9"))
            interstitialPlacementDao.upsertReplacing(
                InterstitialPlacement("p1", "is1", InterstitialState.RECEIVED, "INTERSTITIAL", template, now - 1000,
                    now + 86_400_000L, false, "emergency", null, null, null, null, null, 3, 0)
            )
        }
        val interstitial = modules["Interstitial"] as InterstitialModule
        interstitial.registerMessageListener()
        awaitEvent("INTERSTITIAL_EVENT")
        assertEquals("UPDATE", js.events.first { it.first == "INTERSTITIAL_EVENT" }.second)
        interstitial.unregisterMessageListener()

        val unread = JsonParser.parseString(js { interstitial.getUnreadMessages(it) } as String).asJsonArray
        assertEquals("is1", unread.single().asJsonObject["messageId"].asString)
        assertEquals("emergency", unread.single().asJsonObject["category"].asString)

        inDb { cRMKillswitchDao.insertWithReplace(CRMKillswitch("APP", now, "camp-9", null, null, null, true, null)) }
        assertEquals("[]", js { interstitial.getUnreadMessages(it) })

        interstitial.markMessageSeen("is1").let { waitUntil { it.isCompleted } }
        assertEquals(1, inDb { interstitialPlacementDao.getSeenCount("is1") })
        assertEquals(true, inDb { interstitialPlacementDao.getSeenStatus("is1") })
    }

    @Test
    fun inAppMessagesAreListedByTagAndTheirStateIsSaved() {
        inDb {
            cRMMessageDao.upsert(message("ia1", now - 1000))
            inappPlacementDao.upsert(
                InAppPlacement("ia1", false, listOf("home"), "WIDGET", "banner", "{}", "{}", template, null, 0L,
                    now + 86_400_000L, false, null, null, null, "UNREAD")
            )
        }
        val inApp = modules["InApp"] as InAppModule

        val onHome = JsonParser.parseString(js { inApp.getMessageList(JavaOnlyArray.of("home"), it) } as String).asJsonArray
        assertEquals("ia1", onHome.single().asJsonObject["messageId"].asString)
        assertEquals("[]", js { inApp.getMessageList(JavaOnlyArray.of("cart"), it) })

        assertEquals(true, js { inApp.updateStateForMessages(JavaOnlyArray.of("ia1"), "READ", it) })
        assertEquals("READ", inDb { inappPlacementViewDao.getAllMessages(now).single().placement.state })
    }
}
