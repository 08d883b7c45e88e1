package com.valdano.ncore.network.service.interceptor.mailbox

import com.google.gson.Gson
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.request.RequestBuilder
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

/**
 * A streaming mailbox reply is fetched again each interval until the server ends it or the
 * polling time runs out, which the caller hears of as a multipart failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class MailboxStreamingTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun failedFetchWithTextBody_endsInTheFailureCallback() {
        server.dispatcher = NetworkTestHost.signed { MockResponse().setResponseCode(403).setBody("Forbidden") }
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-s", "refresh-s")
        val failure = CompletableFuture<Int>()
        val request = RequestBuilder.generateMailboxResponseRequest("mb-1", "auth-1")
        request.mailboxPollTimeout = 90000
        request.transientProcessor = object : DataRequestProcessor {
            override fun processSuccess(response: Response<*>, requestTypeValue: Int, requestCode: Int, extras: HashMap<String, String>?, httpResponseCode: Int) {}
            override fun processError(requestType: NetworkClientType, requestCode: Int, errorType: Int, errorMessage: String?, extras: HashMap<String, String>?, response: String?, httpResponseCode: Int) {}
            override fun processPhonePeMultipartSuccess(response: Response<*>, requestTypeValue: Int, requestCode: Int, extras: HashMap<String, String>?, httpResponseCode: Int, isLastResponse: Boolean) {}
            override fun processPhonePeMultipartFailure(requestType: NetworkClientType, requestCode: Int, errorType: Int, errorMessage: String?, extras: HashMap<String, String>?, response: String?, httpResponseCode: Int, isLastResponse: Boolean) {
                failure.complete(errorType)
            }
        }
        val interceptor = MailboxInterceptor(context.contentResolver, CoreSingletonModule.getInstance(context).provideCoreConfig(),
            DeviceIdGenerator.getInstance(context), Gson(), context)

        NetworkTestHost.await(NetworkTestHost.async {
            interceptor.processMailboxStreaming(request, Response.success("",
                Headers.headersOf("x-request-id", "mb-1", "x-polling-time", "100", "x-polling-frequency", "100")))
        })

        assertEquals(11000, NetworkTestHost.await(failure))
    }
}
