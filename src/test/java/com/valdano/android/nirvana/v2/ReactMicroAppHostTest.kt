package com.valdano.android.nirvana.v2

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.shell.MainReactPackage
import com.google.common.hash.Hashing
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.codepush.CodePushTestApplication
import com.valdano.codepush.bridge.inapp.OpenInAppModule
import com.valdano.codepush.bridge.inapp.OpenInAppPackage
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.model.BundleConfig
import com.valdano.codepush.model.ConfigVersionMeta
import com.valdano.codepush.react.ui.BundleDownloader
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.plugin.framework.ui.BaseActivity
import com.valdano.rn.codepush.R
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The micro-app host, ReactMicroAppActivity, as the app opens it: a micro-app named by its bundle
 * config fetched, installed and run in a React host, JS's InAppConfigBridge opening another
 * micro-app in the host, the device checks' answer putting the app blocker over the host, an
 * IMMEDIATE update loaded once installed, and an installed app that fails its check.
 */
@RunWith(RobolectricTestRunner::class)
// MicroAppInstallTest's sandbox, where the encrypted database's native key library is loaded; the
// kernel is started through NetworkTestHost, after HurdleEngineTest
@Config(application = CodePushTestApplication::class)
class ReactMicroAppHostTest {

    /** The app's side of the contract: its bundle configs and React packages; events and calls recorded. */
    class Host(
        private val configs: Map<String, BundleConfig> = emptyMap(),
        private val packages: List<ReactPackage> = emptyList()
    ) : CodePushContract by MicroAppInstallTest.HostContract() {
        val events = CopyOnWriteArrayList<Pair<String, Map<String, Any>>>()
        val versions = CopyOnWriteArrayList<Pair<String?, String>>()
        val cleared = CopyOnWriteArrayList<String>()
        override fun getBundleConfig() = configs
        override fun getReactPackages() = packages
        override fun logEvent(key: String, map: HashMap<String, Any>) { events.add(key to HashMap(map)) }
        override fun postEvent(key: String, map: HashMap<String, Any>) { events.add(key to HashMap(map)) }
        override fun setBundleVersion(configName: String?, bundleVersion: String) { versions.add(configName to bundleVersion) }
        override fun clearAllConfigData(context: Context) { cleared.add("config") }
        override fun clearAllCoreTables() { cleared.add("core tables") }
    }

    private val server = MockWebServer()

    private lateinit var nirvana: NirvanaObjectFactory

    private var bundlesLink: File? = null

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("secure.keys.secret")
        bundlesLink?.let { Files.deleteIfExists(it.toPath()) }
        if (::nirvana.isInitialized) MicroAppInstallTest.removeRelativeCopy(nirvana.config.filesAppsDirectoryAbsolutePath)
    }

    private val app get() = RuntimeEnvironment.getApplication() as CodePushTestApplication

    /** What the app's Hilt component gives the host: the contract, and nirvana and the downloader over the install server. */
    private fun provide(host: Host, packs: Map<String, ByteArray> = emptyMap(), install: (RecordedRequest) -> MockResponse) {
        val signed = NetworkTestHost.signed(install)
        // the packs are fetched without a checksum
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                packs[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(Buffer().write(it)) } ?: signed.dispatch(request)
        }
        nirvana = MicroAppInstallTest.nirvanaFactory(server, MicroAppInstallTest.HostContract())
        val microApps = MicroAppObjectFactory(app, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(app), Gson())
        app.codePushContract = host
        app.microAppObjectFactory = microApps
        app.bundleDownloader = BundleDownloader({ nirvana }, { host }, { microApps })
    }

    private fun open(intent: Intent): ActivityController<ReactMicroAppActivity> =
        Robolectric.buildActivity(ReactMicroAppActivity::class.java, intent)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup()

    // on a device the working directory is the root, so the installer's bundle path (which drops
    // its leading separator) and the React host's (which adds it) are one file; here a link joins them
    private fun linkBundles() {
        val bundles = File(nirvana.config.filesBundlesDirectoryAbsolutePath).apply { mkdirs() }
        bundlesLink = File(bundles.path.trimStart('/')).also {
            it.deleteRecursively()
            it.parentFile!!.mkdirs()
            Files.createSymbolicLink(it.toPath(), bundles.toPath())
        }
    }

    // the install server's answer: the app's pack (its manifest) and one React Native bundle's pack
    private fun offer(app: String, core: String, version: Long, appPack: String, corePack: String, manifest: ByteArray, bundle: ByteArray) =
        MockResponse().setBody(
            """{"appSpecificUpdateResponse":{"appUniqueId":"$app","category":"tools",
              "appMetadata":[{"type":"IN_APP","data":{"category":"tools","merchantName":"m"}}]},
              "appVersionSpecificUpdateResponse":{"appVersion":$version,"track":0,"updationType":"FULL","packRemotePath":"${server.url(appPack)}",
              "dependencyFile":{"path":"manifest.json","checksum":"${murmur(manifest)}","checksumType":"MURMUR_128"},
              "appVersionDependencies":[{"id":"$core","dependencyType":"RN","version":$version,
                "dependencyFiles":[{"path":"index.bundle","checksum":"${murmur(bundle)}","checksumType":"MURMUR_128"}],
                "targetFallbackUpdatePack":{"remotePackLocation":"${server.url(corePack)}","packSize":1}}]}}"""
        )

    private fun intentFor(config: String, payload: String) = Intent(app, ReactMicroAppActivity::class.java)
        .putExtra("appUniqueId", config).putExtra("payload", payload)

    private fun config(app: String) = BundleConfig(app, listOf(ConfigVersionMeta("IMMEDIATE", 1, 99, 1)))

    @Test
    fun refusedFirstThenInstalledAndRunInItsReactHost() {
        val bundle = "AppRegistry.registerComponent('main', () => App);\n".toByteArray()
        val manifest = """{"name":"c1-app","appUniqueId":"c1-app","appVersion":"1","track":0,"prerequisites":{"ppeRN":73},
            "entryPoints":{"default":{"type":"RN","bundleName":"index","componentName":"main","bundleId":"c1-core","version":1,"url":""}},
            "dependencies":[{"bundleId":"c1-core","version":1,"bundleName":"index","bundleVersionId":"c1-core-1"}]}""".toByteArray()
        val packs = mapOf("/packs/c1-app.zip" to zip("manifest.json" to manifest), "/packs/c1-core.zip" to zip("index.bundle" to bundle))
        val refuse = AtomicBoolean(true)
        val packages = listOf(MainReactPackage(), OpenInAppPackage())
        val host = Host(mapOf("c1-config" to config("c1-app")), packages)
        provide(host, packs) {
            if (refuse.get()) return@provide MockResponse().setResponseCode(404)
            offer("c1-app", "c1-core", 1, "/packs/c1-app.zip", "/packs/c1-core.zip", manifest, bundle)
        }
        linkBundles()
        val intent = intentFor("c1-config", """{"screen":"home"}""")

        // the install server refuses: the host's error screen with its retry
        val first = open(intent).get()
        awaitMain { first.requireViewById<View>(R.id.reactRetryContainer).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, first.requireViewById<View>(R.id.mainActivityProgress).visibility)
        assertEquals("info_onError", host.events.last { it.first == "BUNDLE_LOAD_FAILURE" }.second["loadType"])

        // retried, the app and its bundle are fetched and installed, and this same open builds the
        // React host for the bundle; nirvana's package manager (one per process) reports to the test
        refuse.set(false)
        val reports = CopyOnWriteArrayList<AnalyticsEvent>()
        val reporter = PackageManager::class.java.getDeclaredField("analyticsManager").apply { isAccessible = true }
        val reporterBefore = reporter.get(nirvana.packageManager)
        reporter.set(nirvana.packageManager, object : IAnalyticsManager { override fun reportEvent(analyticsEvent: AnalyticsEvent) { reports.add(analyticsEvent) } })
        val engineErrors = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> engineErrors.add(e) }
        try {
            first.requireViewById<View>(R.id.reactRetryButton).performClick()
            val root = awaitMain { (first.requireViewById<android.view.ViewGroup>(R.id.mainContainer).getChildAt(0) as? ReactRootView) }
            assertEquals("main", root.jsModuleName)
            assertEquals("""{"screen":"home"}""", root.appProperties!!.getString("payload"))
            assertEquals(View.GONE, first.requireViewById<View>(R.id.mainActivityProgress).visibility)
            val manager = root.reactInstanceManager!!
            assertTrue(manager.packages.containsAll(packages))
            assertEquals(listOf("c1-config" to "1"), awaitMain { host.versions.toList().takeIf { it.isNotEmpty() } })
            // the install's download time, reported with its flow before the host loads it
            assertEquals("FRESH_INSTALL", reports.single { it.eventName == "INAPP_DOWNLOAD_TIME" }.properties["flow"].toString())
            // the manager's context is made on its own thread, which first creates the JS engine:
            // Hermes, a native library this host can't load
            assertTrue(manager.jsExecutorName.contains("Hermes"))
            val engine = awaitMain { engineErrors.firstOrNull() }
            assertTrue(engine.toString(), engine is UnsatisfiedLinkError && engine.message!!.contains("hermes"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            reporter.set(nirvana.packageManager, reporterBefore)
        }
    }

    @Test
    fun jsOpensAnotherMicroAppInTheHost() {
        val asked = CopyOnWriteArrayList<String>()
        val host = Host(mapOf("c3-config" to config("c3-app")))
        provide(host) {
            if (it.requestUrl!!.encodedPath == "/apis/samsara/v1/app/install") {
                asked.add(JSONObject(it.body.clone().readUtf8()).getJSONObject("appSpecificDetail").getString("appUniqueId"))
            }
            MockResponse().setResponseCode(404)
        }
        val module = OpenInAppPackage().createNativeModules(ReactApplicationContext(app))
            .first { it.name == "InAppConfigBridge" } as OpenInAppModule
        var answer: Any? = null
        module.openInAppFromBundleConfig("c3-config", """{"orderId":"o-3"}""", PromiseImpl(Callback { answer = it[0] }, Callback { answer = it.toList() }))
        assertEquals(true, answer)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ReactMicroAppActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        open(started)
        assertEquals("""{"orderId":"o-3"}""", ReactMicroAppActivity.initialProps)
        assertEquals("c3-config", host.events.first { it.first == "BUNDLE_LOAD_INIT" }.second["bundleConfigName"])
        // the config names the app the install server is asked for
        assertEquals("c3-app", awaitMain { asked.firstOrNull() })
    }

    @Test
    fun deviceChecksPutTheBlockerOverTheHost() {
        val host = Host()
        val resolver = app.contentResolver
        // AppValidator's answer outlives a test in this sandbox: start from NONE
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1)
        runBlocking { AppValidator.validateDevice(app).join() }
        // the host opened with no micro-app: nothing is loaded
        app.codePushContract = host
        val activity = open(Intent(app, ReactMicroAppActivity::class.java)).get()
        fun blockers() = activity.supportFragmentManager.fragments.filterIsInstance<AppBlockerDialogFragment>()
        fun validate(autoTime: Int, developerOptions: Int): AppBlockerDialogFragment? {
            Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, autoTime)
            Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1)
            Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, developerOptions)
            val before = blockers().size
            runBlocking { AppValidator.validateDevice(app).join() }
            shadowOf(Looper.getMainLooper()).idle()
            return blockers().drop(before).singleOrNull()
        }
        fun text(blocker: AppBlockerDialogFragment) = blocker.requireView().requireViewById<TextView>(R.id.descTV).text.toString()

        // root first: GuardianHelper.init records Guardian's root verdict, but Guardian can't be
        // created here, so the test records it as init does
        val rooted = GuardianHelper::class.java.getDeclaredField("isRooted").apply { isAccessible = true }
        rooted.set(null, true)
        val root = try { validate(autoTime = 1, developerOptions = 1)!! } finally { rooted.set(null, null) }
        assertEquals(app.getString(R.string.root_blocker_desc), text(root))
        val developer = validate(autoTime = 1, developerOptions = 1)!!
        assertEquals(app.getString(R.string.developer_option_disable_desc), text(developer))
        assertFalse(developer.isCancelable)
        val time = validate(autoTime = 0, developerOptions = 1)!!
        assertEquals(app.getString(R.string.date_time_setting_change_desc), text(time))
        // NONE: no blocker
        assertEquals(null, validate(autoTime = 1, developerOptions = 0))

        assertEquals(listOf("ROOT_BLOCKER", "DEVELOPER_OPTIONS_BLOCKER", "AUTOMATIC_TIME_BLOCKER"),
            host.events.filter { it.first == "APP_BLOCKER_SHOWN" }.map { it.second["appBlockerType"].toString() })
        // each blocker, once shown, clears the stored config and the core tables
        assertEquals(3, awaitMain { host.cleared.count { it == "core tables" }.takeIf { it == 3 } })
        // its one action leaves the app
        developer.requireView().requireViewById<View>(R.id.exitButton).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun zip(vararg files: Pair<String, ByteArray>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> files.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() } }
    }.toByteArray()

    private fun murmur(bytes: ByteArray) = Hashing.murmur3_128().hashBytes(bytes).toString()

    private fun <T : Any> awaitMain(read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("nothing came")
    }

    @Test
    fun immediateUpdateLoadsOnceInstalled() {
        fun manifest(v: Long) = """{"name":"d1-app","appUniqueId":"d1-app","appVersion":"$v","track":0,"prerequisites":{"ppeRN":73},
            "entryPoints":{"default":{"type":"RN","bundleName":"index","componentName":"main","bundleId":"d1-core","version":$v,"url":""}},
            "dependencies":[{"bundleId":"d1-core","version":$v,"bundleName":"index","bundleVersionId":"d1-core-$v"}]}""".toByteArray()
        val bundle = "AppRegistry.registerComponent('main', () => App);\n".toByteArray()
        val packs = (1L..2L).flatMap { listOf("/packs/d1-app-v$it.zip" to zip("manifest.json" to manifest(it)), "/packs/d1-core-v$it.zip" to zip("index.bundle" to bundle)) }.toMap()
        val host = Host(mapOf("d1-config" to BundleConfig("d1-app", listOf(ConfigVersionMeta("IMMEDIATE", 1, 99, 2)))))
        // the install server offers the version after the one held
        provide(host, packs) {
            val v = JSONObject(it.body.clone().readUtf8()).getJSONObject("appSpecificDetail").getLong("appVersion") + 1
            offer("d1-app", "d1-core", v, "/packs/d1-app-v$v.zip", "/packs/d1-core-v$v.zip", manifest(v), bundle)
        }
        linkBundles()
        val engineErrors = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> engineErrors.add(e) }
        try {
            // the first open installs version 1 and runs it; the next finds it below the config's
            // IMMEDIATE version 2, installs the update and then loads it
            open(intentFor("d1-config", "{}"))
            assertEquals("d1-config" to "1", awaitMain { host.versions.firstOrNull() })
            open(intentFor("d1-config", "{}"))
            assertEquals("d1-config" to "2", awaitMain { host.versions.getOrNull(1) })
            val update = host.events.single { it.first == "BUNDLE_UPDATE" }.second
            assertEquals(listOf("d1-config", "2", "IMMEDIATE_SUCCESS"), listOf(update["bundleConfigName"], update["bundleVersion"], update["loadType"]))
            // each React host's context fails on Hermes, which can't load here (once its library is
            // not found, its class is not initialised again in this sandbox)
            val engines = awaitMain { engineErrors.takeIf { it.size == 2 } }
            assertTrue(engines.toString(), engines.all { "hermes" in it.toString() })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun unknownBundleConfigEndsTheLoad() {
        val host = Host()
        provide(host) { MockResponse().setResponseCode(404) }
        val activity = open(intentFor("no-such-config", "{}")).get()
        awaitMain { activity.requireViewById<View>(R.id.mainActivityProgress).takeIf { it.visibility == View.GONE } }
        assertEquals("config_missing", host.events.last { it.first == "BUNDLE_LOAD_FAILURE" }.second["loadType"])
    }

    @Test
    fun deeplinkToAnotherMicroAppLoadsUnderItsName() {
        val host = Host(mapOf("e1-config" to config("e1-app"), "e2-config" to config("e2-app")))
        provide(host) { MockResponse().setResponseCode(404) }
        val controller = open(intentFor("e1-config", "{}"))
        fun failures() = host.events.filter { it.first == "BUNDLE_LOAD_FAILURE" }.map { it.second["bundleConfigName"] }
        assertEquals(listOf("e1-config"), awaitMain { failures().takeIf { it.isNotEmpty() } })
        controller.newIntent(intentFor("e2-config", "{}").putExtra("key", "k"))
        assertEquals(listOf("e1-config", "e2-config"), awaitMain { failures().takeIf { it.size == 2 } })
    }

    @Test
    fun installedAppFailingItsChecksumEndsOnTheErrorScreen() {
        val manifest = """{"appUniqueId":"d2-app","appVersion":"1","track":0}""".toByteArray()
        val host = Host(mapOf("d2-config" to config("d2-app")))
        // the checksum the server gives is not the manifest's: the install records it, and the
        // installed app then fails its check
        provide(host, mapOf("/packs/d2-app.zip" to zip("manifest.json" to manifest))) {
            MockResponse().setBody(
                """{"appSpecificUpdateResponse":{"appUniqueId":"d2-app","category":"tools",
                  "appMetadata":[{"type":"IN_APP","data":{"category":"tools","merchantName":"m"}}]},
                  "appVersionSpecificUpdateResponse":{"appVersion":1,"track":0,"updationType":"FULL","packRemotePath":"${server.url("/packs/d2-app.zip")}",
                  "dependencyFile":{"path":"manifest.json","checksum":"${murmur(byteArrayOf())}","checksumType":"MURMUR_128"}}}"""
            )
        }
        val activity = open(intentFor("d2-config", "{}")).get()
        awaitMain { activity.requireViewById<View>(R.id.reactRetryContainer).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.mainActivityProgress).visibility)
        assertEquals("app data does not found valid", host.events.last { it.first == "BUNDLE_LOAD_FAILURE" }.second["failureMessage"])
    }

    /** A web micro-app's page as WebMicroAppFragment hosts it, before its manifest switches any bridge on. */
    private fun webPage(): Pair<WebView, PhonePeWebViewInstanceManager<*>> {
        val activity = Robolectric.buildActivity(BaseActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        val microApps = MicroAppObjectFactory(app, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(app), Gson())
        val webView = WebView(activity)
        lateinit var web: PhonePeWebViewInstanceManager<*>
        activity.getPluginManager { manager ->
            manager.pluginManagerHandler { handler ->
                web = microApps.getPhonePeWebViewInstanceManagerBuilder(handler, webView, microApps.pluginObjectFactory.get().requestIdRangeGeneratorFactory)
                    .setUserAgentSupplier { "web-app-test" }.setHasDebuggingEnabled { false }.setXChannelHeaderSupplier { "test" }
                    .setAppUniqueIdSupplier { "web-app" }.build()
            }
        }
        return webView to web
    }

    @Test
    fun aWebPagesRedirectionIsLoggedThroughTheAppsContract() {
        val host = Host()
        app.codePushContract = host
        val (_, web) = webPage()
        // as when the page follows a mailto link
        web.logUrlRedirectionEvent("mailto:help@example.com", "REDIRECTION_EMAIL")
        val event = awaitMain { host.events.firstOrNull { it.first == "EVENT_REDIRECTION_URL" } }.second
        assertEquals(mapOf("appUniqueId" to "web-app", "redirectionType" to "REDIRECTION_EMAIL", "redirectionUrl" to "mailto:help@example.com"), event)
    }

    @Test
    fun aPageAskingForTheLocationWithoutTheLocationBridgeIsRefused() {
        val (webView, _) = webPage()
        val chrome = awaitMain { shadowOf(webView).webChromeClient }
        var allowed: Boolean? = null
        chrome.onGeolocationPermissionsShowPrompt("https://page.example") { _, allow, _ -> allowed = allow }
        assertEquals(false, allowed)
    }
}
