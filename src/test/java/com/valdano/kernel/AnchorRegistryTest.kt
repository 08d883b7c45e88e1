package com.valdano.kernel

import android.app.Application
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.valdano.ncore.anchor.serializationAdapter.SerializationAdapterConstraint
import com.valdano.ncore.anchor.sync.SyncConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.integration.serialization.GsonModule
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.preference.CoreConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Anchors that other parts register are resolved by their type and constraint (sync by the
 * generic lookup, serialization adapters into the kernel's Gson). (The kernel's anchor factory
 * answering the keystore call's network anchor is followed by RequestEncryptionChecksumTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class AnchorRegistryTest {

    private class Money(val paise: Long)

    /** Writes Money as rupees, so the kernel's Gson shows whether the anchor reached it. */
    private class MoneyAdapterAnchor : SerializationAdapterAnchorCallback<GsonBuilder> {
        override fun registerAdapter(gsonBuilder: GsonBuilder) {
            gsonBuilder.registerTypeAdapter(
                Money::class.java,
                JsonSerializer<Money> { src, _, _ -> JsonPrimitive("${src.paise / 100} rupees") }
            )
        }
    }

    private val server = MockWebServer()
    private lateinit var app: Application
    private lateinit var coreConfig: CoreConfig

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server.dispatcher = NetworkTestHost.signed { request ->
            val clientId = request.requestUrl!!.pathSegments[5]
            MockResponse().setBody("""{"keys":[{"clientId":"$clientId","usage":${request.body.clone().readUtf8()}}]}""")
        }
        server.start()
        coreConfig = KernelStart.start(app, server) {
            PhonePeManifest.registerAnchor(
                AnchorType.SerialisationAdapter, SerializationAdapterConstraint(), MoneyAdapterAnchor()
            )
        }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun anchorsRegisteredAtRunTime_areResolvedByTypeAndConstraint() {
        val controlTopic = Any()
        PhonePeManifest.registerAnchor(
            AnchorType.Sync, SyncConstraint().apply { identifier = "CONTROL_TOPIC" }, controlTopic
        )

        val resolved = PhonePeManifest.getResolvedAnchors(
            AnchorType.Sync.code, SyncConstraint().apply { identifier = "CONTROL_TOPIC" }
        )
        val other = PhonePeManifest.getResolvedAnchors(
            AnchorType.Sync.code, SyncConstraint().apply { identifier = "BULL_HORN" }
        )
        assertEquals(listOf(controlTopic), resolved)
        assertTrue(other.isEmpty())

        assertEquals("\"12 rupees\"", GsonModule.provideGsonBuilder().create().toJson(Money(1200)))
    }
}
