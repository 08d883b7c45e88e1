/*
 * Carries a caller-built payload for a visible-marker change under
 * EventKeys.MAP_VISIBLE_MARKER_CHANGE, handing view and event type to AbstractEvent unchanged.
 */
package com.android.ppe.rn.map.events

import android.view.View
import com.facebook.react.bridge.WritableMap

class VisibleViewChangeEvent(
    view: View,
    private val mPayload: WritableMap,
    eventType: String
) : AbstractEvent(view, eventType) {

        override fun getKey(): String {
            return EventKeys.MAP_VISIBLE_MARKER_CHANGE
        }

        override fun getPayload(): WritableMap {
            return mPayload
        }
}
