package com.valdano.ncore.network

import android.content.Context
import android.os.Looper
import com.valdano.ncore.anchor.AnchorFactoryImpl
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.preference.CoreConfig
import com.valdano.ncore.integration.serialization.GsonIntegration
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.networkAnchor.NetworkAnchorIntegration
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.util.PreloadPhonePeCache
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Arrays
import java.util.Base64
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import com.valdano.network.ChecksumSigningDispatcher
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the network kernel the way MainApplication does, with the developer base-URL setting
 * pointing every call at the test's server, and runs calls off the main thread.
 */
object NetworkTestHost {

    private val worker = Executors.newCachedThreadPool()

    const val CHECKSUM_KEY = "checksum-key-of-the-kernel-tests"

    /**
     * The test's answers, signed the way the server signs them and checked the way it checks the
     * requests.
     */
    fun signed(answer: (RecordedRequest) -> MockResponse) = ChecksumSigningDispatcher(CHECKSUM_KEY, answer)

    private var kernelRegistered = false

    private val shippedKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /**
     * What the server reads from a value encrypted under the key the app ships with: ten digits of
     * key length, the RSA-wrapped AES key, then the AES-CBC data (Base64 of the value); the IV is
     * the first 16 bytes of the AES key.
     */
    fun decrypt(payload: String): String {
        val keyLength = payload.substring(0, 10).toInt()
        val wrappedKey = payload.substring(10, 10 + keyLength)
        val aesKey = Cipher.getInstance("RSA/ECB/PKCS1PADDING").run {
            init(Cipher.DECRYPT_MODE, shippedKey.private)
            Base64.getDecoder().decode(doFinal(Base64.getDecoder().decode(wrappedKey)))
        }
        val plain = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(Arrays.copyOf(aesKey, 16)))
            doFinal(Base64.getDecoder().decode(payload.substring(10 + keyLength)))
        }
        return String(Base64.getDecoder().decode(plain))
    }

    /**
     * The key params the app ships with (an asset not in the tree), which protect the device id on
     * calls without a token until the keystore answers: the test server's key.
     */
    val shippedKeyParams: String
        get() = """{"success":true,"data":[{"publicKey":"${Base64.getEncoder().encodeToString(shippedKey.public.encoded)}",""" +
            """"keyVersion":1,"clientId":"ANDROID_ACE","namespace":"PAYLOAD_ENCRYPTION"}]}"""

    fun start(server: MockWebServer): Context {
        val app = RuntimeEnvironment.getApplication()
        // What the app start does once, before the application is created: the kernel's anchors
        // and serialization adapters.
        if (!kernelRegistered) {
            PhonePeManifest.registerAnchorFactory(AnchorFactoryImpl())
            NetworkAnchorIntegration.initialiseSyncManager(PhonePeManifest)
            GsonIntegration.initialiseSerializationAdapters(PhonePeManifest)
            kernelRegistered = true
        }
        val coreConfig = serve(server)
        NetworkClientInitializer(app, coreConfig, DeviceIdGenerator.getInstance(app)).init()
        PreloadPhonePeCache.load(app)
        return app
    }

    /**
     * Points the app's hosts at the server (the developer base-URL switch) and gives the kernel the
     * server's checksum key and the key params that the app ships as an asset (not in the tree):
     * without them every call without a token fails before it is sent. The start's tests call it
     * before the application is created, which it then creates.
     */
    fun serve(server: MockWebServer): CoreConfig {
        BaseUrlChangeInterceptor.get().changeBaseUrl(server.url("/"))
        val app = RuntimeEnvironment.getApplication()
        // The kernel keeps the context it was first built with, so its settings are written there.
        CoreSingletonModule.getInstance(app).provideContext().getSharedPreferences("network_config", Context.MODE_PRIVATE).edit()
            .putString("checksum_key", CHECKSUM_KEY).commit()
        return CoreSingletonModule.getInstance(app).provideCoreConfig().apply { saveRequestEncryptionParams(shippedKeyParams) }
    }

    /**
     * Stores the user and tokens as the login screen does and marks the token valid.
     */
    fun logIn(context: Context, token: String, refreshToken: String) {
        runOffMain {
            PrefUtil.getPrefUtil(context).saveAuth("""{"token":"$token","refresh_token":"$refreshToken"}""")
            AuthManager.resetAuth()
            AuthManager.loadAuth(context)
            CoreSingletonModule.getInstance(context).provideCoreConfig().apply {
                setCurrentUser("user-of-$token")
                setTokenValid(true)
            }
        }
    }

    fun <T> runOffMain(block: () -> T): T = await(worker.submit(Callable { block() }))

    fun <T> async(block: () -> T): Future<T> = worker.submit(Callable { block() })

    /**
     * Waits for the call while letting the main looper run and the clock move on, since parts of
     * the kernel post to the main thread or schedule work for later.
     */
    fun <T> await(future: Future<T>, seconds: Long = 20): T {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!future.isDone) {
            // Robolectric's clock only moves when the test moves it; delayed messages (the mailbox
            // poll ticks) wait for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.nanoTime() < deadline) { "call did not finish in $seconds s" }
            Thread.sleep(10)
        }
        return future.get()
    }
}
