package com.daltavia.scopedasyncstorage

import com.daltavia.scopedasyncstorage.bridge.ScopedAsyncStoreModule
import com.daltavia.scopedasyncstorage.bridge.ScopedAsyncStorePackage
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * JS's ScopedAsyncStorage keeps each namespace apart: the same key holds a value per namespace,
 * multiGet answers every asked key (null when absent), and clear empties one namespace only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ScopedAsyncStoreModuleTest {

    private val answers = LinkedBlockingQueue<Any>()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun promise() = PromiseImpl({ answers.add(it.firstOrNull() ?: "null") }, { answers.add("rejected ${it.toList()}") })
    private fun next(): Any = answers.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no answer")

    @Test
    fun namespacesKeepTheirOwnValues() {
        val context = ReactApplicationContext(NetworkTestHost.start(server))
        val store = ScopedAsyncStorePackage().createNativeModules(context).single() as ScopedAsyncStoreModule
        assertEquals("ScopedAsyncStorage", store.name)

        store.multiSet(JavaOnlyMap.of("shop", "Ravi Stores", "beat", "North"), "tasks", promise())
        assertEquals(true, next())
        store.setItem("shop", "Lakshmi Traders", "visits", promise())
        assertEquals(true, next())

        store.getItem("shop", "tasks", promise())
        assertEquals("Ravi Stores", next())
        store.multiGet(JavaOnlyArray.of("shop", "owner"), "visits", promise())
        assertEquals(JavaOnlyMap.of("shop", "Lakshmi Traders", "owner", null), next())

        store.clear("tasks", promise())
        assertEquals(true, next())
        store.getAllKeys("tasks", promise())
        assertEquals(JavaOnlyArray(), next())
        store.getAllKeys("visits", promise())
        assertEquals(JavaOnlyArray.of("shop"), next())
    }
}
