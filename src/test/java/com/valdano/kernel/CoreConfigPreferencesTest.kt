package com.valdano.kernel

import android.app.Application
import android.content.Context
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor.UserStateAnchorType
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.ncore.network.service.security.StorageUtil
import com.valdano.ui.state.UserLoginStateReceiver
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Core config and preferences: the login state and user kept by CoreConfig, told to the login
 * state anchors, and the tokens kept in the core Room database and read back by the auth manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class CoreConfigPreferencesTest {

    /** Records what the login state anchor hears. */
    private class Receiver : UserLoginStateReceiver() {
        val events = LinkedBlockingQueue<String>()

        override suspend fun onUserSwapped(context: Context, currentEncryptedUserId: String): LoginAnchorTaskResult {
            events.add("swapped:$currentEncryptedUserId")
            return super.onUserSwapped(context, currentEncryptedUserId)
        }

        override suspend fun onUserLoggedOut(context: Context): LoginAnchorTaskResult {
            events.add("loggedOut")
            return LoginAnchorTaskResult().success(true)
        }
    }

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun loginUserAndTokens_roundTrip() {
        val app: Application = RuntimeEnvironment.getApplication()
        val receiver = Receiver()
        val coreConfig = KernelStart.start(app, server) {
            PhonePeManifest.registerAnchor(
                AnchorType.UserStateAnchor,
                UserStateConstraint().apply { anchorType = UserStateAnchorType.LOGIN_STATE },
                receiver
            )
        }

        coreConfig.setCurrentUser("enc-user-1")
        assertTrue(coreConfig.isLoggedIn)
        assertEquals("swapped:enc-user-1", receiver.events.poll(5, TimeUnit.SECONDS))

        // The login flow stores the token JSON; the auth manager reads it back from the database
        // (Room refuses the main thread).
        val token = NetworkTestHost.runOffMain {
            PrefUtil.getPrefUtil(app).saveAuth("""{"token":"tok-1","refresh_token":"ref-1","expiresAt":1700}""")
            AuthManager.resetAuth()
            AuthManager.loadAuth(app)
            StorageUtil.getToken(app)
        }
        assertEquals("tok-1", token.authToken)
        assertEquals("ref-1", AuthManager.getRefreshToken(app))
        assertEquals(1700L, token.tokenExpiry)

        // Logging out: the user goes, the anchor hears it, and the tokens are cleared.
        coreConfig.setCurrentUser(null)
        val afterLogout = NetworkTestHost.runOffMain {
            PrefUtil.getPrefUtil(app).removeAuth()
            StorageUtil.getToken(app)
        }
        assertFalse(coreConfig.isLoggedIn)
        assertEquals("loggedOut", receiver.events.poll(5, TimeUnit.SECONDS))
        assertNull(afterLogout.authToken)
    }
}
