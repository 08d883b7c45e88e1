package com.android.ppe.rn.map

import android.app.Application
import android.os.Looper
import com.valdano.rn.ShadowArguments
import org.robolectric.RuntimeEnvironment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.mapbox.mapboxsdk.Mapbox
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The JS side of MapModule, played here: the module comes from MapPackage, init sets the services
 * up from the app's key resources, and the searches are answered by the map server (a
 * MockWebServer, which the "map.services.url" setting points the services at).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowArguments::class],
    // Both run native code that can't load here: React's bridge maps (ShadowArguments gives Java
    // ones) and the map SDK's connectivity listener (a no-op when instrumented).
    instrumentedPackages = ["com.facebook.react.bridge", "com.mapbox.mapboxsdk.net"]
)
class MapModuleTest {

    private val server = MockWebServer()
    private lateinit var module: MapModule

    @Before
    fun setUp() {
        server.dispatcher = MapServer()
        server.start()
        System.setProperty("map.services.url", server.url("/").toString())
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        module = MapPackage().createNativeModules(context).single { it.name == "MapModule" } as MapModule
        module.init()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        System.clearProperty("map.services.url")
        server.shutdown()
    }

    @Test
    fun geocodeAndReverseGeocode() {
        assertEquals("sdk-key-placeholder", Mapbox.getAccessToken())

        val geo = JsPromise()
        module.geoLocationSearch("12 Park Street, Kolkata", geo)
        val address = geo.resolved().getArray("addresses")!!.getMap(0)
        assertEquals("12 Park Street, Kolkata", address.getString("formattedAddress"))
        assertEquals("Kolkata", address.getString("city"))
        assertEquals(22.55, address.getDouble("lat"), 1e-9)

        val revGeo = JsPromise()
        module.revGeoLocationSearch(12.97, 77.59, revGeo)
        val place = revGeo.resolved().getArray("addresses")!!.getMap(0)
        assertEquals("near 12.97,77.59", place.getString("formattedAddress"))
        assertEquals(77.59, place.getDouble("lng"), 1e-9)
    }

    @Test
    fun aServerErrorRejectsWithItsCode() {
        val geo = JsPromise()
        module.geoLocationSearch("", geo)
        assertEquals("422", geo.rejectedCode())
    }

    /** A promise as JS holds it: settled once, with a value or an error code. */
    private class JsPromise : Promise {
        private val result = CompletableFuture<Any?>()

        fun resolved(): ReadableMap = result.get(10, TimeUnit.SECONDS) as ReadableMap

        fun rejectedCode(): String? = (result.get(10, TimeUnit.SECONDS) as Rejection).code

        private class Rejection(val code: String?)

        override fun resolve(value: Any?) { result.complete(value) }
        override fun reject(code: String?, message: String?) { result.complete(Rejection(code)) }
        override fun reject(code: String?, throwable: Throwable?) { result.complete(Rejection(code)) }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { result.complete(Rejection(code)) }
        override fun reject(throwable: Throwable) { result.complete(Rejection(null)) }
        override fun reject(throwable: Throwable, userInfo: WritableMap) { result.complete(Rejection(null)) }
        override fun reject(code: String, userInfo: WritableMap) { result.complete(Rejection(code)) }
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) { result.complete(Rejection(code)) }
        override fun reject(code: String?, message: String?, userInfo: WritableMap) { result.complete(Rejection(code)) }
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { result.complete(Rejection(code)) }
        override fun reject(message: String) { result.complete(Rejection(null)) }
    }

    /**
     * The map server: a token for the app's client credentials; geocoding only with that token
     * (the address's last part is its city); reverse geocoding only under the app's REST key.
     */
    private class MapServer : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            return when {
                url.encodedPath == "/api/security/oauth/token" -> {
                    val form = request.body.readUtf8()
                    if (form == "grant_type=client_credentials&client_id=client-id-placeholder&client_secret=client-secret-placeholder")
                        json("""{"access_token":"token-1","token_type":"bearer"}""")
                    else MockResponse().setResponseCode(401)
                }
                url.encodedPath == "/api/places/geocode" -> {
                    val address = url.queryParameter("address").orEmpty()
                    when {
                        request.getHeader("Authorization") != "bearer token-1" -> MockResponse().setResponseCode(401)
                        address.isBlank() -> MockResponse().setResponseCode(422)
                        else -> json("""{"copResults":[{${blank(GEOCODE_FIELDS)},"formattedAddress":"$address","city":"${address.substringAfterLast(", ")}","latitude":22.55,"longitude":88.35}]}""")
                    }
                }
                url.encodedPath == "/advancedmaps/v1/rest-api-key-placeholder/rev_geocode" -> {
                    val lat = url.queryParameter("lat")
                    val lng = url.queryParameter("lng")
                    json("""{"results":[{${blank(PLACE_FIELDS)},"formatted_address":"near $lat,$lng","lat":"$lat","lng":"$lng"}]}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }

        /** The server sends every field of an address, empty when it has nothing for it. */
        private fun blank(fields: List<String>) = fields.joinToString(",") { "\"$it\":\"\"" }

        private val GEOCODE_FIELDS = listOf("houseNumber", "poi", "street", "locality", "district", "subDistrict", "state", "pincode")
        private val PLACE_FIELDS = GEOCODE_FIELDS + "city"

        private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    }
}
