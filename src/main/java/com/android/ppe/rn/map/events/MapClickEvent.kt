/*
 * Wraps a caller-built map click payload as an event keyed by EventKeys.MAP_CLICK, handing the
 * view and event type to AbstractEvent.
 */
package com.android.ppe.rn.map.events

import android.view.View
import com.facebook.react.bridge.WritableMap

class MapClickEvent(
    view: View,
    private val mPayload: WritableMap,
    evenType: String
) :
    AbstractEvent(view, evenType) {

    override fun getKey(): String {
        return EventKeys.MAP_CLICK;
    }

    override fun getPayload(): WritableMap {
        return mPayload;
    }
}
