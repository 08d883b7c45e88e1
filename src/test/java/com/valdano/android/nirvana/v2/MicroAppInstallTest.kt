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
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ArtifactInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_internal.resource.NirvanaProvider
import com.valdano.harmony_internal.sdk.Harmony
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.taskmanager.api.TaskManager
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.KernelTestApplication
import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A micro-app asked for by its id is fetched from the install server, its React Native bundle
 * downloaded and both recorded in the nirvana database, and the asker answered with it; asked again
 * after a restart (the installed info is kept in memory, and a hit there looks for no update), it is
 * checked (checksums) and updated, the new bundle made by applying the bsdiff patch the server sends
 * to the installed one.
 * The micro-app screen's view model gets the installed app, starts its update and offers it.
 * The checksums the install rests on: a patch whose result fails the bundle's checksum gives way to
 * the full pack, and a bundle failing its checksum is found by the install's own check.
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

    private fun manifest(app: String, version: Int) =
        """{"appUniqueId":"$app","appVersion":"$version","track":0,"dependencies":[{"bundleId":"$app-core","version":$version}]}""".toByteArray()

    // nirvana's objects and database outlive a test, so each test has an app (and bundle) of its own
    private fun packs(app: String) = mapOf(
        "/packs/$app-v1.zip" to zip("manifest.json" to manifest(app, 1)),
        "/packs/$app-v2.zip" to zip("manifest.json" to manifest(app, 2)),
        "/packs/$app-core-v1.zip" to zip("index.bundle" to bundleV1),
        "/packs/$app-core-v2.zip" to zip("index.bundle" to bundleV2),
        "/packs/$app-core-v1-v2.zip" to zip("index.bundle" to diff(bundleV1, bundleV2))
    )

    private fun diff(from: ByteArray, to: ByteArray) = ByteArrayOutputStream().also { Diff.diff(from, to, it) }.toByteArray()

    private val server = MockWebServer()

    /** The install server: the next version after the one the app holds, its full pack, and a patch when it holds one. */
    private fun install(request: RecordedRequest): MockResponse {
        if (request.requestUrl!!.encodedPath != "/apis/samsara/v1/app/install") return MockResponse().setResponseCode(404)
        val asked = JSONObject(request.body.clone().readUtf8()).getJSONObject("appSpecificDetail")
        val app = asked.getString("appUniqueId")
        val held = asked.getLong("appVersion")
        val next = held + 1
        val bundle = if (next == 1L) bundleV1 else bundleV2
        val patch = if (held == 0L) "" else """"targetUpdatePack":{"remotePackLocation":"${server.url("/packs/$app-core-v$held-v$next.zip")}","packSize":1},"""
        return MockResponse().setBody(
            """{"appSpecificUpdateResponse":{"appUniqueId":"$app","category":"tools",
              "appMetadata":[{"type":"IN_APP","data":{"category":"tools","merchantName":"m"}}]},
              "appVersionSpecificUpdateResponse":{"appVersion":$next,"track":${request.getHeader("X-SOURCE-TRACK")},"updationType":"FULL",
              "packRemotePath":"${server.url("/packs/$app-v$next.zip")}",
              "dependencyFile":{"path":"manifest.json","checksum":"${murmur(manifest(app, next.toInt()))}","checksumType":"MURMUR_128"},
              "appVersionDependencies":[{"id":"$app-core","dependencyType":"RN","version":$next,
                "dependencyFiles":[{"path":"index.bundle","checksum":"${murmur(bundle)}","checksumType":"MURMUR_128"}],
                $patch"targetFallbackUpdatePack":{"remotePackLocation":"${server.url("/packs/$app-core-v$next.zip")}","packSize":1}}]}}"""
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

    private val host = HostContract()

    /** Nirvana as CodePushModule builds it, logged in, against the install server and these packs. */
    private fun nirvana(packs: Map<String, ByteArray>): NirvanaObjectFactory {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                packs[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(Buffer().write(it)) } ?: signed.dispatch(request)
        }
        server.start()
        return nirvanaFactory(server, host).also { filesDir = it.config.filesAppsDirectoryAbsolutePath }
    }

    @Test
    fun microAppIsInstalledThenUpdatedByPatch() {
        val factory = nirvana(packs("cp-app"))
        val packageManager = factory.packageManager

        val installed = CompletableFuture<MicroApp>()
        val listener = object : PackageManager.ApplicationPackageInfoListener {
            override fun onSearchStarted() {}
            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) { installed.complete(applicationPackageInfo.microApp) }
            override fun onError(errorMessage: String) { installed.completeExceptionally(AssertionError(errorMessage)) }
            override fun onInstallationStarted() {}
            override fun onInstallationCompleted(microApp: MicroApp) {}
        }

        // first ask, as the React host's bundle downloader asks: nothing installed, so the app and
        // its bundle come from the install server, and the installed app is handed over
        packageManager.getApplicationPackageInfo("cp-app", 0, listener)
        assertEquals(1L, NetworkTestHost.await(installed).appVersion)

        // second ask, after a restart (nothing in memory), as the micro-app screen's view model asks:
        // the installed app passes its checksum checks, is handed over, and is updated through a patch
        packageManager.applicationPackageInfoCache.clear()
        val context = RuntimeEnvironment.getApplication()
        val viewModel = NirvanaViewModel(
            context, factory,
            MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson()),
            host
        )
        viewModel.prepareNirvanaViewModel(Gson().fromJson("""{"appUniqueId":"cp-app"}""", MicroAppConfig::class.java))
        val resolved = CompletableFuture<ApplicationPackageInfo>()
        viewModel.getApplicationPackage { info, _ -> resolved.complete(info) }
        val info = NetworkTestHost.await(resolved)
        assertEquals(1L, info.microApp.appVersion)
        assertEquals("tools", info.appConfig!!.category)
        // the update installed, the screen offers to reload it
        NetworkTestHost.await(NetworkTestHost.async { while (viewModel.startObservingUpdateDialog().value != "FULL") Thread.sleep(20) })

        NetworkTestHost.runOffMain {
            val db = factory.nirvanaDatabase
            val v2 = db.microAppDao().getUpdatedMicroApp("cp-app", 0)!!
            assertEquals(2L, v2.appVersion)
            assertEquals("tools", v2.category)
            val bundle = db.microAppDependencyDao().getMicroAppReactNativeDependency("cp-app-core", 2)!!
            // the relative copy (see removeRelativeCopy)
            val bundleFile = File(File(factory.config.filesBundlesDirectoryAbsolutePath, "${bundle.resourceDir}/index.bundle").path.trimStart('/'))
            assertArrayEquals(bundleV2, bundleFile.readBytes())
            assertEquals(murmur(bundleV2), db.checksumDao().getChecksum(bundleFile.absolutePath)!!.checksum)
            assertNotNull(db.microAppDependencyDao().getMicroAppReactNativeDependency("cp-app-core", 1))
        }
    }

    /**
     * The update's patch leaves the first bundle as it was, so its result fails the bundle's checksum
     * and the full pack is fetched instead; that pack holds the wrong bundle, which the installer
     * records with the server's checksum. The install's own check then finds the bundle failing its
     * checksum: that version is uninstalled and the caller gets an error; the next ask gets version 1.
     */
    @Test
    fun badPatchGivesWayToTheFullPackWhoseBadBundleIsUninstalledByItsInstall() {
        val factory = nirvana(packs("bad-app") + mapOf(
            "/packs/bad-app-core-v1-v2.zip" to zip("index.bundle" to diff(bundleV1, bundleV1)),
            "/packs/bad-app-core-v2.zip" to zip("index.bundle" to bundleV1)
        ))
        val results = LinkedBlockingQueue<Any>()
        val asker = object : PackageManager.ApplicationPackageInfoListener {
            override fun onSearchStarted() {}
            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) { results.put(applicationPackageInfo.microApp) }
            override fun onError(errorMessage: String) { results.put(errorMessage) }
            override fun onInstallationStarted() {}
            override fun onInstallationCompleted(microApp: MicroApp) { results.put(microApp) }
            // takes the update, as the view model's listener does
            override fun getApplicationPackageInfoUpdateListener(): PackageManager.ApplicationPackageInfoUpdateListener = this.let { listener ->
                object : PackageManager.ApplicationPackageInfoUpdateListener() {
                    override fun onMicroAppUpdateAvailable(sourceMicroApp: MicroApp, sourceMicroAppDependencies: List<MicroAppDependency>?,
                                                           successResponse: AppUpdateClientResponse, packageManager: PackageManager) =
                        startUpdate(sourceMicroApp, sourceMicroAppDependencies, successResponse, packageManager, listener)
                    override fun onError(errorMessage: String) { results.put(errorMessage) }
                }
            }
        }
        fun ask(): Any {
            factory.packageManager.getApplicationPackageInfo("bad-app", 0, asker)
            return next(results)
        }

        // the install tells of its completion, then hands the app over
        assertEquals(1L, (ask() as MicroApp).appVersion)
        assertEquals(1L, (next(results) as MicroApp).appVersion)
        // after a restart (nothing in memory) the installed app is checked and its update taken
        factory.packageManager.applicationPackageInfoCache.clear()
        assertEquals(1L, (ask() as MicroApp).appVersion)
        assertEquals(2L, (next(results) as MicroApp).appVersion)
        val asked = List(server.requestCount) { server.takeRequest().requestUrl!!.encodedPath }
        assertTrue(asked.containsAll(listOf("/packs/bad-app-core-v1-v2.zip", "/packs/bad-app-core-v2.zip")))

        assertEquals("app data does not found valid", next(results))
        assertEquals(1L, (ask() as MicroApp).appVersion)
    }

    @Test
    fun harmonysBundleFetchIsAnsweredWhenTheMicroAppCannotBeInstalled() {
        // the install server names packs that are not there
        val factory = nirvana(emptyMap())
        Harmony.init(object : HarmonyContract {
            override fun provideApplication() = RuntimeEnvironment.getApplication()
            override fun provideCoroutineHandler() = CoroutineScope(Dispatchers.Default)
            override fun provideFrameworkConfig() = FrameworkConfig(true, "common", 1, "common-bundle", "nirvana", 5_000)
            override fun logEvent(eventName: String, eventData: Map<String, String?>?) {}
            override fun provideNirvanaObjectFactory() = factory
            override suspend fun <T : Any> makeNetworkCall(endpoint: String, body: T?) = null
            override suspend fun checkConsent(useCase: UseCase) = null
        })
        val response = NetworkTestHost.runOffMain { runBlocking { NirvanaProvider.fetchResource(ArtifactInput("lost-app", 0)) } }
        assertEquals(FailureReason.RESOURCE_PROVIDER_FAILURE, (response as FailureHarmonyResponse).failureReason)
    }

    @Test
    fun anAnswerWithoutAppMetadataKeepsTheInstalledConfig() {
        val factory = nirvana(packs("meta-app"))
        val installed = CompletableFuture<MicroApp>()
        factory.packageManager.getApplicationPackageInfo("meta-app", 0, object : PackageManager.ApplicationPackageInfoListener {
            override fun onSearchStarted() {}
            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) { installed.complete(applicationPackageInfo.microApp) }
            override fun onError(errorMessage: String) { installed.completeExceptionally(AssertionError(errorMessage)) }
            override fun onInstallationStarted() {}
            override fun onInstallationCompleted(microApp: MicroApp) {}
        })
        val microApp = NetworkTestHost.await(installed)
        // an install answer that carries no appMetadata leaves the stored config as it was
        factory.microAppInstaller.updateAppMeta(microApp, null)
        assertEquals("tools", NetworkTestHost.runOffMain { factory.getApplicationPackageInfo(microApp).appConfig?.category })
    }

    private fun next(results: LinkedBlockingQueue<Any>) =
        NetworkTestHost.await(NetworkTestHost.async { results.poll(20, TimeUnit.SECONDS) })

    companion object {
        /**
         * Nirvana as CodePushModule builds it for the host: the kernel started against the server,
         * logged in, and the database's key from the level-1 fallback. Analytics are dropped: the
         * app's NirvanaAnalyticsManager records events with Crashlytics, whose component does not run here.
         */
        fun nirvanaFactory(server: MockWebServer, host: HostContract): NirvanaObjectFactory {
            System.setProperty("secure.keys.secret", "test-secret")
            nirvanaKeyFromLevel1Fallback(RuntimeEnvironment.getApplication())
            val context = NetworkTestHost.start(server)
            NetworkTestHost.logIn(context, "token-1", "refresh-1")
            val resolver = NirvanaDependencyResolver(
                NirvanaDeviceInfoProvider(host), object : IAnalyticsManager {
                    override fun reportEvent(analyticsEvent: AnalyticsEvent) {}
                }, TaskManager, NirvanaLanguageConfig(host), host.getNirvanaConfig(), NirvanaContract(context, host)
            )
            return CodePushModule.provideNirvanaObjectFactory(RuntimeEnvironment.getApplication(), resolver, OrgApiProvider(context))
        }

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
