package com.valdano.rn.chimera

import android.content.Context
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.JsSide
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.chimera.contract.RNChimeraContract
import com.valdano.rn.chimera.di.RNChimeraEntryPoint
import com.valdano.rn.chimera.model.ChimeraTenantData
import com.valdano.rn.chimera.react.ChimeraPackage
import com.valdano.rn.chimera.react.bridge.ChimeraCallbackModule
import com.valdano.rn.chimera.react.bridge.ChimeraConfigSyncModule
import com.valdano.rn.chimera.storage.database.RNChimeraDatabase
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.chimera.vault.models.ChimeraPlaceModel
import com.valdano.sdk.chimera.vault.models.MyLocation
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS asks ChimeraConfigSync to sync config keys; the keys (with the app's native ones) are
 * evaluated at the chimera endpoint and each key's config reaches JS as a SYNC event, the name
 * ChimeraCallback exports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class ChimeraBridgeTest {

    private val evaluatePath = "/apis/chimera/pz/olympus/v1/ACE_APP/evaluate/bulk"

    /** The evaluate endpoint: each requested key evaluates to a map naming the key and the requesting user. */
    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            if (request.requestUrl!!.encodedPath != evaluatePath) return@signed MockResponse().setResponseCode(404)
            val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
            val userId = body.getAsJsonObject("appContext").get("userId").asString
            val evaluations = JsonArray()
            for (entry in body.getAsJsonArray("keyCrisp")) {
                val key = entry.asJsonObject.get("key").asString
                evaluations.add(JsonObject().apply {
                    addProperty("root", key)
                    addProperty("rootCrisp", "crisp-$key")
                    addProperty("version", 1)
                    add("flatNodes", JsonParser.parseString(
                        """{"$key":{"flatNode":{"type":"MAP","nodeMap":{"key":"key","userId":"userId"}}},
                           "key":{"flatNode":{"type":"VALUE","value":{"valueType":"STRING","value":"$key"}}},
                           "userId":{"flatNode":{"type":"VALUE","value":{"valueType":"STRING","value":"$userId"}}}}"""
                    ))
                })
            }
            MockResponse().setBody(JsonObject().apply {
                add("evaluations", evaluations)
                add("unevaluated", JsonArray())
            }.toString())
        }
        start()
    }

    /** The app's side of the chimera contract, as RNChimeraContractImpl gives it: no DAO, so RNChimera keeps keys in its own database. */
    private val contract = object : RNChimeraContract {
        override val deviceInfo = object : IDeviceInfoProvider {
            override fun getLastKnownLocation(context: Context) = MyLocation(12.97, 77.59)
            override fun getOsVersion() = "15"
            override fun getModel() = "Pixel"
            override fun getManufacturer() = "Google"
        }
        override val chimeraConfig = object : ICoreConfig {
            override val chimeraPlaceModel: ChimeraPlaceModel? = null
            override val decryptedCurrentUser = "agent-7"
            override val chimeraKeyBatchingSize = 5
            override val additionalParams: Map<String, String>? = null
        }
        override val chimeraDao: ChimeraDao? = null
        override val appInfo = object : AppInfoProvider {
            override val appVersion = "3.7.5"
            override val versionCode = 3070500
            override val buildTrack = "production"
            override val buildGenerationTime = 1L
        }
        override val entityData = ChimeraTenantData(evaluatePath.removePrefix("/"), "")
        override val coreManifest: CoreManifest = PhonePeManifest
        override val nativeKeys = arrayListOf("appPrefs")
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun syncedKeysReachJsAsSyncEvents() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        app.chimeraContract = contract
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-c", "refresh-c")
        val js = JsSide(context)
        val modules = ChimeraPackage().createNativeModules(js)
        val sync = modules.filterIsInstance<ChimeraConfigSyncModule>().single()
        val syncEvent = modules.filterIsInstance<ChimeraCallbackModule>().single().constants["SYNC"] as String

        val job = sync.syncConfig(JavaOnlyArray.of("homeBanner"), JavaOnlyMap.of("tenant", "ace"), true)
        NetworkTestHost.await(NetworkTestHost.async { runBlocking { job.join() } })

        val configs = js.events.filter { it.first == syncEvent }.map { it.second as JavaOnlyMap }
            .associate { it.getString("key") to it.getString("rawConfig") }
        assertEquals(
            mapOf(
                "homeBanner" to """{"key":"homeBanner","userId":"agent-7"}""",
                "appPrefs" to """{"key":"appPrefs","userId":"agent-7"}"""
            ),
            configs
        )
        val cache = RNChimeraDatabase.getInstance(context).chimeraDao()
        fun cached() = Executors.newSingleThreadExecutor().submit<Set<String>> { cache.getAllKeys().toSet() }.get()
        assertEquals(setOf("homeBanner", "appPrefs"), cached())
        assertEquals("""{"tenant":"ace"}""", RNChimeraConfig(context).chimeraAppContext)

        // the task module's clear-data step empties the cache
        Executors.newSingleThreadExecutor().submit { EntryPointAccessors.fromApplication(app, RNChimeraEntryPoint::class.java).providerRNChimera().clearChimeraDao() }.get()
        assertEquals(emptySet<String>(), cached())
    }
}
