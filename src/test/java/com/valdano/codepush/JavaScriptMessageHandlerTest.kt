package com.valdano.codepush

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.react.module.JavaScriptMessageHandlerBridge
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Native code waiting on JS registers a listener and gets a request id; JS answers through
 * JavaScriptMessageHandler.processResponse and the answer reaches the listener of that id only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    instrumentedPackages = ["com.facebook.react.bridge"]
)
class JavaScriptMessageHandlerTest {

    @Test
    fun jsReplyReachesTheListenerOfItsRequest() {
        val context = RuntimeEnvironment.getApplication()
        val bridge = JavaScriptMessageHandlerBridge(
            ReactApplicationContext(context),
            MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson())
        )
        val replies = mutableMapOf<String, JSONObject>()
        val first = bridge.registerListener { replies["first"] = it }
        val second = bridge.registerListener { replies["second"] = it }

        bridge.processResponse(second, JavaOnlyMap.of("status", "granted", "count", 2))

        assertEquals(setOf("second"), replies.keys)
        assertEquals("granted", replies["second"]!!.getString("status"))
        assertEquals(2, replies["second"]!!.getInt("count"))
        assertTrue(first != second)
    }
}
