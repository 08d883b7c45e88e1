package com.valdano.bullhorn

import android.app.Activity
import android.content.Context
import com.google.gson.GsonBuilder
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.bullhorn.anchor.BullhornAnchorRegistry
import com.valdano.appandroid.bullhorn.anchor.BullhornSyncAnchor
import com.valdano.appandroid.bullhorn.api.BullhornSubsystemAPIProviderImp
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.adapter.SubscriptionChangeAdapter
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.SubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.UnknownSubscriptionChanges
import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.contract.BullhornEntityType
import com.valdano.bullhorn.api.contract.DependentDatabase
import com.valdano.bullhorn.api.contract.EntityInfoContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.contract.UploadMessageCallback
import com.valdano.bullhorn.api.contract.model.BullhornInitData
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.network.model.message.Message
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncStatus
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.model.message.operation.CreateMessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificUserId
import com.valdano.bullhorn.api.datasource.network.model.subscription.SubscriberId
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse
import com.valdano.bullhorn.api.messageCourier.dispatcher.strategy.MessageDispatchStrategyType
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.ncore.anchor.bullhorn.BullhornConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorMode
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Bullhorn started the way RNCrm starts it, against its server played by [BullhornTestServer]:
 * topics and messages are synced into its database, messages go out through the dispatch queue,
 * and a user swap resets what was synced.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: bullhorn's singletons and the kernel it starts stay away from the kernel tests
@Config(application = KernelTestApplication::class, instrumentedPackages = ["com.valdano.bullhorn.api.contract"])
class BullhornTest {

    companion object {
        /** Bullhorn and the kernel keep their singletons for the process, so one server serves every test. */
        val backend by lazy { BullhornTestServer() }
    }

    private lateinit var context: Context
    private lateinit var provider: BullhornSubsystemAPIProvider

    /** The app's side of the bullhorn contract, as BullhornContractImpl gives it for a logged-in agent. */
    private fun contract(context: Context) = object : BullhornContract {
        override fun provideDependentDatabaseList() = object : DependentDatabase {
            override fun getDatabaseNameList() = emptyList<String>()
        }
        override val entityInfoContract = object : EntityInfoContract {
            override fun getBullhornEntityType() = BullhornEntityType.USER
            override fun provideEncryptedEntityId() = "enc-agent-7"
            override fun provideDecryptedEntityId() = "agent-7"
        }
        override val networkUtil = NetworkUtil(context)
        override val phonePeManifest: CoreManifest = PhonePeManifest
        override val analyticsManagerContract = AnalyticsManagerContract { _, _, _, _ -> }
    }

    @Before
    fun start() {
        context = NetworkTestHost.start(backend.server)
        NetworkTestHost.logIn(context, "token-b", "refresh-b")
        // what RNCrm does when the app starts
        BullhornCore.getInstance().apply {
            val initData = BullhornInitData(System.currentTimeMillis())
            val contract = contract(context)
            initialiseContractProvider(initData, contract)
            initialize(context, initData, contract, BullhornSubsystemAPIProviderImp(context), BullhornAnchorRegistry)
        }
        provider = BullhornCore.getInstance().provideBullhornSubsystemAPIProvider()
    }

    private fun <T> await(future: CompletableFuture<T>): T =
        NetworkTestHost.await(NetworkTestHost.async { future.get(20, TimeUnit.SECONDS) })

    private fun syncTopics(): SubscriberResult {
        val synced = CompletableFuture<SubscriberResult>()
        provider.provideBullhornSyncApiContract().triggerTopicSync { synced.complete(it) }
        return await(synced)
    }

    private fun topicDetails(topicId: String): List<TopicEntity>? {
        val details = CompletableFuture<List<TopicEntity>?>()
        provider.provideTopicApiContract().getTopicDetails(topicId) { details.complete(it) }
        return await(details)
    }

    private fun topicRequests() = backend.received.filter { it.first == "/apis/bullhorn/common/topics/sync/v1" }.map { it.second }

    @Test
    fun topicsAndTheirMessagesAreSyncedIntoItsDatabase() {
        backend.topics += BullhornTestServer.subscribed("t-inbox")
        backend.messages["t-inbox"] = mutableListOf("""{"title":"Visit the shop"}""", """{"title":"Collect the KYC"}""")

        assertTrue(syncTopics().success)
        val topic = topicDetails("t-inbox")!!.single()
        assertEquals("ZENCAST_ACE", topic.subSystemType)
        assertEquals("MAILBOX", topic.messageStorageType)

        val read = CompletableFuture<SubsystemMessageSyncResponse?>()
        provider.provideMessageProvideApiContract().getMessagesForSubsystemOldestFirst(
            SubsystemType.ZENCAST_ACE, "", "", 10, MessageSyncMode.BACKED_BY_NETWORK_BLOCKING
        ) { read.complete(it) }
        val response = await(read)!!
        assertTrue(response.success)
        assertEquals(
            listOf("""{"title":"Visit the shop"}""", """{"title":"Collect the KYC"}"""),
            response.messageTopicViews!!.map { it.message.messageOperationData?.payload }
        )
    }

    @Test
    fun aTopicRestoreIsAnsweredAgainOnceTheTopicIsFullyRestored() {
        backend.topics += BullhornTestServer.subscribed("t-restored")
        assertTrue(syncTopics().success)
        // the first restore finds nothing older and marks the topic restored; the second finds no pointer left
        repeat(2) {
            val restored = CompletableFuture<SubscriberResult>()
            provider.provideBullhornSyncApiContract().triggerMessageRestore("t-restored", SyncMode.SINGLE_STEP) { restored.complete(it) }
            assertTrue(await(restored).success)
        }
    }

    @Test
    fun aFailedRestoreClearsItsSyncStatusInsteadOfMarkingItSynced() {
        val restored = CompletableFuture<SubscriberResult>()
        provider.provideBullhornSyncApiContract().triggerMessageRestore("t-unsynced", SyncMode.SINGLE_STEP) { restored.complete(it) }
        assertFalse(await(restored).success)
        val statusId = BullhornUtils.getHashcode("t-unsynced", SyncMode.SINGLE_STEP.value, MessageSyncType.RESTORE.value)
        assertEquals(MessageSyncStatus.NOT_SYNCED, BullhornSingletonInAtomicMemoryStorage.getMessageSyncStatus(statusId))
    }

    @Test
    fun anUnknownSubscriptionChangeStaysUnknownThroughJson() {
        val gson = GsonBuilder().registerTypeAdapter(SubscriptionChange::class.java, SubscriptionChangeAdapter()).create()
        val json = gson.toJson(UnknownSubscriptionChanges(1_700_000_000_000), SubscriptionChange::class.java)
        assertTrue(gson.fromJson(json, SubscriptionChange::class.java) is UnknownSubscriptionChanges)
    }

    @Test
    fun aMessageGoesOutThroughTheDispatchQueueAndItsSenderHearsBothStates() {
        backend.topics += BullhornTestServer.subscribed("t-p2p")
        assertTrue(syncTopics().success)
        val callbacks = LinkedBlockingQueue<SubscriberResult>()
        val module = BullhornSingletonModule.getInstance(context)
        val dispatcher = module.providerMessageDispatcher()
        module.providerSubsystemRegistrar().registerSubsystem(
            SubsystemType.P2P, MessageDispatchStrategyType.ON_DEMAND,
            object : UploadMessageCallback {
                override fun onResponse(subscriberResult: SubscriberResult) {
                    callbacks.add(subscriberResult)
                }
            },
            dispatcher, NetworkUtil(context)
        )
        val message = Message("m-1", null, "t-p2p", """{"text":"hi"}""", Long.MAX_VALUE, 1_700_000_005_000, 1_700_000_005_000)

        runBlocking {
            dispatcher.sendMessageAsync(
                SubsystemType.P2P, SubsystemSpecificUserId(SubscriberId("agent-7", "USER")),
                listOf(CreateMessageOperation(1_700_000_005_000, "op-1", message))
            ) { callbacks.add(it) }
        }

        val states = (1..2).map {
            val result = NetworkTestHost.await(NetworkTestHost.async { callbacks.poll(20, TimeUnit.SECONDS) })!!
            assertTrue(result.success)
            val response = result.javaClass.getDeclaredField("data").apply { isAccessible = true }.get(result) as UploadMessageResponse
            assertEquals(listOf("op-1"), response.acceptedMessages)
            response.messageState
        }
        assertEquals(listOf("CLIENT", "SERVER"), states)
        val upload = backend.received.last { it.second.has("operations") }.second
        val published = upload.getAsJsonArray("operations").single().asJsonObject
        assertEquals("P2P", published["subsystem"].asString)
        assertEquals("t-p2p", published.getAsJsonArray("operations").single().asJsonObject
            .getAsJsonObject("message")["topicId"].asString)
    }

    @Test
    fun aUserSwapDropsTheSyncedTopicsAndStartsTheTopicSyncAgain() {
        backend.topics += BullhornTestServer.subscribed("t-swap")
        assertTrue(syncTopics().success)
        assertTrue(syncTopics().success)
        // a later sync resumes from the pointer the server gave
        assertEquals("tp-${backend.topics.size}", topicRequests().last()["from"].asString)

        // the kernel's login anchor runs it off the main thread
        NetworkTestHost.runOffMain { runBlocking { BullhornLoginStateManager().onUserSwapped(context, "enc-agent-8") } }

        assertEquals(emptyList<TopicEntity>(), topicDetails("t-swap"))
        assertTrue(syncTopics().success)
        assertTrue(topicRequests().last()["from"].let { it == null || it.isJsonNull })
    }

    @Test
    fun newMessagesOfASubsystemNotifyTheAnchorsRegisteredForIt() {
        val notified = CompletableFuture<Any>()
        PhonePeManifest.registerAnchor(AnchorType.Bullhorn, BullhornConstraint().apply {
            bullhornMode = BullhornAnchorMode.SUBSYSTEM_MESSAGE_MODE
            subsystem = SubsystemType.ZENCAST_ACE.value
        }, object : BullhornAnchorCallback {
            override fun onCallback(context: Any) {
                notified.complete(context)
            }
        })
        backend.topics += BullhornTestServer.subscribed("t-anchor")
        backend.messages["t-anchor"] = mutableListOf("""{"title":"Stock check"}""")

        // what the kernel's sync anchor runs at app start: observers on the stores, then a topic sync
        runBlocking { BullhornSyncAnchor().initiateSync(context) }
        val read = CompletableFuture<SubsystemMessageSyncResponse?>()
        while (topicDetails("t-anchor").isNullOrEmpty()) Thread.sleep(10)
        provider.provideMessageProvideApiContract().getMessagesForSubsystemOldestFirst(
            SubsystemType.ZENCAST_ACE, "", "", 10, MessageSyncMode.BACKED_BY_NETWORK_BLOCKING
        ) { read.complete(it) }
        assertTrue(await(read)!!.success)

        assertEquals(context, await(notified))
    }

    @Test
    fun networkListeningStartedWithAnActivityKeepsNoReceiverOnTheActivity() {
        // an activity with a context of its own, as on a device
        System.setProperty("robolectric.createActivityContexts", "true")
        val activity = try { Robolectric.buildActivity(Activity::class.java).setup().get() }
            finally { System.clearProperty("robolectric.createActivityContexts") }
        NetworkUtil(activity).startListeningNetworkChanges(object : NetworkUtil.NetworkChangeListener {
            override fun onNetworkChanged(isNetworkAvailable: Boolean) {}
        })
        val receivers = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        assertFalse(receivers.any { it.context === activity.baseContext })
    }
}
