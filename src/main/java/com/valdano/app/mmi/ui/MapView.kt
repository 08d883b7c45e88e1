/*
 * Wraps the SDK map view, forwards its events to an IMapCallback, and stores camera, zoom-limit,
 * gesture and user-location settings received through the setReact* methods. The constructor
 * starts the view's own lifecycle, asks for the map asynchronously and begins a per-frame loop
 * that re-measures and re-lays out the view. Setters store values in fields and apply them at once
 * when the map exists; otherwise onMapReady applies them in one pass, then registers the listeners
 * and turns on location. Fixes from LocationManager go through mLocationChangeListener, which
 * moves the camera to follow the user and uses mUserTrackingState to avoid starting a new camera
 * move while one is still running.
 */
package com.valdano.app.mmi.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapmyIndiaMapOptions
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.UiSettings
import com.valdano.app.mmi.location.LocationManager
import com.valdano.app.mmi.location.UserLocation
import com.valdano.app.mmi.location.UserTrackingMode
import com.valdano.app.mmi.location.UserTrackingState

/**
 * The view has no (Context, AttributeSet) constructor, so it can only be created in code and not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class MapView constructor(
    private val mContext: Context,
    private val mapCallback: IMapCallback,
    option: MapmyIndiaMapOptions
) : com.mapbox.mapboxsdk.maps.MapView(mContext, option), OnMapReadyCallback, MapboxMap.OnMapClickListener,
    MapboxMap.OnMapLongClickListener,
    OnMapChangedListener, MapboxMap.OnCameraMoveListener,
    MapboxMap.OnCameraIdleListener, MapboxMap.OnCameraMoveStartedListener {

    var enablePolygonClick = false
    private var mMap: MapboxMap? = null
    /**
     * Camera target, used only when a caller asks for the target to be updated;
     * updateCenterCoordinateIfNeeded can overwrite it with the centre of mVisibleCoordinateBounds.
     */
    private var mCenterCoordinate: LatLng? = null
    private var mVisibleCoordinateBounds: LatLngBounds? = null
    /**
     * While pitch and zoom are still 0.0 and no centre is set, onMapReady treats the camera as
     * unconfigured and does not move it.
     */
    private var mPitch = 0.0
    private var mZoomLevel = 0.0
    /**
     * Null means no preference has been set, so setMinMaxZoomLevels leaves the map's limit alone.
     */
    private var mMinZoomLevel: Double? = null
    private var mMaxZoomLevel: Double? = null
    private var mAnimated = false
    private var mShowUserLocation = false
    private var mPitchEnabled = true
    private var mScrollEnabled = true
    private var mRotateEnabled = true
    private var mCompassEnabled = true
    private var mZoomEnabled = true
    private var mLogoEnabled = false
    private var mAttributionEnabled = false
    /**
     * Set when a UI setter runs before the map exists, so that onMapReady applies all the stored
     * gesture and UI flags.
     */
    private var mUISettingsPending = false
    private val mUserLocation: UserLocation = UserLocation(null)
    /**
     * POSSIBLE until the first follow; BEGAN while a follow camera move runs; CHANGED once it
     * finishes or is cancelled. While it is BEGAN, updateUserLocation does nothing, so fixes that
     * arrive mid-move do not start new moves.
     */
    private var mUserTrackingState: Int = UserTrackingState.POSSIBLE
    /**
     * Links each polygon to the id that onPolygonClick reports; clicks on polygons missing from
     * this map are dropped.
     */
    val polygonViewIdMap: MutableMap<Polygon, String> = LinkedHashMap()
    private val mLocationChangeListener: LocationManager.OnUserLocationChange =
        object : LocationManager.OnUserLocationChange {
            override fun onLocationChange(nextLocation: Location) {
                if (mMap != null && mShowUserLocation) {
                    // Measured before the new fix is stored, so this is the distance from the
                    // previous fix to the new one.
                    val distance: Float = mUserLocation.getDistance(nextLocation)
                    mUserLocation.setCurrentLocation(nextLocation)
                    // The camera follows on the first fix (POSSIBLE) or whenever the user moved,
                    // but the callback below receives every fix while the map exists and the
                    // location is shown.
                    if (mUserTrackingState == UserTrackingState.POSSIBLE || distance > 0f) {
                        updateUserLocation(true)
                    }
                    mapCallback.onCurrentLocationUpdate(nextLocation)
                }
            }
        }
    private val mLocationManger: LocationManager = LocationManager(context)
    /**
     * Bound to the main looper, so reflow's measure and layout run on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private val mFrameCallback: Choreographer.FrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            reflow()
            init()
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
    /**
     * Assigned in init and passed to the location component when updateLocationLayer activates it.
     */
    private val options: LocationComponentOptions

    init {
       // The view drives its own lifecycle: onCreate, onStart and onResume run right after
       // getMapAsync registers this view for onMapReady.
       onCreate(null)
       getMapAsync(this)
       onStart()
       onResume()
       setUpLayout()
        mLocationManger.setOnLocationChangeListener(mLocationChangeListener)
        // Sends the SDK's map-change events to this view's onMapChanged as codes, and that method
        // passes them on to mapCallback.
        addOnMapChangedListener(this)
        options = LocationComponentOptions.builder(context)
            .trackingGesturesManagement(true)
            .accuracyColor(Color.BLUE).build()
    }

    /**
     * Nothing happens while the location is hidden or the tracking mode is NONE. POSSIBLE leads to
     * a full recentre and CHANGED to an incremental one; BEGAN means a move is running, so it is
     * skipped.
     */
    private fun updateUserLocation(isAnimated: Boolean) {
        if (mShowUserLocation && mUserLocation.getTrackingMode() != UserTrackingMode.NONE) {
            if (mUserTrackingState == UserTrackingState.POSSIBLE) {
                updateUserLocationSignificantly(isAnimated)
            } else if (mUserTrackingState == UserTrackingState.CHANGED) {
                updateUserLocationIncrementally(isAnimated)
            }
        }
    }

    /**
     * Recentres at the stored mZoomLevel, not at the current camera zoom. It animates only when
     * the camera already has a non-zero target; from a (0, 0) target it jumps straight to the
     * user.
     */
    private fun updateUserLocationSignificantly(isAnimated: Boolean) {
        mUserTrackingState = UserTrackingState.BEGAN
        val update: CameraUpdate = CameraUpdateFactory.newCameraPosition(
            getUserLocationUpdateCameraPosition(mZoomLevel)
        )
        val callback: MapboxMap.CancelableCallback =
            object : MapboxMap.CancelableCallback {
                override fun onCancel() {
                    mUserTrackingState = UserTrackingState.CHANGED
                }

                override fun onFinish() {
                    mUserTrackingState = UserTrackingState.CHANGED
                }
            }
        if (isAnimated && hasSetCenterCoordinate()) {
            mMap?.animateCamera(update, callback)
        } else {
            mMap?.moveCamera(update, callback)
        }
    }

    // The camera counts as centred only when neither latitude nor longitude is 0.
    private fun hasSetCenterCoordinate(): Boolean {
        val cameraPosition: CameraPosition? = mMap?.cameraPosition
        val target: LatLng? = cameraPosition?.target
        return target?.latitude != 0.0 && target?.longitude != 0.0
    }

    /**
     * Keeps the camera's current zoom and eases over 1000 ms. It is reached only from the location
     * listener, which has already checked that mMap is set; the !! depends on that check.
     */
    private fun updateUserLocationIncrementally(isAnimated: Boolean) {
        mUserTrackingState = UserTrackingState.BEGAN
        val cameraPosition: CameraPosition? = mMap?.cameraPosition
        val update: CameraUpdate = CameraUpdateFactory.newCameraPosition(
            getUserLocationUpdateCameraPosition(cameraPosition!!.zoom)
        )
        val callback: MapboxMap.CancelableCallback =
            object : MapboxMap.CancelableCallback {
                override fun onCancel() {
                    mUserTrackingState = UserTrackingState.CHANGED
                }

                override fun onFinish() {
                    mUserTrackingState = UserTrackingState.CHANGED
                }
            }
        if (isAnimated) {
            mMap?.easeCamera(update, 1000, callback)
        } else {
            mMap?.moveCamera(update, callback)
        }
    }

    /**
     * Bearing is reset to 0, so following the user always turns the map north-up; tilt comes from
     * mPitch.
     */
    private fun getUserLocationUpdateCameraPosition(zoomLevel: Double): CameraPosition {
        val coordinate: LatLng? = mUserLocation.getCoordinate()
        return CameraPosition.Builder()
            .target(coordinate)
            .bearing(0.0)
            .tilt(mPitch)
            .zoom(zoomLevel)
            .build()
    }

    private fun setUpLayout() {
        // The callback re-posts itself, so reflow() and init() run on every frame until the view
        // is detached; attaching posts it again.
        Choreographer.getInstance().postFrameCallback(mFrameCallback)
    }

    /**
     * Removing first keeps a second copy of the callback from being queued next to the one that
     * setUpLayout posted.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Choreographer.getInstance().removeFrameCallback(mFrameCallback)
        Choreographer.getInstance().postFrameCallback(mFrameCallback)
    }

    override fun onDetachedFromWindow() {
        // Stops the per-frame loop before the base view is detached.
        Choreographer.getInstance().removeFrameCallback(mFrameCallback)
        super.onDetachedFromWindow()
    }

    val mapBoxMap: MapboxMap?
        get() = mMap

    /**
     * Order matters: zoom limits are set first, then visible bounds are turned into a centre and
     * zoom, and only after that is the camera moved, so it uses the derived values. The target is
     * replaced only when a centre exists.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        mMap = mapboxMap
        if (mUISettingsPending) updateUISettings()
        setMinMaxZoomLevels()
        updateCenterCoordinateIfNeeded()
        if (mCenterCoordinate != null || mZoomLevel != 0.0 || mPitch != 0.0) {
            updateCameraPositionIfNeeded(mCenterCoordinate != null)
        }
        // The host is told the map is ready before the click, camera and location listeners are
        // attached.
        mapCallback.onMapReady(mapboxMap)
        reflow()
        mapboxMap?.addOnMapClickListener(this)
        mapboxMap?.addOnMapLongClickListener(this)
        mapboxMap?.addOnCameraMoveListener(this)
        mapboxMap?.addOnCameraIdleListener(this)
        mapboxMap?.addOnCameraMoveStartedListener(this)
        enableLocation()
    }

    override fun onCameraMove() {
        mapCallback.onCameraMove()
    }

    override fun onCameraIdle() {
        mapCallback.onCameraIdle()
    }

    override fun onCameraMoveStarted(reason: Int) {
        mapCallback.onCameraMoveStarted(reason)
    }

    /**
     * Returning false leaves the click unconsumed, so other click listeners on the map still
     * receive it.
     */
    override fun onMapClick(point: LatLng): Boolean {
        mapCallback.onMapClick(point)
        return false
    }

    override fun onMapLongClick(point: LatLng): Boolean {
        mapCallback.onMapLongClick(point)
        return false
    }

    /**
     * Not registered with the map in this class; it forwards whatever point it is given.
     */
    fun onMarkerClick(point: LatLng) {
        mapCallback.onMarkerClick(point)
    }

    /**
     * A null polygon, or one without an entry in polygonViewIdMap, produces no callback.
     */
    fun onPolygonClick(polygon: Polygon?) {
        val id = polygon?.let { polygonViewIdMap[it] }
        if (id != null) mapCallback.onPolygonClick(id)
    }

    override fun onMapChanged(change: Int) {
        mapCallback.onMapChanged(change)
    }

    /**
     * Gives the listener the served SDK's separate map-change callbacks as the codes that
     * OnMapChangedListener lists.
     */
    fun addOnMapChangedListener(listener: OnMapChangedListener) {
        // For example, a non-animated camera change reports 0 and then 3, and a frame that
        // rendered fully reports 10 rather than 9.
        addOnCameraWillChangeListener { animated -> listener.onMapChanged(if (animated) 1 else 0) }
        addOnCameraIsChangingListener { listener.onMapChanged(2) }
        addOnCameraDidChangeListener { animated -> listener.onMapChanged(if (animated) 4 else 3) }
        addOnWillStartLoadingMapListener { listener.onMapChanged(5) }
        addOnDidFinishLoadingMapListener { listener.onMapChanged(6) }
        addOnDidFailLoadingMapListener { listener.onMapChanged(7) }
        addOnWillStartRenderingFrameListener { listener.onMapChanged(8) }
        addOnDidFinishRenderingFrameListener { fully -> listener.onMapChanged(if (fully) 10 else 9) }
        addOnWillStartRenderingMapListener { listener.onMapChanged(11) }
        addOnDidFinishRenderingMapListener { fully -> listener.onMapChanged(if (fully) 13 else 12) }
        addOnDidFinishLoadingStyleListener { listener.onMapChanged(14) }
    }

    fun onMapError(errorCode: Int, message: String?) {}

    fun init() {
        // Runs on every frame and fires the global-layout listeners of the view tree.
        viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * Returns quietly without location permission. It turns on the manager once and activates the
     * location layer, then replays the last known fix through the listener and posts an extra
     * onCameraIdle 200 ms later. It runs from onMapReady whatever mShowUserLocation is, but the
     * replayed fix moves the camera only while location is shown.
     */
    private fun enableLocation() {
        if (!PermissionsManager.areLocationPermissionsGranted(mContext)) {
            return
        }
        if (!mLocationManger.isActive) {
            mLocationManger.enable()
        }
        updateLocationLayer()

        val location = mLocationManger.lastKnownLocation
        if (location != null) {
            mLocationChangeListener.onLocationChange(location)
            postDelayed({ mapCallback.onCameraIdle() }, 200)
        }
    }

    fun reflow() {
        // Measures the view at exactly its current measured size and lays it out at its current
        // bounds, so its children are measured and laid out again.
        mHandler.post {
            measure(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
            )
            layout(left, top, right, bottom)
        }
    }

    /**
     * When the map consumes a touch, parents are asked not to intercept the rest of the gesture,
     * so an enclosing scroll container does not take over a pan.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val dispatch = super.onTouchEvent(ev)
        if (dispatch) {
            requestDisallowInterceptTouchEvent(true)
        }
        return dispatch
    }

    private fun updateLocationLayer() {
        val locationComponent =
            mMap?.locationComponent
        // Either fine or coarse permission is enough; with neither, the layer is left untouched.
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The component is activated only once a style has loaded; the enabled flag and render
        // mode below are set either way.
        mMap?.style?.let { locationComponent?.activateLocationComponent(context, it, options) }
        locationComponent?.isLocationComponentEnabled = true
        locationComponent?.renderMode = RenderMode.NORMAL
    }

    /**
     * Each setter stores its value and applies it if the map already exists; otherwise onMapReady
     * applies it.
     */
    fun setReactAnimated(animated: Boolean) {
        mAnimated = animated
        updateCameraPositionIfNeeded(false)
    }

    fun setReactZoomEnabled(zoomEnabled: Boolean) {
        mZoomEnabled = zoomEnabled
        updateUISettings()
    }

    fun setReactScrollEnabled(scrollEnabled: Boolean) {
        mScrollEnabled = scrollEnabled
        updateUISettings()
    }

    fun setReactPitchEnabled(pitchEnabled: Boolean) {
        mPitchEnabled = pitchEnabled
        updateUISettings()
    }

    fun setReactRotateEnabled(rotateEnabled: Boolean) {
        mRotateEnabled = rotateEnabled
        updateUISettings()
    }

    fun setReactLogoEnabled(logoEnabled: Boolean) {
        mLogoEnabled = logoEnabled
        updateUISettings()
    }

    fun setReactCompassEnabled(compassEnabled: Boolean) {
        mCompassEnabled = compassEnabled
        updateUISettings()
    }

    fun setReactAttributionEnabled(attributionEnabled: Boolean) {
        mAttributionEnabled = attributionEnabled
        updateUISettings()
    }

    /**
     * Passing false keeps the current camera target and changes only tilt and zoom.
     */
    fun setReactPitch(pitch: Double) {
        mPitch = pitch
        updateCameraPositionIfNeeded(false)
    }

    fun setReactZoomLevel(zoomLevel: Double) {
        mZoomLevel = zoomLevel
        updateCameraPositionIfNeeded(false)
    }

    fun setReactMinZoomLevel(minZoomLevel: Double) {
        mMinZoomLevel = minZoomLevel
        setMinMaxZoomLevels()
    }

    fun setReactMaxZoomLevel(maxZoomLevel: Double) {
        mMaxZoomLevel = maxZoomLevel
        setMinMaxZoomLevels()
    }

    /**
     * Passing true moves the camera target to the new centre.
     */
    fun setReactCenterCoordinate(centerCoordinate: LatLng) {
        mCenterCoordinate = centerCoordinate
        updateCameraPositionIfNeeded(true)
    }

    /**
     * The bounds are first turned into a centre and zoom, then the camera moves to them; before
     * the map exists both calls return early and onMapReady repeats them.
     */
    fun setReactVisibleCoordinateBounds(visibleCoordinateBounds: LatLngBounds) {
        mVisibleCoordinateBounds = visibleCoordinateBounds
        updateCenterCoordinateIfNeeded()
        updateCameraPositionIfNeeded(true)
    }

    /**
     * Before the map exists the flag is only stored. Afterwards, hiding an active manager turns it
     * and the location component off, and the other cases go through enableLocation.
     */
    fun setReactShowUserLocation(showUserLocation: Boolean) {
        mShowUserLocation = showUserLocation
        if (mMap != null) {
            if (mLocationManger.isActive && !mShowUserLocation) {
                mLocationManger.disable()
                updateLocationLayer()
                mMap?.locationComponent?.isLocationComponentEnabled = false
            } else {
                enableLocation()
            }
        }
    }

    fun enablePolygonClick(enabled: Boolean) {
        enablePolygonClick = enabled
    }

    /**
     * Each flag is written only when it differs from the map's current value; a null uiSettings
     * writes nothing.
     */
    private fun updateUISettings() {
        if (mMap == null) {
            mUISettingsPending = true
            return
        }

        val uiSettings: UiSettings? = mMap?.uiSettings
        // Gestures
        if (uiSettings == null || uiSettings.isScrollGesturesEnabled != mScrollEnabled) uiSettings?.isScrollGesturesEnabled =
            mScrollEnabled
        if (uiSettings == null || uiSettings.isTiltGesturesEnabled != mPitchEnabled) uiSettings?.isTiltGesturesEnabled =
            mPitchEnabled
        if (uiSettings == null || uiSettings.isRotateGesturesEnabled != mRotateEnabled) uiSettings?.isRotateGesturesEnabled =
            mRotateEnabled

        // UI
        if (uiSettings == null || uiSettings.isLogoEnabled != mLogoEnabled) uiSettings?.setLogoEnabled(
            mLogoEnabled
        )
        if (uiSettings == null || uiSettings.isCompassEnabled != mCompassEnabled) uiSettings?.isCompassEnabled =
            mCompassEnabled
        if (uiSettings == null || uiSettings.isAttributionEnabled != mAttributionEnabled) uiSettings?.isAttributionEnabled =
            mAttributionEnabled

        if (uiSettings == null || uiSettings.isZoomGesturesEnabled != mZoomEnabled) uiSettings?.isZoomGesturesEnabled =
            mZoomEnabled
    }

    /**
     * Ease or move depends on mAnimated. For example, setReactZoomLevel(12) keeps the current
     * target and sets tilt to mPitch and zoom to 12.
     */
    private fun updateCameraPositionIfNeeded(shouldUpdateTarget: Boolean) {
        if (mMap == null) {
            return
        }


        val update: CameraUpdate = CameraUpdateFactory
            .newCameraPosition(buildCamera(if (mMap != null) mMap?.cameraPosition else null, shouldUpdateTarget))

        if (mAnimated) {
            mMap?.easeCamera(update)
        } else {
            mMap?.moveCamera(update)
        }
    }

    /**
     * The builder copies the previous position, such as bearing and target, but always overwrites
     * tilt and zoom with the stored fields. A pitch change made while mZoomLevel is still 0.0
     * therefore also sets zoom to 0.
     */
    private fun buildCamera(previousPosition: CameraPosition?, shouldUpdateTarget: Boolean): CameraPosition {
        val builder: CameraPosition.Builder = CameraPosition.Builder(previousPosition)
            .tilt(mPitch)
            .zoom(mZoomLevel)
        if (shouldUpdateTarget) {
            builder.target(mCenterCoordinate)
        }
        return builder.build()
    }

    /**
     * Only the limits that have been set are applied; a null field leaves the map's existing
     * preference in place.
     */
    private fun setMinMaxZoomLevels() {
        if (mMap == null) {
            return
        }
        if (mMinZoomLevel != null) {
            mMap?.setMinZoomPreference(mMinZoomLevel!!)
        }
        if (mMaxZoomLevel != null) {
            mMap?.setMaxZoomPreference(mMaxZoomLevel!!)
        }
    }

    private fun updateCenterCoordinateIfNeeded() {
        if (mMap == null || mVisibleCoordinateBounds == null) {
            return
        }
        // With padding 0, getCameraPosition computes the camera that fits the bounds to the
        // current map size without moving the map. Its centre and zoom replace any stored centre
        // and zoom, and a null result leaves them unchanged.
        val update: CameraUpdate = CameraUpdateFactory.newLatLngBounds(mVisibleCoordinateBounds!!, 0)
        val cameraPosition: CameraPosition? = update.getCameraPosition(mMap!!)
        if (cameraPosition != null) {
            mCenterCoordinate = LatLng(
                cameraPosition.target.latitude,
                cameraPosition.target.longitude
            )
            mZoomLevel = cameraPosition.zoom
        }
    }
}
