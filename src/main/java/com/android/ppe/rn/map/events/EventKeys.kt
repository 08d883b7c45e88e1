package com.android.ppe.rn.map.events

/**
 * Native event names; each view manager's customEvents maps them to the JS prop that receives
 * them (MAP_CLICK to onPress and so on).
 */
object EventKeys {
    const val MAP_CLICK = "rn.map.press"
    const val MAP_LONG_CLICK = "rn.map.longpress"
    const val MAP_ONCHANGE = "rn.map.change"
    const val MAP_ON_LOCATION_CHANGE = "rn.map.location.change"
    const val MAP_USER_TRACKING_MODE_CHANGE = "rn.map.usertrackingmode.change"
    const val MAP_ANDROID_CALLBACK = "rn.map.android.callback"
    const val MAP_VISIBLE_MARKER_CHANGE = "rn.map.visiblemarker.change"
}
