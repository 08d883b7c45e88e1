package com.daltavia.crm

import android.os.Bundle
import android.util.Base64
import com.daltavia.crm.db.CrmDatabase
import com.daltavia.crm.di.CrmEntryPoint
import com.google.firebase.messaging.RemoteMessage
import com.valdano.crm.core.datasource.fcm.PhonePeFirebaseMessagingService
import com.valdano.kernel.KernelStart
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.analytics.AnalyticsBridgeTest
import com.valdano.rn.crm.RNCrm
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the CRM tests share: the app start of the CRM part (the kernel pointed at the test's server,
 * RNCrm built and initialised as MainApplication does), CRM pushes as the messaging service gets
 * them, and reads of the CRM database.
 */
class CrmPush {

    /** Every request the server got, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed { request ->
            requests += request
            when {
                request.requestUrl!!.encodedPath.startsWith("/apis/zencast/v1/device/register/") ->
                    MockResponse().setBody("""{"success":true}""")
                request.requestUrl!!.encodedPath == "/apis/dp-ingestion-api/ingestion/v1/bulk" ->
                    MockResponse().setBody("""{"success":true}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    val app = RuntimeEnvironment.getApplication() as CrmTestApplication

    lateinit var rnCrm: RNCrm

    /** The app start: the kernel's part, a logged-in user, and RNCrm built and initialised as MainApplication.onCreate does. */
    fun start(): CrmPush {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        KernelStart.start(app, server)
        NetworkTestHost.logIn(app, "token-7", "refresh-7")
        rnCrm = (app.generatedComponent() as CrmEntryPoint).provideRNCrm().apply { init() }
        return this
    }

    fun service(): PhonePeFirebaseMessagingService =
        Robolectric.buildService(PhonePeFirebaseMessagingService::class.java).create().get()

    /** Delivers a message as FCM does: its JSON gzipped and Base64-encoded under "payload". */
    fun deliver(messageJson: String) {
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(messageJson.toByteArray()) } }
        service().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("payload", Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT))
        }))
    }

    fun message(id: String, placements: String, now: Long = System.currentTimeMillis()) = """
        {"messageId":"$id","groupingKey":"group-$id","sentAt":$now,"expiresAt":${now + 86_400_000},"updateGroup":false,
         "properties":{"override":true},
         "data":{"campaignId":"campaign-$id","utm_source":"crm","communicationIntent":"TRANSACTIONAL","placements":[$placements]}}
    """

    fun drawer(title: String, text: String, image: String? = null) = """
        {"scope":"DRAWER","deferment":{"type":"NONE"},"template":{"templateId":"TITLE_MESSAGE_IMAGE",
         "templateParams":{"value":{"title":"$title","message":"$text","headerSubText":"Tasks"${image?.let { ""","image":"$it"""" } ?: ""}}},
         "nav":{"key":"FilteredTaskList","params":{"redirection_data":{"data":[{"key":"sorter","value":"RESCHEDULE"}]}},"callToAction":[]}}}
    """

    /** Rows of a CRM table for a message. */
    fun rows(table: String, messageId: String): Int =
        CrmDatabase.getInstance(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM $table WHERE message_id = ?", arrayOf(messageId))
            .use { it.moveToFirst(); it.getInt(0) }

    /** Waits for the condition; on a time-out the failure names what the CRM reported to Crashlytics. */
    fun waitFor(condition: () -> Boolean) = try {
        NetworkTestHost.await(NetworkTestHost.async {
            while (!condition()) Thread.sleep(20)
        })
    } catch (e: IllegalStateException) {
        throw AssertionError("${e.message}; reported: ${ShadowFirebaseCrashlytics.recorded.map { it.stackTraceToString().take(1500) }}")
    }

    fun shutdown() = server.shutdown()
}
