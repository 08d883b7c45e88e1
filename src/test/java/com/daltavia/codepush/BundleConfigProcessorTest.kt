package com.daltavia.codepush

import com.daltavia.codepush.config.BundleConfigProcessor
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.rn.RnBridgeTestApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The config service's "bundleParent" key reaches BundleConfigProcessor (the app's anchor factory
 * registers it for that key); its bundle config is kept in the core config for code push, and a
 * config without one leaves the kept value alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class BundleConfigProcessorTest {

    @Test
    fun bundleConfigIsKept_andAConfigWithoutOneLeavesIt() {
        val app = RuntimeEnvironment.getApplication()
        val bundleConfig = """{"AppBundleConfig":{"appUniqueId":"NBX_ACE_PHONEPE_ACE","configData":[""" +
            """{"updateStrategy":"SOFT","startVersionCode":368,"endVersionCode":400,"variant":4}]}}"""

        assertTrue(BundleConfigProcessor().onRawConfigReceived("bundleParent", """{"bundleConfig":$bundleConfig}""", app, "ALWAYS"))
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        assertEquals(JSONObject(bundleConfig).toString(), coreConfig.bundleConfig)

        assertTrue(BundleConfigProcessor().onRawConfigReceived("bundleParent", """{"other":1}""", app, "ALWAYS"))
        assertEquals(JSONObject(bundleConfig).toString(), coreConfig.bundleConfig)
    }
}
