package com.daltavia

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.daltavia.crm.impl.NotificationIntentProviderImpl
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.MicroAppInstallTest
import com.valdano.codepush.CodePushTestApplication
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.crm.model.legacy.Message
import com.valdano.rn.crm.model.legacy.Nav
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The deep-link and notification router: DeeplinkHandlerActivity, opened with a deep link or with a
 * notification click's extras, routes it through DeepLinkManager and the routing visitor to the
 * screen that it names: the micro-app host with the app's bundle, the screen's key and its payload.
 */
@RunWith(RobolectricTestRunner::class)
// ReactMicroAppHostTest's sandbox: nirvana's encrypted database takes its key from the native key stand-in
@Config(application = CodePushTestApplication::class)
class DeeplinkHandlerActivityTest {

    private val server = MockWebServer()

    private val app get() = RuntimeEnvironment.getApplication() as CodePushTestApplication

    @Before
    fun setUp() {
        server.dispatcher = NetworkTestHost.signed { MockResponse().setResponseCode(404) }
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        app.nirvanaObjectFactory = MicroAppInstallTest.nirvanaFactory(server, MicroAppInstallTest.HostContract())
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("secure.keys.secret")
        MicroAppInstallTest.removeRelativeCopy(app.nirvanaObjectFactory.config.filesAppsDirectoryAbsolutePath)
    }

    /** Opens the router with the intent; it opens the micro-app host and closes. */
    private fun route(intent: Intent): Intent {
        val router = Robolectric.buildActivity(DeeplinkHandlerActivity::class.java, intent).setup().get()
        assertTrue(router.isFinishing)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ReactMicroAppActivity::class.java.name, started.component!!.className)
        assertEquals("AppBundleConfig", started.getStringExtra("appUniqueId"))
        return started
    }

    @Test
    fun aDeepLinkOpensTheScreenThatItNames() {
        // a web page's link as the browser turns it into an intent: a browsable VIEW of the app's scheme,
        // no component, the screen and its data as extras
        val data = Base64.encodeToString("""{"taskId":"t-9"}""".toByteArray(), Base64.NO_WRAP)
        val link = Intent.parseUri(
            "intent://phonepe-fos#Intent;scheme=phonepe-fos;S.action_nav=TaskDetails;" +
                "S.redirection_data=${Uri.encode(data)};S.utm_source=sms;end", Intent.URI_INTENT_SCHEME
        ).addCategory(Intent.CATEGORY_BROWSABLE)
        // the package manager finds the router by the manifest's filter; a link of another scheme does not reach it
        val pm = app.packageManager
        assertEquals(DeeplinkHandlerActivity::class.java.name, pm.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name)
        assertTrue(pm.queryIntentActivities(Intent(link).setData(Uri.parse("https://phone.pe")), 0).isEmpty())

        val started = route(link)
        assertEquals("TaskDetails", started.getStringExtra("key"))
        val payload = JSONObject(started.getStringExtra("payload")!!)
        assertEquals("DEEPLINK", payload.getString("navigationSrcType"))
        val routed = JSONObject(payload.getString("notificationPayload"))
        assertEquals("TaskDetails", routed.getJSONObject("nav").getString("key"))
        assertEquals("t-9", routed.getJSONObject("nav").getJSONObject("params").getString("taskId"))
        assertEquals("sms", routed.getString("utm_source"))
    }

    @Test
    fun aNotificationClickOpensTheScreenThatItsMessageNames() {
        // the click's extras as CRM's drawer notification carries them
        val message = Message(
            id = "m-4", type = "ZENCAST", title = "Visit due", message = "Meet the store at 4", imageUrl = null,
            template = "TITLE_MESSAGE_IMAGE", nav = Nav("FilteredTaskList", mapOf("sorter" to "RESCHEDULE")), campaignId = "c-4"
        )
        val extras = Bundle().apply {
            putString("legacyMessage", Gson().toJson(message))
            putString("messageId", "m-4")
            putString("action", "ACTION_CLICK")
        }
        // CRM started as MainApplication starts it: the click's drawer event goes to CRM in the background
        app.startCrm()
        val click = NotificationIntentProviderImpl().getIntentForDeeplinkHandlerActivity(app, extras)

        val started = route(click)
        assertEquals("FilteredTaskList", started.getStringExtra("key"))
        val payload = JSONObject(started.getStringExtra("payload")!!)
        assertEquals("NOTIFICATION", payload.getString("navigationSrcType"))
        val routed = JSONObject(payload.getString("notificationPayload"))
        assertEquals("m-4", routed.getString("id"))
        assertEquals("RESCHEDULE", routed.getJSONObject("nav").getJSONObject("params").getString("sorter"))
    }
}
