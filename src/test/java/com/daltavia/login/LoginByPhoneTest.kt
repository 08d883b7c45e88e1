package com.daltavia.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.daltavia.ComposableSingletons
import com.valdano.kernel.KernelStart
import com.valdano.rn.analytics.AnalyticsBridgeTest
import dagger.hilt.internal.GeneratedComponentManager
import org.robolectric.annotation.Config
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.service.security.AuthManager
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Arrays
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Login by phone as the user does it: the Compose login (hosted as MainActivity hosts it, see
 * LoginHostActivity), the phone typed there asks the server for an OTP, the OTP screen verifies the
 * OTP that the server sent (typed, or read from the SMS), stores the session, tells CRM and opens
 * the host. The server (MockWebServer through the developer base-URL switch) answers from the
 * requests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LoginTestApplication::class, instrumentedPackages = ["com.daltavia.login"])
class LoginByPhoneTest {

    private val server = MockWebServer()
    private val initiated = mutableListOf<String>()
    private val verified = mutableListOf<JSONObject>()

    /** The OTP that the server sent to each phone number, under the token it gave for it. */
    private fun otpOf(phone: String) = phone.takeLast(5).reversed()

    private fun answer(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
        "/apis/legion/v2/auth/login/initiate" -> {
            val phone = JSONObject(request.body.clone().readUtf8()).getString("endpoint")
            initiated += phone
            MockResponse().setBody("""{"success":true,"data":{"token":"otp-token-$phone"}}""")
        }
        "/apis/legion/v2/auth/login" -> {
            val body = JSONObject(decrypt(request.body.clone().readUtf8()))
            verified += body
            val phone = body.getString("phoneNumber")
            if (body.getString("token") == "otp-token-$phone" && body.getString("otp") == otpOf(phone)) {
                MockResponse().setBody(
                    """{"success":true,"data":{"token":"jwt-$phone","refreshToken":"refresh-$phone",""" +
                        """"userId":"agent-$phone","prefix":"Bearer"}}"""
                )
            } else {
                MockResponse().setResponseCode(400).setBody("""{"success":false,"code":"INVALID_OTP","message":"wrong otp"}""")
            }
        }
        else -> if (request.path!!.startsWith("/apis/keystore/v2/keys/client/")) {
            MockResponse().setBody(keyParams(request.path!!.split("/")[6]))
        } else MockResponse().setBody("""{"success":true}""")
    }

    private fun keyParams(clientId: String) =
        """{"success":true,"data":[{"publicKey":"${Base64.getEncoder().encodeToString(serverKeys.public.encoded)}",""" +
            """"keyVersion":1,"clientId":"$clientId","namespace":"PAYLOAD_ENCRYPTION"}]}"""

    /** Ten digits of key length, the RSA-wrapped AES key, then the AES-CBC data (Base64 of the body). */
    private fun decrypt(payload: String): String {
        val keyLength = payload.substring(0, 10).toInt()
        val aesKey = Cipher.getInstance("RSA/ECB/PKCS1PADDING").run {
            init(Cipher.DECRYPT_MODE, serverKeys.private)
            Base64.getDecoder().decode(doFinal(Base64.getDecoder().decode(payload.substring(10, 10 + keyLength))))
        }
        val plain = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(Arrays.copyOf(aesKey, 16)))
            doFinal(Base64.getDecoder().decode(payload.substring(10 + keyLength)))
        }
        return String(Base64.getDecoder().decode(plain))
    }

    private val app = RuntimeEnvironment.getApplication() as LoginTestApplication

    companion object {
        /** The server's keys, one for the sandbox: the kernel keeps the key params it first read. */
        private val serverKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    }

    /** The app start's part that the login needs: the kernel pointed at the server, analytics and CRM. */
    @Before
    fun startTheApp() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        KernelStart.start(app, server)
        CoreSingletonModule.getInstance(app).provideCoreConfig().saveRequestEncryptionParams(keyParams("ANDROID_ACE"))
        app.startCrm()
    }

    private fun launch() = Robolectric.buildActivity(LoginHostActivity::class.java).setup().get()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun aTypedOtpLogsInAndOpensTheHost() {
        val activity = launch()
        val crmConfig = CRMConfigProvider.getInstance(app).cRMConfig
        runBlocking { crmConfig.putFcmToken("fcm-token-1") }

        activity.type("", "9876543210")
        activity.click("Continue")
        activity.waitFor { it.find("+91 9876543210") != null }
        assertEquals(listOf("9876543210"), initiated)

        activity.type("", otpOf("9876543210"))
        activity.click("Verify")
        val host = activity.waitForStarted()
        assertEquals(ReactMicroAppActivity::class.java.name, host.component!!.className)
        assertEquals("AppBundleConfig", host.getStringExtra("appUniqueId"))
        assertTrue(activity.isFinishing)
        val sent = verified.single()
        assertEquals("otp-token-9876543210", sent.getString("token"))
        // the session is stored: the kernel's user and prefix, and the tokens that calls carry
        val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()
        assertTrue(coreConfig.isLoggedIn())
        assertEquals("Bearer ", coreConfig.authPrefix)
        assertEquals("jwt-9876543210", AuthManager.getAuthToken(app))
        assertEquals("refresh-9876543210", AuthManager.getRefreshToken(app))
        // CRM heard of the login: the device's registration is forced again (its token dropped
        // first; registering needs Play services, which this host lacks)
        waitUntil { runBlocking { crmConfig.getFcmToken() } == "" }
    }

    @Test
    fun aRefusedNumberSendsNothingAndAWrongOtpShowsTheServersErrorUntilTheSmsBringsTheRightOne() {
        val activity = launch()

        // nine digits keep Continue off; an eleventh digit is not taken
        activity.type("", "987654321")
        assertFalse(activity.isEnabled("Continue"))
        activity.type("987654321", "98765432109")
        assertEquals("987654321", activity.textFieldValue())
        activity.idle()
        assertEquals(emptyList<String>(), initiated)

        activity.type("987654321", "9123456780")
        activity.click("Continue")
        activity.waitFor { it.find("+91 9123456780") != null }

        activity.type("", "11111")
        activity.click("Verify")
        activity.waitFor { it.find("Invalid OTP. Please re-enter valid OTP") != null }
        assertEquals("", activity.textFieldValue())
        assertTrue(shadowOf(activity).nextStartedActivity == null)

        // the SMS Retriever hands the app's receiver the SMS with the right OTP
        app.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> ${otpOf("9123456780")} is your login OTP FA+9qCX9VSu")
        )
        val host = activity.waitForStarted()
        assertEquals(ReactMicroAppActivity::class.java.name, host.component!!.className)
        assertEquals(listOf("11111", otpOf("9123456780")), verified.map { it.getString("otp") })
    }

    // Driving the Compose screen through its semantics, as the accessibility layer sees it.

    private fun Activity.root(): SemanticsNode {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(window.decorView)!!.semanticsOwner.rootSemanticsNode
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun Activity.find(text: String): SemanticsNode? = root().all().firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }?.contains(text) == true
    }

    private fun Activity.textField() = root().all().first { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun Activity.textFieldValue() = textField().config[SemanticsProperties.EditableText].text

    /** Types [text] over [expected] once the field shows it and its input session has settled. */
    private fun Activity.type(expected: String, text: String) {
        waitFor { textFieldValue() == expected }
        repeat(5) { idle() }
        textField().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun Activity.button(text: String) = root().all().first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    private fun Activity.isEnabled(text: String) = button(text).config.getOrNull(SemanticsProperties.Disabled) == null

    private fun Activity.click(text: String) {
        waitFor { isEnabled(text) }
        button(text).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun Activity.idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun <A : Activity> A.waitFor(condition: (A) -> Boolean) = waitUntil { idle(); condition(this) }

    private fun Activity.waitForStarted(): Intent {
        var started: Intent? = null
        waitFor { started = shadowOf(it).nextStartedActivity; started != null }
        return started!!
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
    }
}

/**
 * Hosts the login as MainActivity does for a logged-out user (its content: the theme, the surface
 * and AceNavHost), on the test application's component, while MainActivity is not in the build.
 */
class LoginHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletons.lambda3)
    }

    override fun generatedComponent(): Any = (application as LoginTestApplication).generatedComponent()
}
