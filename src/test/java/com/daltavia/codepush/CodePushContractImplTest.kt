package com.daltavia.codepush

import android.util.Pair
import com.daltavia.JsEvents
import com.daltavia.MainActivity
import com.daltavia.analytics.AnalyticsConstants
import com.daltavia.codepush.impl.CodePushContractImpl
import com.daltavia.di.FosEntryPoint
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.LifecycleState
import com.valdano.codepush.CodePushTestApplication
import com.valdano.codepush.bridge.inapp.OpenInAppModule
import com.valdano.codepush.bridge.inapp.OpenInAppPackage
import com.valdano.codepush.model.BundleConfig
import com.valdano.codepush.model.ConfigVersionMeta
import com.valdano.kernel.dev.AceDevDataProvider
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.JsSide
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The app's side of code push, CodePushContractImpl, as the code-push core calls it: the bundle
 * config (the stored one, else the app's default), the loaded bundle versions, popBundle and
 * handleDeeplink.
 */
@RunWith(RobolectricTestRunner::class)
// ReactMicroAppHostTest's host and sandbox
@Config(application = CodePushTestApplication::class)
class CodePushContractImplTest {

    private val app get() = RuntimeEnvironment.getApplication() as CodePushTestApplication

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /** Built as the app's Hilt component builds it, after the kernel's start (its Gson adapters). */
    private fun contract(): CodePushContractImpl {
        NetworkTestHost.start(server)
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        val fos = app.generatedComponent() as FosEntryPoint
        return CodePushContractImpl(fos.provideGson(), fos.provideCoreConfig(),
            (app.generatedComponent() as RNAnalyticsEntryPoint).provideAnalytics(),
            DeviceIdGenerator.getInstance(app), fos.provideCoreDataBase()).also { app.codePushContract = it }
    }

    @Test
    fun bundleConfigIsTheStoredOneElseTheDefault_andLoadedVersionsAreKept() {
        val contract = contract()
        val coreConfig = (app.generatedComponent() as FosEntryPoint).provideCoreConfig()
        coreConfig.bundleConfig = null
        assertEquals(mapOf("AppBundleConfig" to BundleConfig("NBX_ACE_PHONEPE_ACE", listOf(ConfigVersionMeta("IMMEDIATE", 368, 99999, 1)))),
            contract.getBundleConfig())
        coreConfig.bundleConfig = """{"AppBundleConfig":{"appUniqueId":"NBX_ACE_PHONEPE_ACE","versionMap":""" +
            """[{"installType":"SOFT","startVersion":368,"endVersion":400,"bundleVersion":4}]}}"""
        assertEquals(BundleConfig("NBX_ACE_PHONEPE_ACE", listOf(ConfigVersionMeta("SOFT", 368, 400, 4))),
            contract.getBundleConfig()["AppBundleConfig"])

        // the version ReactMicroAppActivity reports for the bundle it loaded
        contract.setBundleVersion("AppBundleConfig", "12")
        contract.setBundleVersion("OtherConfig", "12-beta")
        assertEquals("12", AnalyticsConstants.bundleVersionMap["AppBundleConfig"])
        assertEquals(12L, AceDevDataProvider.bundleVersionMap["AppBundleConfig"])
        assertEquals(-1L, AceDevDataProvider.bundleVersionMap["OtherConfig"])

        // popBundle, as OpenInAppModule hands on its React context (not an activity): back to MainActivity
        contract.popBundle(app)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aDeeplinkForTheRunningAppIsEmittedToJs_unlessTheAppWasKilled() {
        val contract = contract()
        // the host's manager as PhonePeReactNativeHost builds it, its engine not started (Hermes is
        // native); the context that the engine's start would make is JS's side here
        val manager = ReactInstanceManager.builder().setApplication(app)
            .setJavaScriptExecutorFactory(HermesExecutorFactory())
            .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
            .setJSBundleFile("/apps/index.bundle").build()
        val js = JsSide(app)
        ReflectionHelpers.setField(manager, "mCurrentReactContext", js)

        // ReactMicroAppActivity.onNewIntent for the micro-app it is running: the payload and the key
        contract.handleDeeplink(false, Pair("""{"screen":"orders"}""", "ORDERS"), manager, app)
        val (name, data) = js.events.single()
        assertEquals("bg_message_received", name)
        val payload = JSONObject(data as String)
        assertEquals("orders", payload.getString("screen"))
        assertEquals(true, payload.getBoolean("isAppOpen"))

        contract.handleDeeplink(true, Pair("""{"screen":"orders"}""", "ORDERS"), manager, app)
        assertEquals(1, js.events.size)
    }
}
