package com.valdano.network

import android.content.Context
import com.valdano.ncore.anchor.AnchorFactoryImpl
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.integration.serialization.GsonIntegration
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.networkAnchor.NetworkAnchorIntegration
import com.valdano.ncore.network.service.security.encryption.KeyStoreService
import com.valdano.ncore.network.service.security.encryption.requestEncryption.RequestEncryptionRecoveryState
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.realtime.ServerTime
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.util.Arrays
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A body sent encrypted is wrapped with the public key the server handed out through the
 * keystore call, and every answer is accepted only with a valid checksum.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class RequestEncryptionChecksumTest {

    private lateinit var context: Context
    private val serverKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val decryptedBodies = mutableListOf<String>()
    private val dispatcher = NetworkTestHost.signed(::answer)
    private val server = MockWebServer()

    private fun keyParams(key: PublicKey, version: Int, clientId: String) =
        """{"success":true,"data":[{"publicKey":"${Base64.getEncoder().encodeToString(key.encoded)}",""" +
            """"keyVersion":$version,"clientId":"$clientId","namespace":"PAYLOAD_ENCRYPTION"}]}"""

    private fun answer(request: RecordedRequest): MockResponse = when {
        request.path!!.startsWith("/apis/keystore/v2/keys/client/") ->
            MockResponse().setBody(keyParams(serverKeys.public, 3, request.path!!.split("/")[6]))
        request.path == "/apis/orders/v1/submit" -> {
            val body = decrypt(request.body.clone().readUtf8())
            decryptedBodies += body
            MockResponse().setBody("""{"accepted":$body,"keyVersion":"${request.getHeader("X-KEY-VERSION")}"}""")
        }
        // the server can no longer decrypt for this client: RE109 (error type 6049)
        request.path == "/apis/orders/v1/refund" -> MockResponse().setResponseCode(430).setBody("""{"code":"RE109","message":"cannot decrypt"}""")
        else -> MockResponse().setResponseCode(404)
    }

    /**
     * Ten digits of key length, the RSA-wrapped AES key, then the AES-CBC data (Base64 of the
     * body); the IV is the first 16 bytes of the AES key.
     */
    private fun decrypt(payload: String): String {
        val keyLength = payload.substring(0, 10).toInt()
        val wrappedKey = payload.substring(10, 10 + keyLength)
        val data = payload.substring(10 + keyLength)
        val aesKey = Cipher.getInstance("RSA/ECB/PKCS1PADDING").run {
            init(Cipher.DECRYPT_MODE, serverKeys.private)
            Base64.getDecoder().decode(doFinal(Base64.getDecoder().decode(wrappedKey)))
        }
        val plain = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(Arrays.copyOf(aesKey, 16)))
            doFinal(Base64.getDecoder().decode(data))
        }
        return String(Base64.getDecoder().decode(plain))
    }

    @Before
    fun setUp() {
        // What the kernel's start does before the application is created: its anchors (the
        // keystore answer is stored through one), the network anchors and the serialization
        // adapters.
        PhonePeManifest.registerAnchorFactory(AnchorFactoryImpl())
        NetworkAnchorIntegration.initialiseSyncManager(PhonePeManifest)
        GsonIntegration.initialiseSerializationAdapters(PhonePeManifest)
        server.dispatcher = dispatcher
        server.start()
        context = NetworkTestHost.start(server)
        // The key params the app ships with (version 1 of the server's key), used until the
        // keystore answers with the current version.
        CoreSingletonModule.getInstance(context).provideCoreConfig()
            .saveRequestEncryptionParams(keyParams(serverKeys.public, 1, "ANDROID_ACE"))
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        RequestEncryptionRecoveryState.disabledAppEncryption = false
        RequestEncryptionRecoveryState.disabledDeviceIdEncryption = false
        server.shutdown()
    }

    private fun <T> offMain(block: suspend () -> T): T =
        NetworkTestHost.await(NetworkTestHost.async { runBlocking { block() } })

    private fun submitOrder() = offMain {
        NetworkRequestBuilder(context)
            .subUrl("apis/orders/v1/submit")
            .httpMethod(HttpRequestType.POST)
            .body(mapOf("orderId" to "A-17", "amount" to 250))
            .encrypted(true)
            .build()
            .processSync()
    }

    @Test
    fun encryptedBody_reachesServerUnderFetchedKey_andSignedAnswerComesBack() {
        val asked = ServerTime.getCurrentServerTime()
        assertTrue(offMain { KeyStoreService.fetchKeystorePublicKeys(context) })
        // the kernel's network anchor stored the answer and when it came
        assertTrue(CoreSingletonModule.getInstance(context).provideCoreConfig().requestEncryptionPublicKeyUpdateTime >= asked)

        val response = submitOrder()

        assertEquals(listOf("""{"orderId":"A-17","amount":250}"""), decryptedBodies)
        assertTrue(response.isSuccess)
        assertEquals("""{"accepted":{"orderId":"A-17","amount":250},"keyVersion":"3"}""", response.response)
        assertEquals(emptyList<String>(), dispatcher.rejected)
    }

    @Test
    fun keystoreAnswerChangedAfterSigning_isNotStored() {
        val coreConfig = CoreSingletonModule.getInstance(context).provideCoreConfig()
        val shipped = coreConfig.keyRequestEncryptionParams
        dispatcher.tamper = { it.replace("\"keyVersion\":3", "\"keyVersion\":4") }

        assertFalse(offMain { KeyStoreService.fetchKeystorePublicKeys(context) })

        assertEquals(shipped, coreConfig.keyRequestEncryptionParams)
        assertEquals(emptyList<String>(), dispatcher.rejected)
    }

    /**
     * An RE109 answer switches request encryption off (reported through the network's
     * CrashlyticsLogger) and the call ends with the server's failure.
     */
    @Test
    fun re109Answer_switchesEncryptionOff_andCallFails() {
        val response = offMain {
            NetworkRequestBuilder(context)
                .subUrl("apis/orders/v1/refund")
                .httpMethod(HttpRequestType.POST)
                .body(mapOf("orderId" to "A-17"))
                .build()
                .processSync()
        }

        assertFalse(response.isSuccess)
        assertEquals(430, response.httpResponseCode)
        assertEquals(6049, response.errorType)
        assertTrue(RequestEncryptionRecoveryState.disabledAppEncryption)
    }
}
