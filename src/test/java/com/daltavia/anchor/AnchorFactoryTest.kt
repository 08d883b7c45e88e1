package com.daltavia.anchor

import android.content.Context
import com.google.gson.JsonParser
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.anchor.pushNotification.PushNotificationConstraint
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchor
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.integration.serialization.GsonIntegration
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's anchor factory hands a config that arrives to the processor registered for its key, and
 * the CRM's clear-data sync push to ClearDataCallback; each applies what it is given. (The analytics,
 * bundle and CRM configs have tests of their own; the device guard's changes nothing here, where
 * Guardian can't be created.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class AnchorFactoryTest {

    @Test
    fun theAnchorsApplyTheConfigsAndTheClearDataPush() {
        val app = RuntimeEnvironment.getApplication()
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        val factory = AnchorFactoryImpl()
        // as the config manager hands over a fetched key
        fun arrive(key: String, config: String) = factory.resolveConfigProcessorAnchor<Context>(
            ConfigProcessorConstraint().apply { configKey = key }, null
        ).single().onRawConfigReceived(key, config, app, "ALWAYS")

        assertTrue(arrive("network_config", """{"isNetworkMetricsLoggingEnabled":true,"networkMetricsSkipApis":"apis/a"}"""))
        assertTrue(arrive("appPrefs", """{"isHurdleOtpResendEnabled":false}"""))
        assertTrue(arrive("interstitialConfig", """{"interstitialPriorityConfig":{"INBOX":1}}"""))
        assertTrue(coreConfig.isNetworkMetricsLoggingEnabled)
        assertEquals("apis/a", coreConfig.networkMetricsSkipApis)
        assertFalse(coreConfig.isHurdleOtpResendEnabled)
        assertEquals("""{"INBOX":1}""", coreConfig.interstitialPriorityConfig)

        // a sync push of the "ace_clear_data" use case, as the CRM's PNAnchorNotifier hands it over
        // (off the main thread, after the kernel's start has set up its serialization adapters)
        val prefs = app.getSharedPreferences("scratch", Context.MODE_PRIVATE)
        prefs.edit().putString("stale", "v").putString("kept", "v").commit()
        GsonIntegration.initialiseSerializationAdapters(PhonePeManifest)
        NetworkTestHost.runOffMain {
            factory.resolvePushNotificationAnchor<Context>(PushNotificationConstraint().apply {
                action = PushNotificationAnchor.ActionType.SYNC
                usecaseType = "ace_clear_data"
            }, null).single().handleSync(
                app, JsonParser.parseString("""{"sharedPrefParams":[{"name":"scratch","clearPrefs":false,"keysToClear":["stale"]}]}""")
            )
        }
        assertEquals(setOf("kept"), prefs.all.keys)
    }
}
