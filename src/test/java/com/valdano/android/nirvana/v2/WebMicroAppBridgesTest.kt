package com.valdano.android.nirvana.v2

import android.os.Looper
import android.webkit.WebView
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.nirvana.NirvanaAnalyticsManager
import com.valdano.codepush.nirvana.NirvanaContract
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider
import com.valdano.codepush.nirvana.NirvanaLanguageConfig
import com.valdano.codepush.react.MicroAppConfig
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.activity.BaseJsHandler
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel
import com.valdano.codepush.react.utils.MicroAppsPreferences
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager
import com.valdano.codepush.react.web.bridge.JSPreferenceBridge
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.plugin.framework.ui.BaseActivity
import com.valdano.ncore.network.NetworkTestHost
import okhttp3.mockwebserver.MockWebServer
import android.content.Context
import com.valdano.codepush.contract.CodePushContract
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A web micro-app's page gets the JS bridges its manifest grants; through the preferences
 * bridge it stores a value in the micro-app's own preferences.
 */
@RunWith(RobolectricTestRunner::class)
// the kernel tests' sandbox (the kernel is started through NetworkTestHost, after HurdleEngineTest)
@Config(application = KernelTestApplication::class)
class WebMicroAppBridgesTest {

    companion object {
        /** Nirvana's object factory as the code-push module provides it (org PHONEPE) for the host. */
        fun providedNirvana(context: Context, host: CodePushContract) = CodePushModule.provideNirvanaObjectFactory(
            context,
            CodePushModule.provideNirvanaDependencyResolver(
                NirvanaDeviceInfoProvider(host), NirvanaAnalyticsManager(), NirvanaLanguageConfig(host), NirvanaContract(context, host), host
            ),
            OrgApiProvider(context)
        )
    }

    private lateinit var manifestFile: File

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // FileUtils joins paths without their leading separator (on a device the working directory
        // is the root), so the manifest was written under the working directory
        if (::manifestFile.isInitialized && !manifestFile.isAbsolute) File(manifestFile.path.substringBefore('/')).deleteRecursively()
    }

    @Test
    fun pageGetsItsBridgesAndStoresAPreference() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        val context = activity.applicationContext
        NetworkTestHost.start(server)
        val host = MicroAppInstallTest.HostContract()
        val nirvana = providedNirvana(context, host)
        // an installed web app whose manifest grants the preference and analytics bridges
        val app = MicroApp("web-app", "web-app-dir", 3, null, "tools", null, null, 0)
        // where ApplicationPackageInfo reads it (see tearDown)
        manifestFile = File(nirvana.fileUtils.addFilePath(nirvana.config.filesAppsDirectoryAbsolutePath, "web-app-dir", "manifest.json"))
        manifestFile.apply { parentFile!!.mkdirs() }.writeText(
            """{"appUniqueId":"web-app","track":0,"entityPermissions":[{"entity":".*","permissions":["PREFERENCE","EVENTS"]}]}"""
        )
        val info = nirvana.getApplicationPackageInfo(app)
        val microApps = MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson())
        val viewModel = NirvanaViewModel(activity.application, nirvana, microApps, host)
        val webView = WebView(activity).also { activity.setContentView(it) }
        shadowOf(Looper.getMainLooper()).idle()

        lateinit var bridges: Map<String, BaseJsHandler>
        activity.getPluginManager { manager ->
            manager.pluginManagerHandler { handler ->
                val webViewManager: PhonePeWebViewInstanceManager<BaseJsHandler> =
                    microApps.getPhonePeWebViewInstanceManagerBuilder(handler, webView, microApps.pluginObjectFactory.get().requestIdRangeGeneratorFactory)
                        .setUrlValidator { _, _ -> true }
                        .setFallbackUrlValidator { false }
                        .setErrorListener { _, _ -> }
                        .setUrlLoadingCompletedListener { _, _ -> }
                        .setUserAgentSupplier { "web-app-test" }
                        .setHasDebuggingEnabled { false }
                        .setXChannelHeaderSupplier { "test" }
                        .setAppUniqueIdSupplier { "web-app" }
                        .build()
                viewModel.getJavascriptBridges(
                    manager, Gson().fromJson("""{"appUniqueId":"web-app"}""", MicroAppConfig::class.java), info, webViewManager
                ) { bridges = it }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("JsHandler", "PreferencesBridge", "AnalyticsBridge"), bridges.keys)

        val preferences = bridges["PreferencesBridge"] as JSPreferenceBridge
        preferences.setItem("""{"callbackId":"cb-1","prefName":"store","key":"greeting","value":"hello"}""")
        assertEquals("hello", awaitMain { MicroAppsPreferences("web-app", "store").getString(context, "greeting", null) })
    }

    private fun <T : Any> awaitMain(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("nothing came")
    }
}
