package com.daltavia.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.daltavia.MainActivity
import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Login by phone as the user does it on the app's start: MainApplication, then MainActivity shows a
 * logged-out user the Compose login; the phone typed there asks the server for an OTP, the OTP
 * screen verifies the OTP that the server sent (typed, or read from the SMS), stores the session,
 * tells CRM and opens the micro-app host. The server (MockWebServer through the developer base-URL
 * switch) answers from the requests.
 */
@RunWith(RobolectricTestRunner::class)
// the start's sandbox (AppStartTest)
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginByPhoneTest {

    private val initiated = CopyOnWriteArrayList<String>()
    private val verified = CopyOnWriteArrayList<JSONObject>()
    /** The latest OTP token given for each phone number: each new OTP gets a new token. */
    private val tokens = ConcurrentHashMap<String, String>()

    /** The OTP that the server sent to each phone number, under the token it gave for it. */
    private fun otpOf(phone: String) = phone.takeLast(5).reversed()

    private fun answer(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
        "/apis/legion/v2/auth/login/initiate" -> {
            val phone = JSONObject(request.body.clone().readUtf8()).getString("endpoint")
            initiated += phone
            val sent = initiated.count { it == phone }
            val token = "otp-token-$phone" + if (sent > 1) "-$sent" else ""
            tokens[phone] = token
            MockResponse().setBody("""{"success":true,"data":{"token":"$token"}}""")
        }
        "/apis/legion/v2/auth/login" -> {
            val body = JSONObject(NetworkTestHost.decrypt(request.body.clone().readUtf8()))
            verified += body
            val phone = body.getString("phoneNumber")
            if (body.getString("token") == tokens[phone] && body.getString("otp") == otpOf(phone)) {
                MockResponse().setBody(
                    """{"success":true,"data":{"token":"jwt-$phone","refreshToken":"refresh-$phone",""" +
                        """"userId":"agent-$phone","prefix":"Bearer"}}"""
                )
            } else {
                MockResponse().setResponseCode(400).setBody("""{"success":false,"code":"INVALID_OTP","message":"wrong otp"}""")
            }
        }
        "/apis/keystore/v2/keys/client/ANDROID_ACE/latest" -> MockResponse().setBody(NetworkTestHost.shippedKeyParams)
        else -> MockResponse().setBody("""{"success":true}""")
    }

    private val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed(::answer)
        start()
    }

    // the app's hosts point at the test's server before the application is created
    private val coreConfig = NetworkTestHost.serve(server)

    private val app = RuntimeEnvironment.getApplication()

    init {
        // logged out (the kernel's settings outlive a test in this sandbox)
        coreConfig.setCurrentUser(null)
        // a device that the app's validation lets through (else its blocker clears the kernel's settings)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        // the verdict outlives a test in this sandbox: this device's, before the screen reads it
        runBlocking { AppValidator.validateDevice(app).join() }
    }

    @After
    fun tearDown() {
        // the session would outlive the test in this sandbox
        coreConfig.setCurrentUser(null)
        NetworkTestHost.runOffMain { PrefUtil.getPrefUtil(app).removeAuth() }
        AuthManager.resetAuth()
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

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
        val host = activity.waitForHost()
        assertEquals("AppBundleConfig", host.getStringExtra("appUniqueId"))
        assertTrue(activity.isFinishing)
        assertEquals("otp-token-9876543210", verified.single().getString("token"))
        // the session is stored: the kernel's user and prefix, and the tokens that calls carry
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
        assertFalse(activity.isFinishing)

        // the SMS Retriever hands the app's receiver the SMS with the right OTP
        app.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> ${otpOf("9123456780")} is your login OTP FA+9qCX9VSu")
        )
        activity.waitForHost()
        assertEquals(listOf("11111", otpOf("9123456780")), verified.map { it.getString("otp") })
    }

    @Test
    fun aResentOtpVerifiesWithItsNewToken() {
        val activity = launch()
        activity.type("", "9876543210")
        activity.click("Continue")
        activity.waitFor { it.find("+91 9876543210") != null }

        // Resend OTP shows once the minute's countdown is over
        waitUntil(seconds = 120) { runCatching { activity.button("Resend OTP") }.isSuccess }
        activity.click("Resend OTP")
        waitUntil { initiated.size == 2 }
        // the app takes in the new token as the answer arrives
        val answered = System.nanoTime()
        waitUntil { System.nanoTime() - answered > Duration.ofSeconds(2).toNanos() }

        activity.type("", otpOf("9876543210"))
        activity.click("Verify")
        activity.waitForHost()
        assertEquals("otp-token-9876543210-2", verified.single().getString("token"))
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

    /** Runs the main looper, its clock moved on a frame's worth (Compose recomposes on frames). */
    private fun Activity.idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun <A : Activity> A.waitFor(condition: (A) -> Boolean) = waitUntil { condition(this) }

    /** The micro-app host that the activity started (MainActivity also starts the notification permission's screen). */
    private fun Activity.waitForHost(): Intent {
        var host: Intent? = null
        waitUntil {
            host = generateSequence { shadowOf(this).nextStartedActivity }
                .firstOrNull { it.component?.className == ReactMicroAppActivity::class.java.name }
            host != null
        }
        return host!!
    }

    /**
     * Runs the main looper until [condition] holds. What the condition waits for beyond the looper
     * (the server's answers, the app's background work) gets [seconds] of wall-clock time.
     */
    private fun waitUntil(seconds: Long = 60, condition: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            assertTrue("condition not met in time", System.nanoTime() < end)
            Thread.sleep(10)
        }
    }
}
