package com.valdano.harmony_internal

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.harmony_core.sdk.contract.ExplicitTrigger
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider
import com.valdano.harmony_core.sdk.data.enums.TriggerType
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_core.util.SingletonProvider
import com.valdano.harmony_internal.persistence.HarmonyDatabase
import com.valdano.harmony_internal.persistence.UseCaseEntity
import com.valdano.harmony_internal.react.reactBridges.HarmonyReactPackage
import com.valdano.harmony_internal.react.reactBridges.InputDataBridge
import com.valdano.harmony_internal.sdk.Harmony
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.NetworkHelperResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A use case that the route endpoint (MockWebServer) gives for the ids asked, saved and then run through
 * Harmony's public API; also the data-provider bridge of Harmony's JS context, called as JS would call it.
 * Its own sandbox (instrumentedPackages): Harmony keeps the first contract it is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valdano.harmony_internal.sdk.data"])
class HarmonyUseCaseTest {

    /** The route service: one route per use case asked for, two native steps (double the amount, then label it). */
    private class RouteDispatcher : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            if (request.path != "/apis/machina/v1/route/select") return MockResponse().setResponseCode(404)
            val asked = JsonParser.parseString(request.body.readUtf8()).asJsonObject.getAsJsonArray("usecases")
            val routes = JsonArray()
            asked.forEach { id ->
                val useCaseId = id.asJsonObject["usecaseId"].asString
                routes.add(JsonParser.parseString("""
                    {"usecaseId":"$useCaseId","namespace":"${id.asJsonObject["namespace"].asString}","result":{"liveRoute":{
                     "entity":{"entityType":"merchant","entityId":"m-1"},
                     "invocationTarget":{"effectiveApp":{"appUniqueId":"ml-$useCaseId","track":1}},
                     "config":{"ena":true,"ty":"EXPLICIT","pr":false,"meta":{},"dpc":{},"ingestionEnabled":true,"tms":5000,
                      "lst":[{"sid":"s2","sty":"NATIVE","spid":"label","lsin":[{"dpid":"s1","dpty":"STEP"}]},
                             {"sid":"s1","sty":"NATIVE","spid":"double","lsin":[{"dpid":"amount","dpty":"DATA_PROVIDER"}]}]}}}}
                """))
            }
            return MockResponse().setBody(routes.toString())
        }
    }

    companion object {
        /** Shared by both tests: whichever runs first hands Harmony the contract that uses it. */
        val server = MockWebServer().apply { dispatcher = RouteDispatcher(); start() }
    }

    private val processors = object : NativeProcessorProvider {
        override fun getNativeProcessorForUseCase(useCase: UseCase, step: Step, processorId: String, artifact: Artifact) =
            object : NativeProcessor {
                override suspend fun execute(input: Any?): Any? = when (processorId) {
                    "double" -> (input as Int) * 2
                    else -> if ((input as Int) > 50) "big:$input" else "small:$input"
                }
            }
    }
    private val data = object : IHarmonyDataProvider {
        override suspend fun startAndSyncDataProvider(useCase: UseCase) {}
        override suspend fun isDataAvailable(useCase: UseCase) = true
        override suspend fun stopDataProvider(useCase: UseCase) {}
        override suspend fun getDataForUseCase(useCase: UseCase?, step: Step?, inputId: String): Any? = if (inputId == "amount") 42 else null
    }

    /** The host's side: its application, the network call to the route endpoint, consent, resources. */
    private inner class Host(private val server: MockWebServer) : HarmonyContract {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        override fun provideApplication(): Application = RuntimeEnvironment.getApplication()
        override fun provideCoroutineHandler() = scope
        override fun provideFrameworkConfig() = FrameworkConfig(true, "common", 1, "common-bundle", "nirvana", 5_000)
        override fun logEvent(eventName: String, eventData: Map<String, String?>?) {}
        override fun provideNirvanaObjectFactory(): NirvanaObjectFactory = error("the micro-app store is not used here")
        override suspend fun <T : Any> makeNetworkCall(endpoint: String, body: T?): NetworkHelperResponse? {
            val request = Request.Builder().url(server.url(endpoint))
                .post(SingletonProvider.gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
            return OkHttpClient().newCall(request).execute().use { NetworkHelperResponse(it.isSuccessful, it.body!!.string()) }
        }
        override suspend fun checkConsent(useCase: UseCase): HarmonyResponse? = SuccessHarmonyResponse(null)
        override suspend fun fetchResource(artifactInput: ArtifactInput, localOnly: Boolean): HarmonyResponse? =
            SuccessHarmonyResponse(Artifact("bundle-${artifactInput.appUniqueId}", "1", "/tmp"))
        override fun getNativeProcessor() = processors
        override fun provideImplicitDataProvider() = data
    }

    @Test
    fun routeChosenAtTheEndpointThenTheUseCaseRunsThroughHarmony() {
        System.setProperty("secure.keys.secret", "test-secret")
        Harmony.init(Host(server))
        val harmony = Harmony.instance
        val input = ExecutionInput(processors, data)
        // Called off the main thread, as the KYC view model calls it (Room refuses the main thread).

        val saved = runBlocking(Dispatchers.IO) { harmony.updateUseCaseConfig(listOf(UseCaseIdentifier("kyc", "amount-label"))) }
        assertTrue(saved is SuccessHarmonyResponse)
        assertEquals("/apis/machina/v1/route/select", server.takeRequest().path)

        assertTrue(runBlocking(Dispatchers.IO) { harmony.preWarmUseCase("amount-label") } is SuccessHarmonyResponse)
        val async = runBlocking(Dispatchers.IO) { harmony.executeUseCaseAsync("amount-label", input)!!.await() }
        assertEquals("big:84", (async as SuccessHarmonyResponse).data)

        val sync = CompletableFuture<HarmonyResponse>()
        harmony.executeUseCaseSync("amount-label", input) { sync.complete(it) }
        assertEquals("big:84", (sync.get(5, TimeUnit.SECONDS) as SuccessHarmonyResponse).data)

        val triggered = runBlocking(Dispatchers.IO) { harmony.trigger(ExplicitTrigger)!!.await() }
        assertTrue(triggered.isEmpty())

        // Ingestion is on: each successful run stored its inference in the encrypted store.
        val stored = runBlocking(Dispatchers.IO) { harmony.fetchInferenceData(10)!! }
        assertEquals(listOf("amount-label", "amount-label"), stored.map { it.u })
        assertEquals("big:84", stored.first().rs["o"].asString)
        // Once sent, the rows are deleted by their inference ids.
        runBlocking(Dispatchers.IO) { harmony.deleteInferenceData(stored.map { it.i }) }
        assertTrue(runBlocking(Dispatchers.IO) { harmony.fetchInferenceData(10)!! }.isEmpty())
        server.shutdown()
        System.clearProperty("secure.keys.secret")
    }

    @Test
    fun explicitUseCaseWithJsStepsIsFetchedForPreWarmingWhateverItsPrewarmFlag() {
        Harmony.init(Host(server))
        val dao = HarmonyDatabase.getInstance(RuntimeEnvironment.getApplication()).useCaseDao()
        val row = UseCaseEntity("js-cold", "kyc", true, TriggerType.EXPLICIT, false, true, false, "{}")
        val found = runBlocking(Dispatchers.IO) {
            dao.insertUseCases(listOf(row))
            dao.fetchExplicitUseCasesWithJsPreWarming().map { it.useCaseId }.also {
                // disabled again, so the other test's explicit trigger does not meet it
                dao.insertUseCases(listOf(row.copy(enabled = false)))
            }
        }
        assertEquals(listOf("js-cold"), found)
    }

    @Test
    fun dataProviderBridgeAnswersJsFromTheHostsProvider() {
        Harmony.init(Host(server))
        val modules = HarmonyReactPackage().createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        val bridge = modules.single { it.name == "DataProviderBridge" } as InputDataBridge
        assertEquals("42", bridge.getData("edge", "amount", null))
        assertEquals("null", bridge.getData("edge", "unknown", null))
    }
}
