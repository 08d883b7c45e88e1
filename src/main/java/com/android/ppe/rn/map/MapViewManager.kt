package com.android.ppe.rn.map

import android.graphics.PointF
import android.location.Location
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.android.ppe.rn.map.annotation.camera.CameraView
import com.android.ppe.rn.map.annotation.cluster.ClusterView
import com.android.ppe.rn.map.annotation.marker.MarkerView
import com.android.ppe.rn.map.annotation.polygon.PolygonView
import com.android.ppe.rn.map.annotation.polyline.PolylineView
import com.android.ppe.rn.map.contract.AbstractEventEmitter
import com.android.ppe.rn.map.contract.MapContract
import com.android.ppe.rn.map.events.AndroidCallbackEvent
import com.android.ppe.rn.map.events.EventKeys
import com.android.ppe.rn.map.events.EventTypes
import com.android.ppe.rn.map.events.MapChangeEvent
import com.android.ppe.rn.map.events.MapClickEvent
import com.android.ppe.rn.map.events.VisibleViewChangeEvent
import com.android.ppe.rn.map.util.GeoUtils
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.VisibleRegion
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapmyIndiaMapOptions
import com.valdano.app.map.capability.location.callback.ILocationCallback
import com.valdano.app.map.capability.location.model.LocationResponseModel
import com.valdano.app.mmi.ui.IMapCallback
import com.valdano.app.mmi.ui.MapView
import com.valdano.app.mmi.ui.helper.CameraChangeTracker
import com.valdano.app.mmi.ui.helper.ClusterHelper
import java.util.concurrent.FutureTask

class MapViewManager(private val reactApplicationContext: ReactApplicationContext) :
    AbstractEventEmitter<MapView>(reactApplicationContext), LifecycleEventListener, ILocationCallback, IMapCallback {

    /**
     * Set by onHostPause and cleared by onHostResume; dispose reads it to decide whether the view
     * still needs an onPause call.
     */
    private var mPaused = false
    /**
     * Set only by onHostDestroy; once true, dispose returns at once, because the host has already
     * stopped and destroyed the view.
     */
    private var mDestroyed = false
    /**
     * Assigned only in onMapReady; until then projection queries in click handling and the
     * visible-marker scan yield null.
     */
    private var mapboxMap: MapboxMap? = null
    /**
     * Lookup by React tag, filled in onAfterUpdateTransaction only while the view's map is not
     * ready yet, and cleared per tag when the view is dropped.
     */
    private val mViews: MutableMap<Int, MapView> = HashMap()
    private var mFeatures = ArrayList<MapContract>()
    /**
     * Non-null means children still wait for the map: addFeature appends here instead of drawing,
     * and addQueuedFeatures later moves them to mFeatures and sets this to null, after which new
     * children are added to the map directly.
     */
    private var mQueuedFeatures: ArrayList<MapContract>? = ArrayList()
    private var mMapView: MapView? = null
    /**
     * Null lets every map-change event through; command 10 replaces it with a whitelist that
     * canHandleEvent checks.
     */
    private var mHandledMapChangedEvents: HashSet<String>? = null
    /**
     * Holds the reason of the current camera move and an animating flag; onCameraMoveStarted fills
     * it, onMapChanged toggles animating, and the did-change paths reset the reason to -1 after
     * their payloads have read it.
     */
    private val mCameraChangeTracker = CameraChangeTracker()

    override fun getName() = "MapView"

    /**
     * The manager tracks a single current view, so each new instance replaces mMapView and
     * registers this manager for host lifecycle callbacks before the view is built.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): MapView {

        reactContext.addLifecycleEventListener(this)
        // Starting target and zoom 4.0; the zoom equals the minimum zoom set below, so the map
        // opens fully zoomed out.
        val cameraPosition = CameraPosition.Builder()
            .target(LatLng(20.5937, 78.9629))
            .zoom(4.0)
            .build()
        val options = MapmyIndiaMapOptions()
        // Texture mode is set and rotation gestures are turned off, so the camera bearing only
        // changes through code.
        options.textureMode(true)
        options.minZoomPreference(4.0)
        options.rotateGesturesEnabled(false)
        options.camera(cameraPosition)
        val view = MapView(reactContext, this, options)
        // Clears the feature lists before switching views, so children of an earlier view are not
        // counted as children of this one.
        dropViews()
        mQueuedFeatures = ArrayList()
        mMapView = view

        return view
    }

    /**
     * Registers the view for getByReactTag only while its map is not ready; once mapBoxMap is set,
     * later updates leave the lookup unchanged.
     */
    override fun onAfterUpdateTransaction(mapView: MapView) {
        super.onAfterUpdateTransaction(mapView)
        if (mapView.mapBoxMap == null) {
            mViews[mapView.id] = mapView
        }
    }

    @ReactProp(name = "showUserLocation")
    fun setShowUserLocation(mapView: MapView, showUserLocation: Boolean) {
        mapView.setReactShowUserLocation(showUserLocation)
    }

    @ReactProp(name = "enablePolygonClick")
    fun setEnablePolygonClick(mapView: MapView, enabled: Boolean) {
        mapView.enablePolygonClick(enabled)
    }

    override fun onMapReady(mapBoxMap: MapboxMap?) {
        // The queue is flushed into mMapView, the most recently created view, not into the map
        // object passed in; the map is stored only afterwards.
        addQueuedFeatures(mMapView)
        this.mapboxMap = mapBoxMap
    }

    override fun onDropViewInstance(view: MapView) {
        val reactTag = view.id
        if (mViews.containsKey(reactTag)) {
            mViews.remove(reactTag)
        }
        // Both feature lists are emptied on any drop, even for a tag that was never in mViews.
        dropViews()
        super.onDropViewInstance(view)
    }

    fun getByReactTag(reactTag: Int): MapView? {
        return mViews[reactTag]
    }

    private fun dropViews() {
        mFeatures.clear()
        mQueuedFeatures?.clear()
    }

    /**
     * The reason is reset only after the event, because makeRegionPayload reads isAnimated and
     * isUserInteraction from the tracker while building the payload.
     */
    private fun sendRegionDidChangeEvent() {
        handleMapChangedEvent(EventTypes.REGION_DID_CHANGE)
        mCameraChangeTracker.setReason(-1)
    }

    /**
     * Keeps each ClusterHelper key whose coordinate pair, read as latitude then longitude, lies
     * inside the current visible bounds, and sends its mapping entry converted through JSON. With
     * keys 1 and 2 and only key 2 on screen, visibleMarkersData holds one entry. If the map is not
     * ready, bounds are null and an empty list is still sent.
     */
    private fun sendVisibleViewChangeEvent() {
        val eventPayloadArray: WritableArray = WritableNativeArray()

        val visibleRegion: VisibleRegion? =
            mapboxMap?.projection?.visibleRegion
        val latLngBounds = visibleRegion?.latLngBounds

        for (key in ClusterHelper.mapCoordinates.keys) {
            if (latLngBounds != null
                && latLngBounds.contains(
                    LatLng(
                        ClusterHelper.mapCoordinates[key]!!.first,
                        ClusterHelper.mapCoordinates[key]!!.second
                    )
                )
            )
                ClusterHelper.apply {
                    eventPayloadArray
                        .pushMap(
                            ClusterHelper.convertMapToJson(
                                ClusterHelper.mapping[key]
                            )?.let { ClusterHelper.convertJsonToMap(it) }
                        )
                }
        }
        // Sent as a separate visible-view event, which skips the map-change whitelist.
        val payload = WritableNativeMap()
        payload.putArray("visibleMarkersData", eventPayloadArray)

        handleVisibleViewChangedEvent(payload)
        mCameraChangeTracker.setReason(-1)
    }

    override fun onCameraMove() {
        // Fires on every camera move callback, so it can emit many events per gesture unless the
        // whitelist excludes it.
        handleMapChangedEvent(EventTypes.REGION_IS_CHANGING)
    }

    override fun onCameraIdle() {
        // While onMapChanged has marked the camera as animating, no did-change or visible-marker
        // events are sent; the region event always goes before the visible-marker event.
        if (!mCameraChangeTracker.isAnimating()) {
            Log.d(
                "MOVE_EVENT",
                "onCameraIdle SENDING DID_CHANGE EVENT isUserInteraction: "
                        + mCameraChangeTracker.isUserInteraction()
                        + " isAnimated: "
                        + mCameraChangeTracker.isAnimated()
            )
            sendRegionDidChangeEvent()
            sendVisibleViewChangeEvent()
        } else {
            Log.d(
                "MOVE_EVENT",
                "onCameraIdle NOT SENDING DID_CHANGE EVENT on fling"
            )
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only the first start of a move records its reason and emits WILL_CHANGE; a start that
        // arrives while the tracker still holds a reason is only logged.
        if (mCameraChangeTracker.isEmpty()) {
            mCameraChangeTracker.setReason(reason)
            Log.d(
                "MOVE_EVENT",
                ("onCameraMoveStarted SENDING WILL_CHANGE EVENT reason: "
                        + reason
                        + " isUserInteraction: "
                        + mCameraChangeTracker.isUserInteraction()
                        + " isAnimated: "
                        + mCameraChangeTracker.isAnimated())
            )
            handleMapChangedEvent(EventTypes.REGION_WILL_CHANGE)
        } else {
            Log.d(
                "MOVE_EVENT",
                "onCameraMoveStarted NOT SENDING WILL_CHANGE EVENT on fling"
            )
        }
    }

    override fun onMapClick(latLng: LatLng) {
        // A hit on the unclustered marker layer wins over a plain map click; otherwise the payload
        // is {type: "map", data: {coordinates: [lat, lng]}}.
        val screenPoint = mapboxMap?.projection?.toScreenLocation(latLng)

        val clickedIconMap: WritableMap? = handleClickIcon(screenPoint)
        if (clickedIconMap == null) {
            val eventPayloadArray: WritableArray = WritableNativeArray()
            // Latitude comes first here, the reverse of the longitude-first order in getCenter.
            eventPayloadArray.pushDouble(latLng.getLatitude())
            eventPayloadArray.pushDouble(latLng.getLongitude())
            val eventPayload = WritableNativeMap()
            val data = WritableNativeMap()
            data.putArray("coordinates", eventPayloadArray)
            eventPayload.putString(TYPE, MAP)
            eventPayload.putMap(DATA, data)
            handleMapClickEvent(EventTypes.MAP_CLICK, eventPayload)
        } else {
            handleMapClickEvent(EventTypes.MARKER_CLICK, clickedIconMap)
        }
    }

    override fun onMapLongClick(latLng: LatLng) {
    }

    /**
     * Same payload shape as a plain map click, but emitted under the custom-marker event type.
     */
    override fun onMarkerClick(latLng: LatLng) {
        val eventType = EventTypes.CUSTOM_MARKER_CLICK
        val eventPayloadArray: WritableArray = WritableNativeArray()
        eventPayloadArray.pushDouble(latLng.getLatitude())
        eventPayloadArray.pushDouble(latLng.getLongitude())
        val eventPayload = WritableNativeMap()
        val data = WritableNativeMap()
        data.putArray("coordinates", eventPayloadArray)
        eventPayload.putString(TYPE, MAP)
        eventPayload.putMap(DATA, data)
        handleMapClickEvent(eventType, eventPayload)
    }

    /**
     * Sends only the polygon id, with no coordinates or type field.
     */
    override fun onPolygonClick(id: String) {
        val eventType = EventTypes.ON_POLYGON_CLICK
        val map = WritableNativeMap()
        map.putString(ID, id)
        handleMapClickEvent(eventType, map)
    }

    /**
     * Handle click on icon
     *
     * @param screenPoint ScreenPoint(x,y)
     * @return Payload of the clicked marker, or null if no marker was clicked
     */
    private fun handleClickIcon(screenPoint: PointF?): WritableMap? {
        // Hit-tests rendered features at the screen point in the unclustered layer only, and uses
        // the first feature's numeric "index" property as the key into ClusterHelper.mapping. For
        // example, index 3.0 becomes key 3. With no index or no mapping entry, data is null, yet a
        // cluster-type payload is still returned, so the tap counts as a marker click.
        val features = screenPoint?.let { mapboxMap?.queryRenderedFeatures(it, UNCLUSTER_LAYER_ID) }
        var elementkey: Int? = null
        if (features!!.isNotEmpty()) {
            val feature: Feature? = features[0]
            elementkey = feature?.getNumberProperty(PROPERTY_INDEX)?.toInt()
            var clickedIconMap: WritableMap? = null
            clickedIconMap = ClusterHelper.convertMapToJson(
                elementkey?.let { ClusterHelper.mapping[it] }
            )?.let { ClusterHelper.convertJsonToMap(it) }

            // Parse the id of the feature clicked and get info from the map
            return WritableNativeMap().apply {
                putString(TYPE, CLUSTER)
                putMap(DATA, clickedIconMap)
            }
        }

        return null
    }

    /**
     * Codes 1 and 4 only switch the tracker's animating flag and emit nothing; codes 5 through 14
     * map to named loading and rendering events; any other code is ignored. Every named event
     * still passes through the whitelist in handleMapChangedEvent.
     */
    override fun onMapChanged(changed: Int) {
        var event: String? = null
        // Numeric map change codes reported by the map view
        when (changed) {
            1 -> mCameraChangeTracker.setIsAnimating(true)
            4 -> mCameraChangeTracker.setIsAnimating(false)
            5 -> event = EventTypes.WILL_START_LOADING_MAP
            6 -> event = EventTypes.DID_FINISH_LOADING_MAP
            7 -> event = EventTypes.DID_FAIL_LOADING_MAP
            8 -> event =
                EventTypes.WILL_START_RENDERING_FRAME

            9 -> event =
                EventTypes.DID_FINISH_RENDERING_FRAME

            10 -> event =
                EventTypes.DID_FINISH_RENDERING_FRAME_FULLY

            11 -> event =
                EventTypes.WILL_START_RENDERING_MAP

            12 -> event =
                EventTypes.DID_FINISH_RENDERING_MAP

            13 -> event =
                EventTypes.DID_FINISH_RENDERING_MAP_FULLY

            14 -> event =
                EventTypes.DID_FINISH_LOADING_STYLE
        }
        if (event != null) {
            handleMapChangedEvent(event)
        }
    }

    override fun createShadowNodeInstance(): LayoutShadowNode {
        // The shadow node keeps a reference to this manager so it can tear the native map down
        // when React disposes the node.
        return MapShadowNode(this)
    }

    override fun reverseGeoCallback(locationResponse: LocationResponseModel) {
        Log.d("REV GEO RESPONSE", locationResponse.toString())
    }

    override fun geoCallback(locationResponse: LocationResponseModel) {
        Log.d("GEO RESPONSE", locationResponse.toString())
    }

    /**
     * React child operations act on the feature list, not on real child views, so counts and
     * indices follow features() rather than the view hierarchy.
     */
    override fun addView(parent: MapView, childView: View, childPosition: Int) {
        addFeature(parent, childView, childPosition)
    }

    override fun getChildCount(parent: MapView): Int {
        return getFeatureCount()
    }

    override fun getChildAt(parent: MapView, index: Int): View {
        return getFeatureAt(index)
    }

    override fun removeViewAt(parent: MapView, index: Int) {
        removeFeature(parent, index)
    }

    /**
     * The five annotation types become features directly. Any other ViewGroup is searched
     * recursively, and plain views that are not features are ignored. Each found descendant is
     * inserted at the same childPosition, so with descendants A then B, B ends up at childPosition
     * and A right after it.
     */
    private fun addFeature(parent: MapView, childView: View, childPosition: Int) {
        var feature: MapContract? = null
        if (childView is MarkerView || childView is CameraView
            || childView is PolygonView || childView is ClusterView
            || childView is PolylineView
        ) {
            feature = childView as MapContract
        } else if (childView is ViewGroup) {
            for (i in 0 until childView.getChildCount()) {
                val subChildView = childView.getChildAt(i)
                addFeature(parent, subChildView, childPosition)
            }
        }
        // ArrayList.add(index) throws if childPosition exceeds the current size of the list it
        // targets.
        if (feature != null) {
            val queuedFeatures: ArrayList<MapContract>? = mQueuedFeatures
            if (queuedFeatures == null) {
                feature.addToMap(parent)
                mFeatures.add(childPosition, feature)
            } else {
                queuedFeatures.add(childPosition, feature)
            }
        }
    }

    /**
     * This does nothing without a view or after the queue was flushed. Queued features are drawn
     * and appended in queue order, and the queue then becomes null, so later children are added
     * to the map directly.
     */
    private fun addQueuedFeatures(mapView: MapView?) {
        if (mapView == null) {
            return
        }
        if (mQueuedFeatures == null) {
            return
        }
        if (mQueuedFeatures!!.size > 0) {
            val it: MutableIterator<MapContract> = mQueuedFeatures!!.iterator()
            while (it.hasNext()) {
                val feature: MapContract = it.next()
                feature.addToMap(mapView)
                mFeatures.add(feature)
            }
        }
        mQueuedFeatures = null
    }

    private fun removeFeature(parent: MapView, childPosition: Int) {
        // Uses the same list that getChildCount and getChildAt read, so React's index refers to
        // the queue before the flush and to mFeatures after it; the feature is removed from the
        // map before it leaves the list.
        val feature: MapContract = features()[childPosition]
        feature.removeFromMap(parent)
        features().remove(feature)
    }

    private fun features(): ArrayList<MapContract> {
        // Example: before the map is ready with two queued children, the count is 2 from the
        // queue; after the flush the queue is null, so mFeatures is used.
        return if ((mQueuedFeatures != null && mQueuedFeatures!!.size > 0)) mQueuedFeatures!! else mFeatures
    }

    private fun getFeatureCount(): Int {
        return features().size
    }

    private fun getFeatureAt(i: Int): MapContract {
        return features()[i]
    }

    /**
     * Replies with [longitude, latitude] under "center", tagged with the caller's callbackID so
     * the JS side can match the answer. With no camera target or no view, it returns without
     * replying.
     */
    private fun getCenter(mapboxMap: MapboxMap?, callbackID: String) {
        val center = mapboxMap?.cameraPosition?.target ?: return

        if (mMapView == null) {
            return
        }
        val eventPayloadArray: WritableArray = WritableNativeArray()
        eventPayloadArray.pushDouble(center.getLongitude())
        eventPayloadArray.pushDouble(center.getLatitude())
        val payload = WritableNativeMap()
        payload.putArray("center", eventPayloadArray)
        handleEvent(AndroidCallbackEvent(mMapView!!, callbackID, payload))
    }

    override fun receiveCommand(mapView: MapView, commandID: Int, args: ReadableArray?) {
        // Commands are ignored until the view's map is ready, and only ids 9 and 10 from
        // getCommandsMap are acted on here.
        val mapboxMap = mapView.mapBoxMap ?: return
        // Command ids as registered in getCommandsMap()
        when (commandID) {
            // Null entries are skipped, so args ["a", null, "b"] produce the whitelist {"a", "b"};
            // a null args array leaves the current whitelist unchanged.
            10 -> if (args != null) {
                val eventsWhiteList = ArrayList<String>()
                val size = args.size()
                for (i in 0 until size) {
                    val event = args.getString(i)
                    if (event != null) {
                        eventsWhiteList.add(event)
                    }
                }
                setHandledMapChangedEvents(eventsWhiteList)
            }

            9 -> {
                // Command 9 needs the callback id as its first argument.
                val getCenterCallbackId = args?.getString(0)!!
                getCenter(mapboxMap, getCenterCallbackId)
            }
        }
    }

    private fun setHandledMapChangedEvents(eventsWhiteList: ArrayList<String>) {
        // Copied into a set, so duplicate names collapse and lookups are constant time.
        mHandledMapChangedEvents = HashSet(eventsWhiteList)
    }

    private fun canHandleEvent(event: String): Boolean {
        if (mHandledMapChangedEvents == null) {
            return true
        }
        return mHandledMapChangedEvents!!.contains(event)
    }

    private fun handleVisibleViewChangedEvent(visiblePayload: WritableMap) {
        // Not checked against the whitelist, unlike map-change events.
        val mapView: MapView = mMapView ?: return
        val eventType = EventTypes.VISIBLE_VIEW_CHANGE
        handleEvent(VisibleViewChangeEvent(mapView, visiblePayload, eventType))
    }

    private fun handleMapChangedEvent(eventType: String) {
        if (!canHandleEvent(eventType)) {
            return
        }
        val mapView: MapView = mMapView ?: return
        val event: MapChangeEvent

        // Only the three region events carry a camera payload; all other map changes are sent with
        // their type alone.
        if ((eventType == EventTypes.REGION_WILL_CHANGE
                    || eventType == EventTypes.REGION_DID_CHANGE
                    || eventType == EventTypes.REGION_IS_CHANGING)
        ) {
            val eventPayload: WritableMap = makeRegionPayload()
            event = MapChangeEvent(mapView, eventPayload, eventType)
        } else {
            event = MapChangeEvent(mapView, eventType)
        }
        handleEvent(event)
    }

    private fun handleMapClickEvent(eventType: String, payload: WritableMap) {
        val mapView: MapView? = mMapView
        if (mapView == null) {
            return
        }
        handleEvent(MapClickEvent(mapView, payload, eventType))
    }

    override fun onCurrentLocationUpdate(nextLocation: Location) {
        sendUserLocationUpdateEvent(nextLocation)
    }

    private fun sendUserLocationUpdateEvent(location: Location?) {
        if (location == null) return
        val mapView: MapView = mMapView ?: return
        // Location updates go out as map-change events but bypass canHandleEvent.
        val payload: WritableMap = makeLocationChangePayload(location)
        val eventType = EventTypes.USER_LOCATION_UPDATED
        handleEvent(MapChangeEvent(mapView, payload, eventType))
    }

    private fun makeLocationChangePayload(location: Location): WritableMap {
        val payload = WritableNativeMap()
        val coords = WritableNativeMap()
        coords.putDouble("longitude", location.getLongitude())
        coords.putDouble("latitude", location.getLatitude())
        coords.putDouble("altitude", location.getAltitude())
        // Accuracy, bearing and speed are floats on Location and are widened to doubles; the
        // bearing is reported as "heading".
        coords.putDouble("accuracy", location.getAccuracy().toDouble())
        coords.putDouble("heading", location.getBearing().toDouble())
        coords.putDouble("speed", location.getSpeed().toDouble())
        payload.putMap("coordinates", coords)
        // Location.getTime is milliseconds since the epoch, sent as a double.
        payload.putDouble("timestamp", location.getTime().toDouble())
        return payload
    }

    /**
     * Builds a point feature at the camera center whose properties carry zoom, bearing as heading,
     * tilt as pitch, the tracker's two flags and, when available, the visible bounds. Any
     * exception while building it yields an empty map.
     */
    private fun makeRegionPayload(): WritableMap {
        return try {
            val mapboxMap = mMapView?.mapBoxMap
            val cameraPosition = mapboxMap?.cameraPosition


            if (cameraPosition?.target == null) {
                WritableNativeMap()
            }

            val center = LatLng(
                cameraPosition!!.target.getLatitude(),
                cameraPosition.target.getLongitude()
            )

            val properties = WritableNativeMap()
            properties.putDouble("zoomLevel", cameraPosition.zoom)
            properties.putDouble("heading", cameraPosition.bearing)
            properties.putDouble("pitch", cameraPosition.tilt)
            properties.putBoolean("animated", mCameraChangeTracker.isAnimated())
            properties.putBoolean("isUserInteraction", mCameraChangeTracker.isUserInteraction())
            val visibleRegion: VisibleRegion? =
                mapboxMap?.projection?.visibleRegion
            if (visibleRegion != null) {
                val latLngBounds = visibleRegion.latLngBounds
                properties.putArray("visibleBounds", GeoUtils.fromLatLngBounds(latLngBounds))
            }
            GeoUtils.toPointFeature(center, properties)
        } catch (ignored: Exception) {
            WritableNativeMap()
        }
    }

    override fun onHostResume() {
        mPaused = false
        // onStart runs before onResume on every host resume.
        mMapView?.onStart()
        mMapView?.onResume()
    }

    override fun onHostPause() {
        mPaused = true
        mMapView?.onPause()
    }

    override fun onHostDestroy() {
        mDestroyed = true
        // onStop runs before onDestroy, after which dispose does nothing.
        mMapView?.onStop()
        mMapView?.onDestroy()
    }

    fun dispose() {
        if (mDestroyed) return
        // Unregisters from host lifecycle callbacks first, so no resume or pause reaches the view
        // while it is torn down.
        reactApplicationContext.removeLifecycleEventListener(this)
        if (!mPaused) mMapView?.onPause()
        mMapView?.onStop()
        mMapView?.onDestroy()
    }

    override fun customEvents(): Map<String, String> {
        // Maps native event keys to the JS prop names that receive them.
        return MapBuilder.builder<String, String>()
            .put(EventKeys.MAP_CLICK, "onPress")
            .put(EventKeys.MAP_LONG_CLICK, "onLongPress")
            .put(EventKeys.MAP_ONCHANGE, "onMapChange")
            .put(EventKeys.MAP_ON_LOCATION_CHANGE, "onLocationChange")
            .put(EventKeys.MAP_USER_TRACKING_MODE_CHANGE, "onUserTrackingModeChange")
            .put(EventKeys.MAP_ANDROID_CALLBACK, "onAndroidCallback")
            .put(EventKeys.MAP_VISIBLE_MARKER_CHANGE, "onVisibleMarkerChange")
            .build()
    }

    override fun getCommandsMap(): Map<String, Int> {
        // Ids must match the branches in receiveCommand; only getCenter (9) and
        // setHandledMapChangedEvents (10) have handlers there.
        return MapBuilder.builder<String, Int>()
            .put("queryRenderedFeaturesAtPoint", 2)
            .put("queryRenderedFeaturesInRect", 3)
            .put("getVisibleBounds", 4)
            .put("getPointInView", 5)
            .put("getCoordinateFromView", 6)
            .put("takeSnap", 7)
            .put("getZoom", 8)
            .put("getCenter", 9)
            .put("setHandledMapChangedEvents", 10)
            .put("showAttribution", 11)
            .put("setSourceVisibility", 12)
            .build()
    }

    override fun getShadowNodeClass(): Class<out LayoutShadowNode?> {
        return MapShadowNode::class.java
    }

    companion object {
        /**
         * Name of the rendered feature property whose number is used as the key into
         * ClusterHelper.mapping.
         */
        private const val PROPERTY_INDEX = "index"
        private const val TYPE = "type"
        private const val MAP: String = "map"
        private const val CLUSTER: String = "cluster"
        private const val ID: String = "id"
        private const val DATA: String = "data"
        /**
         * Layer id that handleClickIcon passes to queryRenderedFeatures.
         */
        private const val UNCLUSTER_LAYER_ID: String = "UNCLUSTER_LAYER_ID"
    }

    private class MapShadowNode internal constructor(private val mViewManager: MapViewManager) :
        LayoutShadowNode() {
        override fun dispose() {
            super.dispose()
            disposeNativeMapView()
        }

        private fun disposeNativeMapView() {
            Log.e("------", "disposeNativeMapView")
            // Wraps dispose in a task posted to the UI thread; get() blocks the calling thread
            // until it finishes, and a failure inside dispose comes back as an exception that is
            // caught and logged below.
            val task = FutureTask<Void?>(Runnable { mViewManager.dispose() }, null)
            UiThreadUtil.runOnUiThread(task)
            try {
                task.get()
            } catch (e: java.lang.Exception) {
                Log.e(
                    MapShadowNode::class.java.simpleName,
                    " diposeNativeMapView() exception destroying map view", e
                )
            }
        }
    }
}
