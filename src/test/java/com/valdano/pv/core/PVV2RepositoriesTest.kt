package com.valdano.pv.core

import android.app.Application
import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetApiResponse.AtlasPinCodeResponse
import com.valdano.base.section.model.widgetmetadata.LocationApiMetaData
import com.valdano.network.ChecksumSigningDispatcher
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.pv.core.analytics.PVNetworkAnalyticManager
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.dataProvider.PVDataProvider
import com.valdano.pv.core.header.PVCommonHeaderProvider
import com.valdano.pv.core.header.PVHeaderConfig
import com.valdano.pv.core.injection.PVNetworkModule
import com.valdano.pv.core.interceptor.PVServiceInterceptorConfiguration
import com.valdano.pv.core.interceptor.core.PVCoreRequestInterceptorConfig
import com.valdano.pv.core.interceptor.mailbox.PVMailboxInterceptorConfiguration
import com.valdano.pv.core.manager.PVRequestManager
import com.valdano.pv.core.manager.PVRestRequestGenerator
import com.valdano.pv.core.model.metadata.APIVersionV2
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.network.GsonProvider
import com.valdano.pv.core.provider.PVOkHttpConfigurationProvider
import com.valdano.pv.core.provider.encryption.PVPublicKeyForEncryptionProvider
import com.valdano.pv.core.provider.token.PVTokenInterceptorConfiguration
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.core.repository.apiVersionV2.PVCoreNetworkRepositoryV2
import com.valdano.pv.core.repository.apiVersionV2.PVCoreRepositoryV2
import com.valdano.pv.core.repository.apiVersionV2.PVWidgetApiRepositoryV2
import com.valdano.pv.core.repository.authentication.PVAuthRepository
import com.valdano.pv.core.repository.core.PVCoreNetworkRepository
import com.valdano.pv.core.repository.encryption.PVPayloadEncryptionRepoImpl
import com.valdano.pv.core.repository.token.PVTokenRepository
import com.valdano.pv.core.widget.alertBar.AlertBarComponentData
import dagger.Lazy
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.Base64
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The PV v2 graph as the app's Hilt component builds it (DaggerMainApplication_HiltComponents'
 * PV providers), handed to PVInitializations through its two entry points. The PV OkHttp
 * configuration has no developer base-URL switch of its own; this host puts the network's
 * (BaseUrlChangeInterceptor) first among its application interceptors, as the kernel's
 * DataServiceModule has it, so the calls reach the test's server.
 */
class PVNetworkTestApplication : Application(), GeneratedComponentManager<Any> {

    val gson: Gson by lazy { GsonProvider.provideGson() }
    private val lazyGson = Lazy { gson }

    fun networkConfig() = PVNetworkConfig(this, gson)
    fun requestBuilder() = PVNetworkRequestBuilderInitializer(this, lazyGson)
    private fun publicKeyProvider() = PVPublicKeyForEncryptionProvider(lazyGson, networkConfig())
    private fun dataProvider() = PVDataProvider(publicKeyProvider(), networkConfig())
    private fun commonHeaderProvider() = PVCommonHeaderProvider(dataProvider(), networkConfig())
    internal fun payloadEncryptionRepo() =
        PVPayloadEncryptionRepoImpl(PVCoreNetworkRepository(requestBuilder()), networkConfig(), publicKeyProvider())

    private val okHttpConfigurationProvider by lazy {
        PVOkHttpConfigurationProvider(this, commonHeaderProvider(), dataProvider(), PVNetworkAnalyticManager())
    }

    private fun requestManager() = okHttpConfigurationProvider.provide().let { configuration ->
        PVRequestManager(
            this, PVNetworkAnalyticManager(), commonHeaderProvider(), gson,
            PVRestRequestGenerator(networkConfig()), PVRestRequestGenerator(networkConfig()),
            configuration.copy(preInterceptors = listOf(BaseUrlChangeInterceptor.get()) + configuration.preInterceptors)
        )
    }

    private val component = object : GeneratedComponent,
        PVInitializations.PVNetworkConfigInterface,
        PVInitializations.PVInterceptorLibraryInitializerInterface {
        override fun getPVNetworkConfig(): PVNetworkConfig = networkConfig()

        override fun getPVInterceptorLibraryInitializer() = PVPhonePeInterceptorInitializer(
            PVServiceInterceptorConfiguration(this@PVNetworkTestApplication, gson,
                PVNetworkModule.providePVLegacyDataRequestProcessor(), requestManager()),
            PVCoreRequestInterceptorConfig(dataProvider(), payloadEncryptionRepo()),
            PVTokenInterceptorConfiguration(this@PVNetworkTestApplication, networkConfig(),
                PVTokenRepository(requestBuilder(), lazyGson), PVNetworkModule.providePVSynchronizedPipeline()),
            PVMailboxInterceptorConfiguration(networkConfig(), gson)
        )
    }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e31")
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId("pv-tests").setApiKey("pv-tests").build())
        }
    }
}

/**
 * PhonePeVerifiedVM's v2 start and the calls after it: PVInitializations builds data service 10,
 * the keystore keys are fetched, the temporary token is exchanged for a session, the template is
 * fetched and a section submitted through the workflow repository, and a FORM widget asks the
 * widget repository for a pincode, all against MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: data service 10 (PhonePeCache), the pil network stack and the process-wide base
// hosts that PVInitializations sets keep their state for the life of a sandbox.
@Config(application = PVNetworkTestApplication::class, instrumentedPackages = ["com.valdano.pv.core"])
class PVV2RepositoriesTest {

    private val server = MockWebServer()
    private val worker = Executors.newSingleThreadExecutor()
    private val serverKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun section(mappingId: String, title: String) =
        """{"success":true,"data":{"workflowId":"wf-2","template":{"workflowType":"KYC","sectionMappings":[""" +
            """{"mappingId":"$mappingId","section":{"id":"$mappingId","fieldGroups":[{"id":"g1","fields":[""" +
            """{"type":"ALERT_BAR","id":"a1","title":"$title"}]}]}}]}}}"""

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val authorization = request.getHeader("Authorization").orEmpty()
        return when {
            request.method == "POST" && path == "/apis/keystore/v2/keys/client/PV-SDK-ANDROID/latest" ->
                MockResponse().setBody("""{"success":true,"data":[{"namespace":"PAYLOAD_ENCRYPTION","clientId":"PV-SDK-ANDROID",""" +
                    """"keyVersion":1,"publicKey":"${Base64.getEncoder().encodeToString(serverKey.public.encoded)}"}]}""")
            request.method == "POST" && path == "/apis/pvcore/v2/auth/login" &&
                request.body.clone().readUtf8().contains("temp-token-9") ->
                MockResponse().setBody("""{"authToken":"session-1","refreshToken":"refresh-1","expiresAt":${Long.MAX_VALUE / 2}}""")
            request.method == "GET" && path == "/apis/pvcore/v2/workflow/KYC_INTENT/66/template" ->
                MockResponse().setBody(section("pan", "template for $authorization"))
            request.method == "POST" && path == "/apis/pvcore/v2/workflow/section/submit" ->
                MockResponse().setBody(section("after-pan", "submitted with $authorization"))
            request.method == "GET" && path == "/apis/pvcore/v2/location/pincode/560001" ->
                MockResponse().setBody("""{"state":"Karnataka","city":"Bengaluru"}""")
            else -> MockResponse().setResponseCode(404)
                .setBody("""{"code":"NO_ROUTE","message":"no route for ${request.method} $path"}""")
        }
    }

    @After
    fun tearDown() {
        BaseUrlChangeInterceptor.get().changeBaseUrl(null)
        server.shutdown()
        worker.shutdownNow()
    }

    private fun <T> await(block: () -> T): T {
        val future = worker.submit<T> { block() }
        val deadline = System.nanoTime() + 30_000_000_000
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.nanoTime() < deadline) { "no answer" }
            Thread.sleep(10)
        }
        return future.get()
    }

    private fun <T> call(block: (ShadowResponseCallback<T, GenericErrorResponse>) -> Unit): T? {
        val result = java.util.concurrent.CompletableFuture<T?>()
        block(object : ShadowResponseCallback<T, GenericErrorResponse> {
            override fun onSuccess(successResponse: T?) { result.complete(successResponse) }
            override fun onError(errorResponse: GenericErrorResponse?) {
                result.completeExceptionally(AssertionError("error ${errorResponse?.code} ${errorResponse?.message}"))
            }
        })
        return await { result.get() }
    }

    /** The checksum key, the server answering with [respond], PVInitializations, then the key fetch. */
    private fun startAndFetchKeys(app: PVNetworkTestApplication, respond: (RecordedRequest) -> MockResponse): PublicKeyForRequestEncryptionResponse? {
        app.getSharedPreferences("network_config", Context.MODE_PRIVATE).edit().putString("checksum_key", CHECKSUM_KEY).commit()
        server.dispatcher = ChecksumSigningDispatcher(CHECKSUM_KEY, respond)
        server.start()
        BaseUrlChangeInterceptor.get().changeBaseUrl(server.url("/"))

        PVInitializations.initialize(app, PVHeaderConfig("ca", "g1", "device-1", "en", "loc-1", "loc-1", true, "app-1", 2))
        return await {
            val keys = java.util.concurrent.CompletableFuture<PublicKeyForRequestEncryptionResponse?>()
            runBlocking {
                app.payloadEncryptionRepo().fetchKeyStorePublicKeys(object : ResponseCallback<PublicKeyForRequestEncryptionResponse, Any> {
                    override fun onSuccess(result: PublicKeyForRequestEncryptionResponse?) { keys.complete(result) }
                    override fun onError(error: Any?) { keys.complete(null) }
                })
            }
            keys.get()
        }
    }

    /** The v2 login with the temporary token: its result, or what [onError] makes of its error. */
    private fun logIn(app: PVNetworkTestApplication, onError: (GenericErrorResponse?) -> Any?): Any? = await {
        val loggedIn = java.util.concurrent.CompletableFuture<Any?>()
        runBlocking {
            PVNetworkModule.providesPVAuthRepository(app.networkConfig(), PVAuthRepository(app.requestBuilder()))
                .logIn("temp-token-9", object : ResponseCallback<Any, GenericErrorResponse> {
                    override fun onSuccess(result: Any?) { loggedIn.complete(result) }
                    override fun onError(error: GenericErrorResponse?) { loggedIn.complete(onError(error)) }
                })
        }
        loggedIn.get()
    }

    @Test
    fun v2Start_fetchesKeysAndLogsIn_thenFetchesSubmitsAndAsksAWidgetApi() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as PVNetworkTestApplication
        // PhonePeVerifiedVM.init for a v2 workflow, then fetchKeyStoreEncryptionDetails and logIn
        val keys = startAndFetchKeys(app, ::answer)
        assertEquals("PV-SDK-ANDROID", keys!!.data!!.clientId)
        val loggedIn = logIn(app) { it?.code }
        assertEquals(true, loggedIn)
        assertEquals("session-1", app.networkConfig().getAuthToken())

        val metaData = PVCoreRepositoryMetaDataHelper().apply {
            initMetaData(PVMetaData(workflowId = "wf-2", userId = "user-7", workflowIntent = "KYC_INTENT",
                workflowType = "KYC", apiMetaData = APIVersionV2("temp-token-9")))
        }
        val workflow = PVCoreRepositoryV2(PVCoreNetworkRepositoryV2(metaData, app.requestBuilder(), Lazy { app.gson }), app.gson)
        val template = call<TemplateData> { workflow.fetchTemplate(it) }!!
        val field = template.data.template.sectionMappings[0].section.fieldGroups[0].fields[0] as AlertBarComponentData
        assertEquals("template for Bearer session-1", field.title)
        val next = call<TemplateData> {
            workflow.submitSection(it, SectionSubmitRequest.SectionInputData().apply { setMappingId("pan") })
        }!!
        assertEquals("after-pan", next.data.template.sectionMappings[0].sectionId)

        // a FORM widget's pincode lookup, as PVSectionActionHandler hands it to the widget repository
        val widgets = PVWidgetApiRepositoryV2(app.requestBuilder(), metaData, Lazy { app.gson })
        val pincode = call<AtlasPinCodeResponse> {
            widgets.getWidgetResponse(LocationApiMetaData().apply { type = "FORM"; pincode = "560001" }, it)
        }!!
        assertEquals("Bengaluru", pincode.data!!.city)
    }

    // JUnit runs this after the start above (its name's hash is the higher). It shares that start's
    // sandbox, where PhonePeCache keeps data service 10 bound to the application that built it
    // first, so the start must be the first to build it.
    @Test
    fun v2LogIn_withAnEmptyAnswer_reportsAnError() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as PVNetworkTestApplication
        // the login call succeeds, but its empty body holds no token response
        startAndFetchKeys(app) { request ->
            if (request.method == "POST" && request.requestUrl!!.encodedPath == "/apis/pvcore/v2/auth/login") MockResponse()
            else answer(request)
        }
        val loggedIn = logIn(app) { "error" }
        assertEquals("error", loggedIn)
    }

    private companion object {
        const val CHECKSUM_KEY = "checksum-key-of-the-pv-tests"
    }
}
