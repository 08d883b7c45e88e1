package com.valdano.ncore.network

import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The token goes out on every call that needs one; when the server says it has expired the
 * kernel refreshes it through the refresh endpoint and repeats the call, and a refused refresh
 * fails the call and drops the stored token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class TokenRefreshTest {

    private val server = MockWebServer()

    /**
     * Accepts only the token it last issued; the refresh endpoint swaps a known refresh token for
     * a new pair.
     */
    private class AuthServer(
        private val acceptRefresh: Boolean,
        private val refreshAnswer: String = """{"token":"token-2","refreshToken":"refresh-2","expiresAt":0}"""
    ) {
        @Volatile
        var liveToken = "token-1"

        fun answer(request: RecordedRequest): MockResponse {
            val path = request.requestUrl!!.encodedPath
            if (path == "/apis/legion/v2/auth/refresh") {
                if (!acceptRefresh || request.getHeader("X-Refresh-Token") != "refresh-1") {
                    return MockResponse().setResponseCode(401)
                }
                liveToken = "token-2"
                return MockResponse().setBody(refreshAnswer)
            }
            if (path == "/apis/orders/v1/list") {
                return if (request.getHeader("Authorization") == "Bearer $liveToken") {
                    MockResponse().setBody("""{"orders":["for-$liveToken"]}""")
                } else {
                    MockResponse().setResponseCode(412)
                }
            }
            return MockResponse().setResponseCode(404)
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

    private fun listOrders(context: android.content.Context) = NetworkTestHost.await(NetworkTestHost.async {
        runBlocking {
            NetworkRequestBuilder(context)
                .subUrl("apis/orders/v1/list")
                .httpMethod(HttpRequestType.GET)
                .build()
                .processSync()
        }
    })

    @Test
    fun expiredToken_isRefreshedAndTheCallRepeated() {
        // the server no longer takes the token the app holds
        val authServer = AuthServer(acceptRefresh = true)
        authServer.liveToken = "token-1-expired"
        server.dispatcher = NetworkTestHost.signed(authServer::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")

        val response = listOrders(context)

        assertTrue(response.response, response.isSuccess)
        assertEquals("""{"orders":["for-token-2"]}""", response.response)
        val calls = (0 until server.requestCount).map { server.takeRequest() }
        assertEquals("Bearer token-1", calls.first().getHeader("Authorization"))
        val refresh = calls.single { it.requestUrl!!.encodedPath == "/apis/legion/v2/auth/refresh" }
        assertEquals("token-1", refresh.getHeader("X-Auth-Token"))
        assertEquals("Bearer token-2", calls.last().getHeader("Authorization"))
        assertEquals("token-2", NetworkTestHost.runOffMain { AuthManager.getAuthToken(context) })
    }

    @Test
    fun refusedRefresh_failsTheCallAndDropsTheToken() {
        val authServer = AuthServer(acceptRefresh = false)
        authServer.liveToken = "token-1-expired"
        server.dispatcher = NetworkTestHost.signed(authServer::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")

        val response = listOrders(context)

        assertFalse(response.isSuccess)
        assertEquals(103, response.errorType)
        assertEquals(401, response.httpResponseCode)
        assertNull(NetworkTestHost.runOffMain { PrefUtil.getPrefUtil(context).getAuth() })
    }

    @Test
    fun refreshAnswerWithoutToken_failsTheCall() {
        val authServer = AuthServer(acceptRefresh = true, refreshAnswer = """{"refreshToken":"refresh-2","expiresAt":0}""")
        authServer.liveToken = "token-1-expired"
        server.dispatcher = NetworkTestHost.signed(authServer::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")

        val response = listOrders(context)

        assertFalse(response.isSuccess)
        assertEquals(103, response.errorType)
    }
}
