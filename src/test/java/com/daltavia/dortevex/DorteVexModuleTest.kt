package com.daltavia.dortevex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import `in`.dortevex.moblib.R
import com.daltavia.dortevex.bridge.DorteVexModule
import com.daltavia.dortevex.bridge.DorteVexPackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import `in`.dortevex.moblib.StartActivity
import `in`.dortevex.moblib.utils.DortevexInstallationDialog
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.daltavia.ShadowHostApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/**
 * JS's DorteVex.init(token): the SDK signs the user in at the training server (a MockWebServer,
 * which the "dortevex.api.url" setting points the SDK at), finds its app not installed, asks the
 * server for the latest version and opens its install screen, which offers that version.
 */
@RunWith(RobolectricTestRunner::class)
// The native key library binds to one class loader: this test shares MapSetUpTest's sandbox (the same
// instrumented packages), which loads it too.
@Config(application = Application::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
class DorteVexModuleTest {

    private val server = MockWebServer()
    private val answers = LinkedBlockingQueue<Any>()

    @After
    fun tearDown() {
        System.clearProperty("dortevex.api.url")
        server.shutdown()
    }

    @Test
    fun initSignsInAndOffersTheAppToInstall() {
        val (activity, module) = startModule()
        assertEquals("DorteVex", module.name)

        module.init("user-token-3", PromiseImpl({ answers.add(it.first()!!) }, { answers.add("rejected") }))
        assertEquals(true, await { answers.poll() })

        val started = await { shadowOf(activity).nextStartedActivity }
        assertEquals(StartActivity::class.java.name, started.component!!.className)
        assertEquals("2.4.0", started.getStringExtra("Version"))

        Robolectric.buildActivity(StartActivity::class.java, Intent(started)).setup()
        val dialog = ShadowDialog.getLatestDialog() as DortevexInstallationDialog
        assertTrue(dialog.isShowing)
        assertEquals("v2.4.0", dialog.findViewById<TextView>(R.id.tv_appVersion)!!.text.toString())
    }

    @Test
    fun theSignInLaunchGoesOnlyToTheTrainingApp() {
        // the (staging) training app is installed, so init goes on to launch it with the session token
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "in.dortevex.phonepe.staging" })
        val (activity, module) = startModule()

        module.init("user-token-3", PromiseImpl({ answers.add(it.first()!!) }, { answers.add("rejected") }))
        assertEquals(true, await { answers.poll() })

        val started = await { shadowOf(activity).nextStartedActivity }
        assertEquals("launch.me.action.LAUNCH_PHONEPE", started.action)
        assertEquals("in.dortevex.phonepe.staging", started.`package`)
    }

    /** The module as the React host makes it, on a resumed activity, against the training server. */
    private fun startModule(): Pair<Activity, DorteVexModule> {
        System.setProperty("keys.fosDorteVexProdKey", "sdk-key-7")
        System.loadLibrary("phonepe-business-native-lib")
        server.dispatcher = TrainingServer("sdk-key-7")
        server.start()
        System.setProperty("dortevex.api.url", server.url("/").toString().removeSuffix("/"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(activity.application)
        context.onHostResume(activity)
        val module = DorteVexPackage().createNativeModules(context).single() as DorteVexModule
        return activity to module
    }

    /**
     * The SDK's calls run on AsyncTask's pool and answer on the main thread, whose clock runs on
     * with the wait (the sign-in answers after a delay).
     */
    private fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    /** Signs in a user whose token and SDK key it is given, and names the latest app version. */
    private class TrainingServer(private val sdkKey: String) : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val path = request.path!!
            return when {
                path == "/api/sdk/authorization" -> {
                    val token = JSONObject(request.body.readUtf8()).optString("Token")
                    val signedIn = request.getHeader("ThinSDKKey") == sdkKey &&
                        request.getHeader("Authorization") == "Bearer $token" && token.isNotEmpty()
                    MockResponse().setBody(
                        if (signedIn) """{"statusCode":"200","message":"ok","data":{"Token":"session-$token"}}"""
                        else """{"statusCode":"401","message":"refused"}"""
                    )
                }
                path.startsWith("/api/version/check/android/") -> MockResponse().setBody(
                    """{"statusCode":"200","data":{"Version":"2.4.0","download_url":"${request.requestUrl!!.resolve("/app.apk")}"}}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @Test
    fun aSecondInitWhileTheFirstSignsInIsAnswered() {
        val (activity, module) = startModule()

        // JS inits twice in a row (e.g. two screens mount): the second call falls in the sign-in's
        // one-second throttle and must still settle its promise
        module.init("user-token-3", PromiseImpl({ answers.add(it.first()!!) }, { answers.add("rejected") }))
        module.init("user-token-3", PromiseImpl({ answers.add(it.first()!!) }, { answers.add("rejected") }))
        assertEquals(setOf(true, false), setOf(await { answers.poll() }, await { answers.poll() }))
        // the first sign-in goes on to open the install screen; let it finish before the server stops
        await { shadowOf(activity).nextStartedActivity }
    }
}
