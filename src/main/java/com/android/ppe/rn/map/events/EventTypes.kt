package com.android.ppe.rn.map.events

/**
 * The event type names JS receives; MapModule hands them to JS under its "EventTypes" constant.
 */
object EventTypes {
    const val MAP_CLICK = "press"
    const val MAP_LONG_CLICK = "longpress"
    const val MARKER_CLICK = "markerpress"
    const val CUSTOM_MARKER_CLICK = "custommarkerpress"
    const val ON_POLYGON_CLICK = "polygonpress"
    const val VISIBLE_VIEW_CHANGE = "visibleviewchange"

    const val REGION_WILL_CHANGE = "regionwillchange"
    const val REGION_IS_CHANGING = "regionischanging"
    const val REGION_DID_CHANGE = "regiondidchange"
    const val USER_LOCATION_UPDATED = "userlocationupdated"
    const val WILL_START_LOADING_MAP = "willstartloadingmap"
    const val DID_FINISH_LOADING_MAP = "didfinishloadingmap"
    const val DID_FAIL_LOADING_MAP = "didfailloadingmap"
    const val WILL_START_RENDERING_FRAME = "willstartrenderingframe"
    const val DID_FINISH_RENDERING_FRAME = "didfinishrenderingframe"
    const val DID_FINISH_RENDERING_FRAME_FULLY = "didfinishrenderingframefully"
    const val WILL_START_RENDERING_MAP = "willstartrenderingmap"
    const val DID_FINISH_RENDERING_MAP = "didfinishrenderingmap"
    const val DID_FINISH_RENDERING_MAP_FULLY = "didfinishrenderingmapfully"
    const val DID_FINISH_LOADING_STYLE = "didfinishloadingstyle"
}
