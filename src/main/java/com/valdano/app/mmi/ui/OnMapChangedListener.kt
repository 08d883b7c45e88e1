package com.valdano.app.mmi.ui

/**
 * A change of the map as one code, as the map SDK's fork reported them: 0/1 region will change
 * (1 animated), 2 region is changing, 3/4 region did change (4 animated), 5 will start loading,
 * 6 did finish loading, 7 did fail loading, 8 will start rendering a frame, 9/10 did finish a
 * frame (10 fully rendered), 11 will start rendering the map, 12/13 did finish rendering the map
 * (13 fully rendered), 14 did finish loading the style. MapView.addOnMapChangedListener gives
 * them from the served SDK's separate listeners.
 */
fun interface OnMapChangedListener {
    fun onMapChanged(change: Int)
}
