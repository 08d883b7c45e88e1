/*
 * Connects React Native JavaScript to a map SDK's forward and reverse geocoding, settling each JS
 * call later through a stored Promise. init sets up authorization from string-array resources and
 * schedules map creation on the main thread. It then builds the capability manager and both
 * request objects through initCallback, and the search methods depend on that setup because those
 * lateinit fields are unset until then. Each search tags its request with a fresh id, stores its
 * Promise under a key made of the query plus that id, and hands the request to the capability
 * manager. geoCallback or reverseGeoCallback rebuilds the same key from the response, settles the
 * matching Promise and removes it.
 */
package com.android.ppe.rn.map

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.ppe.rn.map.events.EventTypes
import com.android.ppe.rn.map.util.MapHelper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.common.MapBuilder
import com.mapbox.mapboxsdk.MapmyIndia
import com.valdano.app.map.attribute.Location
import com.valdano.app.map.capability.CapabilityManager
import com.valdano.app.map.capability.location.callback.ILocationCallback
import com.valdano.app.map.capability.location.model.LocationResponseModel
import com.valdano.app.mmi.Mmi
import com.valdano.app.mmi.authorization.MapAuthorization
import com.valdano.app.mmi.capability.impl.CapabilityImpl
import com.valdano.app.mmi.capability.location.GeoLocation
import com.valdano.app.mmi.capability.location.RevGeoLocation

/**
 * The module implements ILocationCallback itself, so both request objects report their results
 * straight back to this instance.
 */
class MapModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(
        reactContext
    ),
    ILocationCallback {

    /**
     * This field is set only in initCallback, so calling a search method before init or
     * initCallback throws UninitializedPropertyAccessException.
     */
    lateinit var capabilityManager: CapabilityManager

    lateinit var geoLocation: GeoLocation

    lateinit var revGeoLocation: RevGeoLocation

    /**
     * Holds pending forward-geocode Promises keyed by the address followed by the request id. For
     * example, address "Main St" with id "abc" gives the key "Main Stabc". Entries are removed
     * once settled.
     */
    private val geoMap: HashMap<String, Promise> = HashMap(5)

    /**
     * Holds pending reverse-geocode Promises keyed by the Location's toString() followed by the
     * id. The response's location must print identically, or the Promise is never found.
     */
    private val revGeoMap: HashMap<String, Promise> = HashMap(5)

    //this override the RN Module's name
    override fun getName(): String {
        return TAG
    }

    companion object{
       private val TAG = "MapModule"
    }


    @ReactMethod
    fun init(){
        // Each credential is stored as a string array and concatenated with an empty separator
        // before it goes to the authorization builder.
        Mmi()
            .setUpMap(
                MapAuthorization.AuthorizationBuilder(
                    TextUtils.join("", getApiKey()),
                    TextUtils.join("", getSdkKey())
                )
                    .setAtlasClientId(
                        TextUtils.join("", getClientKey())
                    )
                    .setAtlasClientSecret(
                        TextUtils.join("", getClientSecret())
                    )
                    .build()
            )

        // Posting to the main looper means the map instance is created after init returns, not
        // before initCallback runs.
        Handler(Looper.getMainLooper()).post {
            MapmyIndia.getInstance(reactContext)
        }

        initCallback()
    }

    @ReactMethod
    fun initCallback(){
        //Create a Capability Manager instance
        //And set the location callback to this class which implements ILocationCallback
        capabilityManager = CapabilityManager(CapabilityImpl())

        // A single GeoLocation and a single RevGeoLocation serve every request; each search
        // overwrites their address or location and id before processing.
        geoLocation = GeoLocation()
        geoLocation.setLocationCallBack(this)

        revGeoLocation = RevGeoLocation()
        revGeoLocation.setLocationCallBack(this)

    }

    @ReactMethod
    fun geoLocationSearch(
        address : String,
        promise: Promise
    ){
        //Set Address for which you want to get lat/lng
        geoLocation.setAddress(address)
        //Set a unique id, you can get this unique id in geoCallback
        val id = MapHelper.uuidGenerator()
        geoLocation.id(id)

        // The Promise is stored before process is called, so a callback that arrives immediately
        // can still find it.
        geoMap[address+id] = promise
        //Pass the capability instance to GeoLocation Manager
        //It will process and returns the output/error in the geoCallback
        capabilityManager.process(geoLocation)

    }

    @ReactMethod
    fun revGeoLocationSearch(
        lat : Double,
        lng : Double,
        promise: Promise
    ){
        //Set latitude/longitude for which you want to get location detail
        val location = Location(lat, lng)
        revGeoLocation.setLocation(location)
        //Set a unique id, you can get this unique id in reverseGeoCallback
        val id = MapHelper.uuidGenerator()
        revGeoLocation.id(id)

        // The key is built from the same Location object that was sent, so reverseGeoCallback can
        // rebuild it from the returned location and id.
        revGeoMap[location.toString()+id] = promise

        //Pass the capability instance to GeoLocation Manager
        //It will process and returns the output/error in the reverseGeoCallback
        capabilityManager.process(revGeoLocation)
    }

    override fun reverseGeoCallback(locationResponse: LocationResponseModel) {
        /* [locationResponse] is a [LocationResponseModel] object which
            - is success                          -> for success response
            - is failure and [error] is not null  -> for failure response
            - otherwise                           -> generic failure
        */
        locationResponse.let { event ->
            if (event.location != null) {
                // A response with a null location is ignored, which leaves any matching Promise
                // unsettled.
                val location = event.location
                val id = event.id
                val key = location.toString()+id
                // A key that isn't present, such as an already settled or unknown request, is
                // ignored without further action.
                if(revGeoMap.containsKey(key)) {
                    if (event.isSuccessful) {
                        revGeoMap[key]?.resolve(MapHelper.convertAddressToWritableMap(event.response))
                    } else if (event.error != null) revGeoMap[key]?.reject(
                        event.error?.errorCode.toString(), Throwable(event.error?.errorMessages)
                    ) else {
                        // When the response is neither successful nor carries an error object, the
                        // Promise is rejected with a generic message.
                        revGeoMap[key]?.reject(Throwable("Something went wrong"))
                    }
                    // Removing the entry after settling means each Promise is settled at most once
                    // and the map does not grow with finished requests.
                    revGeoMap.remove(key)
                }
            }
        }
    }

    override fun geoCallback(locationResponse: LocationResponseModel) {
        locationResponse.let { event ->
            val address = event.entityQueried
            val id = event.id
            // The key uses the same concatenation as geoLocationSearch, with entityQueried in
            // place of the address; a null entityQueried becomes the text "null" and will not
            // match.
            val key = "$address$id"

            if(geoMap.containsKey(key)) {
                if (event.isSuccessful) {
                    geoMap[key]?.resolve(MapHelper.convertAddressToWritableMap(event.response))
                } else if (event.error != null) geoMap[key]?.reject(
                    event.error?.errorCode.toString(), Throwable(event.error?.errorMessages)
                ) else {
                    geoMap[key]?.reject(Throwable("Something went wrong"))
                }
                geoMap.remove(key)
            }
        }
    }

    /**
     * The constants are exposed to JavaScript as one nested "EventTypes" object that maps readable
     * names to event type values.
     */
    override fun getConstants(): MutableMap<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()

        constants["MapClick"] = EventTypes.MAP_CLICK
        constants["MapLongClick"] = EventTypes.MAP_LONG_CLICK
        constants["RegionWillChange"] = EventTypes.REGION_WILL_CHANGE
        constants["RegionIsChanging"] = EventTypes.REGION_IS_CHANGING
        constants["RegionDidChange"] = EventTypes.REGION_DID_CHANGE
        constants["UserLocationUpdated"] = EventTypes.USER_LOCATION_UPDATED
        constants["WillStartLoadingMap"] = EventTypes.WILL_START_LOADING_MAP
        constants["DidFinishLoadingMap"] = EventTypes.DID_FINISH_LOADING_MAP
        constants["DidFailLoadingMap"] = EventTypes.DID_FAIL_LOADING_MAP
        constants["WillStartRenderingFrame"] = EventTypes.WILL_START_RENDERING_FRAME
        constants["DidFinishRenderingFrame"] = EventTypes.DID_FINISH_RENDERING_FRAME
        constants["DidFinishRenderingFrameFully"] = EventTypes.DID_FINISH_RENDERING_FRAME_FULLY
        constants["WillStartRenderingMap"] = EventTypes.WILL_START_RENDERING_MAP
        constants["DidFinishRenderingMap"] = EventTypes.DID_FINISH_RENDERING_MAP
        constants["DidFinishRenderingMapFully"] = EventTypes.DID_FINISH_RENDERING_MAP_FULLY
        constants["DidFinishLoadingStyle"] = EventTypes.DID_FINISH_LOADING_STYLE

        //"Press" maps to the same value as MAP_CLICK
        constants["Press"] = EventTypes.MAP_CLICK
        constants["MarkerPress"] = EventTypes.MARKER_CLICK
        constants["VisibleViewChange"] = EventTypes.VISIBLE_VIEW_CHANGE
        constants["CustomMarkerClick"] = EventTypes.CUSTOM_MARKER_CLICK
        constants["onPolygonClick"] = EventTypes.ON_POLYGON_CLICK

         // The builder wraps the flat constants map so JavaScript reads the values as
         // EventTypes.MapClick and so on.
         return MapBuilder.builder<String, Any>().put("EventTypes", constants).build()
    }

    /**
     * These helpers read the credential arrays from app resources; Resources.getStringArray throws
     * NotFoundException if a resource is absent.
     */
    private fun getApiKey(): Array<String> {
        return reactContext.resources.getStringArray(R.array.rest_api_key)
    }

    private fun getSdkKey(): Array<String> {
        return reactContext.resources.getStringArray(R.array.sdk_key)
    }

    private fun getClientKey(): Array<String> {
        return reactContext.resources.getStringArray(R.array.client_id)
    }

    private fun getClientSecret(): Array<String> {
        return reactContext.resources.getStringArray(R.array.client_secret)
    }



}
