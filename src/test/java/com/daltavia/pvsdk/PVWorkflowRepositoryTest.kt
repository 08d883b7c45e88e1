package com.daltavia.pvsdk

import android.content.Context
import android.os.Looper
import com.google.gson.JsonParser
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.actions.metaData.ValidationActionMetaData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.network.GsonProvider
import com.valdano.pv.core.network.PVNetworkHolder
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.core.repository.apiVersionV1.PVCoreNetworkRepository
import com.valdano.pv.core.repository.apiVersionV1.PVCoreRepository
import com.valdano.pv.core.widget.alertBar.AlertBarComponentData
import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeComponentData
import dagger.Lazy
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The v1 workflow engine's calls as PhonePeVerifiedVM makes them: the template is fetched through
 * the host's PVNetwork on the app's network stack, its PV widgets are read by the PV type
 * adapters, and a submitted section brings back the next one that the server picks from the
 * request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class PVWorkflowRepositoryTest {

    private val server = MockWebServer()

    private fun section(mappingId: String, fields: String) =
        """{"success":true,"data":{"workflowId":"wf-1","template":{"workflowType":"KYC","sectionMappings":[""" +
            """{"mappingId":"$mappingId","section":{"id":"$mappingId","fieldGroups":[{"id":"g1","fields":[$fields]}]}}]}}}"""

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        return when {
            request.method == "GET" && path == "/apis/pvcore/v1/workflow/wf-1/KYC_INTENT/66/template" ->
                MockResponse().setBody(section("pan",
                    """{"type":"ALERT_BAR","id":"a1","title":"Keep your PAN ready"},""" +
                        """{"type":"CARD_INFO_BADGE","id":"b1","badgeText":"${request.requestUrl!!.queryParameter("showSummaryView")}"}"""))
            request.method == "POST" && path == "/apis/pvcore/v1/workflow/section/submit" -> {
                val body = JSONObject(request.body.clone().readUtf8())
                val submitted = body.getJSONObject("sectionInputData").getString("mappingId")
                MockResponse().setBody(section("after-$submitted",
                    """{"type":"ALERT_BAR","id":"a2","title":"${body.getString("userId")} ${body.getString("intent")}"}"""))
            }
            else -> MockResponse().setResponseCode(404)
                .setBody("""{"code":"NO_ROUTE","message":"no route for ${request.method} $path"}""")
        }
    }

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun <T> call(block: (ShadowResponseCallback<T, GenericErrorResponse>) -> Unit): T? {
        var result: Any? = NONE
        block(object : ShadowResponseCallback<T, GenericErrorResponse> {
            override fun onSuccess(successResponse: T?) { result = successResponse }
            override fun onError(errorResponse: GenericErrorResponse?) {
                throw AssertionError("error ${errorResponse?.code} ${errorResponse?.message}")
            }
        })
        val deadline = System.nanoTime() + 20_000_000_000
        while (result === NONE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.nanoTime() < deadline) { "no answer" }
            Thread.sleep(10)
        }
        @Suppress("UNCHECKED_CAST")
        return result as T?
    }

    /** The PV core repository as the SDK builds it for workflow wf-1, logged in against the test server. */
    private fun loggedInRepository(): Pair<Context, PVCoreRepository> {
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        PVNetworkHolder.register(PVNetwork(context))
        val metaData = PVCoreRepositoryMetaDataHelper().apply {
            initMetaData(PVMetaData(workflowId = "wf-1", userId = "user-7", workflowIntent = "KYC_INTENT", workflowType = "KYC"))
        }
        val gson = Lazy { GsonProvider.provideGson() }
        val repository = PVCoreRepository(PVCoreNetworkRepository(metaData, gson), gson)
        return context to repository
    }

    @Test
    fun fetchTemplate_parsesPvWidgets_andSubmitMovesToTheNextSection() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val (_, repository) = loggedInRepository()

        val template = call<TemplateData> { repository.fetchTemplate(it) }!!
        val fields = template.data.template.sectionMappings[0].section.fieldGroups[0].fields
        assertEquals("Keep your PAN ready", (fields[0] as AlertBarComponentData).title)
        assertEquals("false", (fields[1] as CardInfoBadgeComponentData).badgeText)

        val next = call<TemplateData> {
            repository.submitSection(it, SectionSubmitRequest.SectionInputData().apply { setMappingId("pan") })
        }!!
        val mapping = next.data.template.sectionMappings[0]
        assertEquals("after-pan", mapping.sectionId)
        assertTrue(mapping.section.fieldGroups[0].fields[0] is AlertBarComponentData)
        assertEquals("user-7 KYC_INTENT", mapping.section.fieldGroups[0].fields[0].title)
    }

    @Test
    fun capturedDocumentIsUploadedAsMultipart_andItsIdComesBack() {
        val signed = NetworkTestHost.signed(::answer)
        // the client sends uploads without a checksum, so the server takes them unsigned
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                if (!path.startsWith("/apis/pvcore/v1/workflow/wf-1/document/")) return signed.dispatch(request)
                val (type, label) = path.substringAfter("/document/").split("/")
                val body = request.body.clone().readUtf8()
                return MockResponse().setBody(
                    if (body.contains("filename=\"$label.jpg\"") && body.contains("scan of $type")) """{"documentId":"doc-$type-$label"}""" else "{}")
            }
        }
        val (context, repository) = loggedInRepository()
        val file = File(context.cacheDir, "front.jpg").apply { writeText("scan of PAN") }

        // as PVSectionActionHandler.onUploadMedia hands on a captured document
        val uploaded = call<DocumentMetaData> {
            repository.onMediaUpload(MediaUploadApiMetaData("PAN", "front",
                "apis/{serviceName}/v1/workflow/{workflowId}/document/{documentType}/{documentLabel}", file.path), it)
        }!!
        assertEquals("doc-PAN-front", uploaded.documentId)
    }

    @Test
    fun validationAction_postsItsFilledContextAsAJsonObject() {
        server.dispatcher = NetworkTestHost.signed { request ->
            if (request.method == "POST" && request.requestUrl!!.encodedPath == "/apis/pvcore/v1/validate/name") {
                // as a server reads it: the body is the filled context object
                val name = JSONObject(request.body.clone().readUtf8()).getString("name")
                MockResponse().setBody(section("after-validate",
                    JSONObject().put("type", "ALERT_BAR").put("id", "a3").put("title", name).toString()))
            } else answer(request)
        }
        val (_, repository) = loggedInRepository()
        val action = ValidationAction().apply {
            validationUrl = "apis/{serviceName}/v1/validate/name"
            validationRequestContext = JsonParser.parseString("""{"name":"{{name}}"}""").asJsonObject
            actionMetaData = ValidationActionMetaData().apply { validationContext = """{"name":"Tom & Jerry's"}""" }
        }

        val next = call<TemplateData> { repository.actionValidate(it, action) }!!
        assertEquals("Tom & Jerry's", next.data.template.sectionMappings[0].section.fieldGroups[0].fields[0].title)
    }

    private companion object {
        val NONE = Any()
    }
}
