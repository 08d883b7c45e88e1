package com.valdano.android.nirvana.v2

import android.content.Context
import android.util.Pair
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.google.common.hash.Hashing
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.react.MicroAppConfig
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel
import com.google.gson.Gson
import com.valdano.codepush.model.BundleConfig
import com.valdano.codepush.nirvana.NirvanaContract
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider
import com.valdano.codepush.nirvana.NirvanaLanguageConfig
import com.valdano.eleven.utils.ElevenUtils
import com.valdano.taskmanager.api.TaskManager
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.KernelTestApplication
import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * C2: a micro-app asked for by its id is fetched from the install server, its React Native bundle
 * downloaded and both recorded in the nirvana database; asked again, it is checked (checksums) and
 * updated, the new bundle made by applying the bsdiff patch the server sends to the installed one.
 * C8: the micro-app screen's view model gets the installed app and starts its update.
 */
@RunWith(RobolectricTestRunner::class)
// the kernel tests' sandbox, where the encrypted database's native key library is loaded; the kernel
// is started through NetworkTestHost, after HurdleEngineTest
@Config(application = KernelTestApplication::class)
class MicroAppInstallTest {

    /** The app's side of the code-push contract, as far as nirvana reads it. */
    class HostContract : CodePushContract {
        override fun isBundleFeatureFlagEnabled(feature: String?) = true
        override fun setBundleVersion(configName: String?, bundleVersion: String) {}
        override fun getBundleConfig(): Map<String, BundleConfig> = emptyMap()
        override fun isSplitBundle() = false
        override fun getIsLoggedIn() = true
        override fun getDeviceId() = "device-7"
        override fun getVersionCode() = 7
        override fun getVersionName() = 7
        override fun getReactPackages(): List<ReactPackage> = emptyList()
        override fun popBundle(context: Context) {}
        override fun getBundleComponentName() = "main"
        override fun logEvent(key: String, map: HashMap<String, Any>) {}
        override fun postEvent(key: String, map: HashMap<String, Any>) {}
        override fun handleDeeplink(isAppKill: Boolean, payload: Pair<String, String>?, reactInstanceManger: ReactInstanceManager?, context: Context) {}
        override fun getNirvanaConfig() = NirvanaConfig("samsara", 73, 1, 1)
        override fun clearAllCoreTables() {}
        override fun clearAllConfigData(context: Context) {}
        override fun getServerTime() = System.currentTimeMillis()
        override fun getAppInstanceUniqueId(context: Context) = "instance-7"
    }

    private val bundleV1 = "var app = 'one'; // the first bundle\n".repeat(20).toByteArray()
    private val bundleV2 = "var app = 'two'; // the second bundle\n".repeat(20).toByteArray()

    private fun zip(vararg files: kotlin.Pair<String, ByteArray>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> files.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() } }
    }.toByteArray()

    private fun murmur(bytes: ByteArray) = Hashing.murmur3_128().hashBytes(bytes).toString()

    private fun manifest(version: Int) =
        """{"appUniqueId":"cp-app","appVersion":"$version","track":0,"dependencies":[{"bundleId":"rn-core","version":$version}]}""".toByteArray()

    private val packs = mapOf(
        "/packs/app-v1.zip" to zip("manifest.json" to manifest(1)),
        "/packs/app-v2.zip" to zip("manifest.json" to manifest(2)),
        "/packs/rn-core-v1.zip" to zip("index.bundle" to bundleV1),
        "/packs/rn-core-v1-v2.zip" to zip("index.bundle" to ByteArrayOutputStream().also { Diff.diff(bundleV1, bundleV2, it) }.toByteArray())
    )

    private val server = MockWebServer()

    /** The install server: the next version after the one the app holds, a patch when it holds one. */
    private fun install(request: RecordedRequest): MockResponse {
        if (request.requestUrl!!.encodedPath != "/apis/samsara/v1/app/install") return MockResponse().setResponseCode(404)
        val held = JSONObject(request.body.clone().readUtf8()).getJSONObject("appSpecificDetail").getLong("appVersion")
        val next = held + 1
        val bundle = if (next == 1L) bundleV1 else bundleV2
        val pack = if (held == 0L) "targetFallbackUpdatePack" else "targetUpdatePack"
        val packPath = if (held == 0L) "rn-core-v1.zip" else "rn-core-v1-v2.zip"
        return MockResponse().setBody(
            """{"appSpecificUpdateResponse":{"appUniqueId":"cp-app","category":"tools",
              "appMetadata":[{"type":"IN_APP","data":{"category":"tools","merchantName":"m"}}]},
              "appVersionSpecificUpdateResponse":{"appVersion":$next,"track":${request.getHeader("X-SOURCE-TRACK")},"updationType":"FULL",
              "packRemotePath":"${server.url("/packs/app-v$next.zip")}",
              "dependencyFile":{"path":"manifest.json","checksum":"${murmur(manifest(next.toInt()))}","checksumType":"MURMUR_128"},
              "appVersionDependencies":[{"id":"rn-core","dependencyType":"RN","version":$next,
                "dependencyFiles":[{"path":"index.bundle","checksum":"${murmur(bundle)}","checksumType":"MURMUR_128"}],
                "$pack":{"remotePackLocation":"${server.url("/packs/$packPath")}","packSize":1}}]}}"""
        )
    }

    private val signed = NetworkTestHost.signed(::install)

    private lateinit var filesDir: String

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("secure.keys.secret")
        removeRelativeCopy(filesDir)
    }

    @Test
    fun microAppIsInstalledThenUpdatedByPatch() {
        System.setProperty("secure.keys.secret", "test-secret")
        nirvanaKeyFromLevel1Fallback(RuntimeEnvironment.getApplication())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                packs[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(Buffer().write(it)) } ?: signed.dispatch(request)
        }
        server.start()
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val host = HostContract()
        // built as CodePushModule builds it, with analytics dropped here: the app's NirvanaAnalyticsManager
        // records events with Crashlytics, whose component does not run here
        val resolver = NirvanaDependencyResolver(
            NirvanaDeviceInfoProvider(host), object : IAnalyticsManager {
                override fun reportEvent(analyticsEvent: AnalyticsEvent) {}
            }, TaskManager, NirvanaLanguageConfig(host), host.getNirvanaConfig(), NirvanaContract(context, host)
        )
        val factory = CodePushModule.provideNirvanaObjectFactory(RuntimeEnvironment.getApplication(), resolver, OrgApiProvider(context))
        val packageManager = factory.packageManager
        filesDir = factory.config.filesAppsDirectoryAbsolutePath

        val installed = CompletableFuture<MicroApp>()
        val listener = object : PackageManager.ApplicationPackageInfoListener {
            override fun onSearchStarted() {}
            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) {}
            override fun onError(errorMessage: String) { installed.completeExceptionally(AssertionError(errorMessage)) }
            override fun onInstallationStarted() {}
            override fun onInstallationCompleted(microApp: MicroApp) { installed.complete(microApp) }
        }

        // first ask, as the React host's bundle downloader asks: nothing installed, so the app and
        // its bundle come from the install server
        packageManager.getApplicationPackageInfo("cp-app", 0, listener)
        assertEquals(1L, NetworkTestHost.await(installed).appVersion)

        // second ask, as the micro-app screen's view model asks: the installed app passes its
        // checksum checks, is handed over, and is updated through a patch
        val viewModel = NirvanaViewModel(
            RuntimeEnvironment.getApplication(), factory,
            MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson()),
            host
        )
        viewModel.prepareNirvanaViewModel(Gson().fromJson("""{"appUniqueId":"cp-app"}""", MicroAppConfig::class.java))
        val resolved = CompletableFuture<ApplicationPackageInfo>()
        viewModel.getApplicationPackage { info, _ -> resolved.complete(info) }
        val info = NetworkTestHost.await(resolved)
        assertEquals(1L, info.microApp.appVersion)
        assertEquals("tools", info.appConfig!!.category)
        val v2 = NetworkTestHost.await(NetworkTestHost.async {
            var app: MicroApp? = null
            while (app?.appVersion != 2L) {
                Thread.sleep(20)
                app = factory.nirvanaDatabase.microAppDao().getUpdatedMicroApp("cp-app", 0)
            }
            app!!
        })

        NetworkTestHost.runOffMain {
            val db = factory.nirvanaDatabase
            assertEquals("tools", v2.category)
            val bundle = db.microAppDependencyDao().getMicroAppReactNativeDependency("rn-core", 2)!!
            // the relative copy (see removeRelativeCopy)
            val bundleFile = File(File(factory.config.filesBundlesDirectoryAbsolutePath, "${bundle.resourceDir}/index.bundle").path.trimStart('/'))
            assertArrayEquals(bundleV2, bundleFile.readBytes())
            assertEquals(murmur(bundleV2), db.checksumDao().getChecksum(bundleFile.absolutePath)!!.checksum)
            assertNotNull(db.microAppDependencyDao().getMicroAppReactNativeDependency("rn-core", 1))
        }
    }

    companion object {
        /**
         * No Android keystore here: the key of the encrypted nirvana database is read, as EncryptUtilsM
         * does once a client is marked for it, from the level-1 fallback (the native key stand-in given
         * the instance id and alias), so no keystore failure is reported through CrashlyticsLogger.
         */
        fun nirvanaKeyFromLevel1Fallback(context: Context) {
            context.getSharedPreferences("eleven_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(with(ElevenUtils) { NirvanaDatabase.NIRVANA_DATABASE_NAME.fallbackLevel1() }, true).commit()
        }

        /**
         * FileUtils joins paths without their leading separator (on a device the working directory
         * is the root), so here the installed files land under the working directory.
         */
        fun removeRelativeCopy(absolutePath: String) {
            File(absolutePath.trimStart('/').substringBefore('/')).deleteRecursively()
        }
    }
}
