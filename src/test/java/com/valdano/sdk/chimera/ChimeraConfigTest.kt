package com.valdano.sdk.chimera

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ChimeraInitializer
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.contracts.INetworkResponse
import com.valdano.sdk.chimera.contracts.NetworkRequestData
import com.valdano.sdk.chimera.vault.adapters.KnNodeAdapter
import com.valdano.sdk.chimera.vault.adapters.KnValueAdapter
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue
import com.valdano.sdk.chimera.vault.models.ChimeraKeySuccessResponse
import com.valdano.sdk.chimera.vault.models.ChimeraPlaceModel
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.sdk.chimera.vault.models.KnNode
import com.valdano.sdk.chimera.vault.models.KnValueNode
import com.valdano.sdk.chimera.vault.models.MyLocation
import com.valdano.sdk.chimera.vault.response.KnEvaluateBulkResponse
import com.valdano.sdk.configmanager.ConfigTask
import com.valdano.sdk.configmanager.ResponseTransformer
import com.valdano.sdk.configmanager.anchor.ConfigProcessorAnchorIntegration
import com.valdano.sdk.configmanager.dependency.DaggerConfigApiComponent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/**
 * Chimera evaluation and config fetch through ChimeraApi and ConfigApi, with MockWebServer playing
 * the evaluate endpoint. ChimeraApi keeps the first initializer for the process, so every test
 * shares one host setup.
 */
@RunWith(RobolectricTestRunner::class)
class ChimeraConfigTest {

    /** The vault: rows by key id, as the host's DAO keeps them. */
    class MapChimeraDao : ChimeraDao {
        val rows = ConcurrentHashMap<String, ChimeraKeyValue>()
        override fun getResponseForKeys(keyIds: List<String>): List<ChimeraKeyValue> =
            ArrayList(keyIds.mapNotNull { rows[it] })
        override fun getAllKeys(): List<String> = ArrayList(rows.keys)
        override fun deleteKeyFromCache(keyId: String) {
            rows.remove(keyId)
        }
        override fun insertAllKeys(entitiesTOInsert: List<ChimeraKeyValue>) {
            entitiesTOInsert.forEach { rows[it.keyId] = it }
        }
    }

    /**
     * Evaluates each requested key: a key sent with the crisp this server gave it is unchanged (no
     * nodes); any other gets a map root whose values name the key and the requesting user.
     */
    class EvaluateDispatcher : Dispatcher() {
        val bodies = CopyOnWriteArrayList<JsonObject>()
        override fun dispatch(request: RecordedRequest): MockResponse {
            val userId = Regex("/apis/chimera/pz/v3/Apps/([^/]+)/evaluate/bulk")
                .matchEntire(request.path!!)?.groupValues?.get(1)
                ?: return MockResponse().setResponseCode(404)
            val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
            bodies.add(body)
            val evaluations = JsonArray()
            for (entry in body.getAsJsonArray("keyCrisp")) {
                val key = entry.asJsonObject.get("key").asString
                val crisp = entry.asJsonObject.get("crisp")
                val evaluation = JsonObject().apply {
                    addProperty("root", key)
                    addProperty("rootCrisp", "crisp-$key")
                    addProperty("version", 1)
                }
                if (crisp == null || crisp.isJsonNull || crisp.asString != "crisp-$key") {
                    evaluation.add("flatNodes", JsonParser.parseString(
                        """{"$key":{"flatNode":{"type":"MAP","nodeMap":{"key":"key","userId":"userId"}}},
                           "key":{"flatNode":{"type":"VALUE","value":{"valueType":"STRING","value":"$key"}}},
                           "userId":{"flatNode":{"type":"VALUE","value":{"valueType":"STRING","value":"$userId"}}}}"""
                    ))
                }
                evaluations.add(evaluation)
            }
            val response = JsonObject().apply {
                add("evaluations", evaluations)
                add("unevaluated", JsonArray())
            }
            return MockResponse().setBody(response.toString())
        }
    }

    /** The host's network maker: posts the request to the evaluate endpoint for the current user. */
    class HostNetworkRequestMaker(
        private val server: MockWebServer,
        private val gson: Gson,
        private val userId: String
    ) : INetworkRequestMaker {
        private val client = OkHttpClient()
        override fun processSync(networkRequestData: NetworkRequestData): INetworkResponse {
            val request = Request.Builder()
                .url(server.url("/apis/chimera/pz/v3/Apps/$userId/evaluate/bulk"))
                .post(gson.toJson(networkRequestData.requestObject)
                    .toRequestBody("application/json".toMediaType()))
                .build()
            val response = client.newCall(request).execute()
            val body = response.body?.string()
            return object : INetworkResponse {
                override fun isFailed(): Boolean = !response.isSuccessful
                override fun getSuccessResponse(): KnEvaluateBulkResponse? =
                    gson.fromJson(body, KnEvaluateBulkResponse::class.java)
            }
        }
    }

    object Host {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(KnNode::class.java, KnNodeAdapter())
            .registerTypeAdapter(KnValueNode::class.java, KnValueAdapter())
            .create()
        val dispatcher = EvaluateDispatcher()
        val server = MockWebServer().apply { dispatcher = this@Host.dispatcher; start() }
        val dao = MapChimeraDao()

        val initializer: ChimeraInitializer by lazy {
            ChimeraInitializer(
                context = RuntimeEnvironment.getApplication(),
                coreConfig = object : ICoreConfig {
                    override val chimeraPlaceModel: ChimeraPlaceModel? = null
                    override val decryptedCurrentUser: String = "user-7"
                    override val chimeraKeyBatchingSize: Int = 3
                    override val additionalParams: Map<String, String>? = null
                },
                chimeraDao = dao,
                gson = gson,
                deviceInfoProvider = object : IDeviceInfoProvider {
                    override fun getLastKnownLocation(context: Context) = MyLocation(12.97, 77.59)
                    override fun getOsVersion() = "15"
                    override fun getModel() = "Pixel"
                    override fun getManufacturer() = "Google"
                },
                networkRequestMaker = HostNetworkRequestMaker(server, gson, "user-7"),
                appInfoProvider = object : AppInfoProvider {
                    override val appVersion = "3.7.5"
                    override val versionCode = 3070500
                    override val buildTrack = "production"
                    override val buildGenerationTime = 1L
                }
            )
        }
    }

    private fun chimeraApi() = ChimeraApi.getInstance(Host.initializer)

    @Test
    fun resolveKeyFromChimera_sendsTheStoredCrispAndKeepsTheStoredValueWhenUnchanged() {
        val first = runBlocking(Dispatchers.IO) {
            chimeraApi().resolveKeyFromChimera(arrayListOf("kycLimits"))!!
        }
        val second = runBlocking(Dispatchers.IO) {
            chimeraApi().resolveKeyFromChimera(arrayListOf("kycLimits"))!!
        }

        val resent = Host.dispatcher.bodies.last().getAsJsonArray("keyCrisp").single().asJsonObject
        assertEquals("3070500", Host.dispatcher.bodies.last().getAsJsonObject("appContext").get("versionCode").asString)
        assertEquals("crisp-kycLimits", resent.get("crisp").asString)
        assertEquals(1L, resent.get("version").asLong)
        assertEquals(first.chimeraKeySuccessResponse.single().response,
            second.chimeraKeySuccessResponse.single().response)
        assertEquals("crisp-kycLimits", Host.dao.rows.getValue("kycLimits").crux)
    }

    @Test
    fun resolveKeyForUseCases_handsEachKeysConfigToItsProcessorAnchor() {
        val received = ConcurrentHashMap<String, String>()
        PhonePeManifest.registerAnchor(
            AnchorType.ConfigProcessorAnchor,
            ConfigProcessorConstraint().apply { configKey = "appPrefs" },
            object : ConfigProcessorCallback<Context> {
                override fun onRawConfigReceived(
                    key: String, rawConfig: String, context: Context, downloadStrategy: String
                ): Boolean {
                    received[key] = "$downloadStrategy $rawConfig"
                    return true
                }
            }
        )
        val configApi = DaggerConfigApiComponent.builder()
            .chimeraDao(Host.dao)
            .chimeraApi(chimeraApi())
            .context(RuntimeEnvironment.getApplication())
            .gson(Host.gson)
            .coreManifest(PhonePeManifest)
            .build()
            .configApi()

        val response = runBlocking(Dispatchers.IO) {
            configApi.resolveKeyForUseCases(ConfigTask.Builder().keys(arrayListOf("appPrefs")).build())!!
        }

        val expected = """{"key":"appPrefs","userId":"user-7"}"""
        assertEquals("ONLINE $expected", received["appPrefs"])
        assertEquals(mapOf("appPrefs" to expected), response.successResponse)
        assertTrue(response.failureResponse.isEmpty())
    }

    @Test
    fun resolveKeyFromChimera_answersLaterCallsAfterARoundFails() {
        // A stored row that does not read as flat nodes makes this key's diff fail.
        Host.dao.rows["banners"] = ChimeraKeyValue("banners", "gone", "crisp-old", 1L)
        val failed = runCatching {
            runBlocking(Dispatchers.IO) { chimeraApi().resolveKeyFromChimera(arrayListOf("banners")) }
        }
        assertTrue(failed.isFailure)

        val later = runBlocking(Dispatchers.IO) {
            withTimeout(10_000) { chimeraApi().resolveKeyFromChimera(arrayListOf("tiles"))!! }
        }
        assertEquals(listOf("tiles"), later.chimeraKeySuccessResponse.map { it.key })
    }

    @Test
    fun resolveKeyFromChimera_keepsTheEarlierSuccessesWhenARetryRuns() {
        // 51 keys go out in two batches; the second fails once and is fetched again by the retry.
        val keys = ArrayList((0..50).map { "retried$it" })
        var failedOnce = false
        Host.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!failedOnce && request.body.clone().readUtf8().contains("\"retried50\"")) {
                    failedOnce = true
                    return MockResponse().setResponseCode(503)
                }
                return Host.dispatcher.dispatch(request)
            }
        }
        val response = try {
            runBlocking(Dispatchers.IO) {
                chimeraApi().resolveKeyFromChimera(keys, retryCount = 1)!!
            }
        } finally {
            Host.server.dispatcher = Host.dispatcher
        }

        assertTrue(failedOnce)
        assertEquals(keys.toSet(), response.chimeraKeySuccessResponse.map { it.key }.toSet())
    }

    @Test
    fun resolveKeyFromChimera_fillsAKeyFirstStoredWithoutNodes() {
        // A root the server first answered without flat nodes is stored as JSON null.
        Host.dao.rows["offers"] = ChimeraKeyValue("offers", "null", "crisp-old", 1L)

        val response = runBlocking(Dispatchers.IO) {
            chimeraApi().resolveKeyFromChimera(arrayListOf("offers"))!!
        }

        assertEquals(listOf("offers"), response.chimeraKeySuccessResponse.map { it.key })
        assertEquals("crisp-offers", Host.dao.rows.getValue("offers").crux)
    }

    @Test
    fun processUseCaseResponse_failsOnlyTheKeyWhoseResponseHasNoNodes() {
        // the bad key is reported through Crashlytics, as the app start sets it up
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        CrashlyticsLogger.initialise(FirebaseCrashlytics.getInstance())
        PhonePeManifest.registerAnchor(
            AnchorType.ConfigProcessorAnchor,
            ConfigProcessorConstraint().apply { configKey = "walletTiles" },
            object : ConfigProcessorCallback<Context> {
                override fun onRawConfigReceived(
                    key: String, rawConfig: String, context: Context, downloadStrategy: String
                ): Boolean = true
            }
        )
        val good = """{"walletTiles":{"flatNode":{"type":"MAP","nodeMap":{"k":"k"}}},
            "k":{"flatNode":{"type":"VALUE","value":{"valueType":"STRING","value":"v"}}}}"""
        // an asset evaluation without flat nodes comes here as JSON null
        val keys = ChimeraUseCaseSuccessResponse(
            arrayListOf(ChimeraKeySuccessResponse("walletTiles", good), ChimeraKeySuccessResponse("walletOffers", "null")),
            arrayListOf()
        )

        val response = ResponseTransformer(Host.gson, ConfigProcessorAnchorIntegration(PhonePeManifest),
            RuntimeEnvironment.getApplication()).processUseCaseResponse(keys, "OFFLINE")

        assertEquals(mapOf("walletTiles" to """{"k":"v"}"""), response.successResponse)
        assertEquals(listOf("walletOffers"), response.failureResponse)
    }
}
