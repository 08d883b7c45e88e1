package com.android.ppe.rn.map.events

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * A change of the map (region, loading, rendering, user location), sent under the map change key;
 * without a payload it carries an empty one.
 */
class MapChangeEvent(
    view: View,
    private val mPayload: WritableMap,
    eventType: String
) : AbstractEvent(view, eventType) {

    constructor(view: View, eventType: String) : this(view, Arguments.createMap(), eventType)

    override fun getKey(): String {
        return EventKeys.MAP_ONCHANGE
    }

    override fun getPayload(): WritableMap {
        return mPayload
    }
}
