package com.valdano.app.mmi

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.MapmyIndia
import com.valdano.app.fos.security.Keys
import com.valdano.app.mmi.authorization.MapAuthorization
import com.weldazo.services.account.MapmyIndiaAccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.daltavia.ShadowHostApplication

/**
 * The map set-up as MainApplication runs it at start: the keys come from the native
 * library (its C stand-in, whose values come from the "keys.NAME" settings), the authorization
 * built from them reaches the services' account manager, and the map SDK starts with the web key.
 */
@RunWith(RobolectricTestRunner::class)
// The map SDK's connectivity listener is native code, which can't load here: instrumented, it is a no-op.
@Config(application = Application::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
class MapSetUpTest {

    @Test
    fun setUpMapWithTheNativeKeys() {
        System.setProperty("keys.fosMapRestClient", "rest-from-setting")
        System.setProperty("keys.fosMapWebApi", "web-from-setting")
        System.setProperty("keys.fosMapClientId", "id-from-setting")
        System.setProperty("keys.fosMapClientSecret", "secret-from-setting")
        System.loadLibrary("phonepe-business-native-lib")

        val mapSetUp = Mmi()
        val authorizationConfig = MapAuthorization
            .AuthorizationBuilder(Keys.fosMapRestClient(), Keys.fosMapWebApi())
            .setAtlasClientId(Keys.fosMapClientId())
            .setAtlasClientSecret(Keys.fosMapClientSecret())
            .build()
        mapSetUp.setUpMap(authorizationConfig)
        MapmyIndia.getInstance(RuntimeEnvironment.getApplication())

        val account = MapmyIndiaAccountManager.getInstance()
        assertEquals("rest-from-setting", account.restAPIKey)
        assertEquals("id-from-setting", account.atlasClientId)
        assertEquals("secret-from-setting", account.atlasClientSecret)
        assertEquals("client_credentials", account.atlasGrantType)
        assertEquals("web-from-setting", Mapbox.getAccessToken())
    }
}
