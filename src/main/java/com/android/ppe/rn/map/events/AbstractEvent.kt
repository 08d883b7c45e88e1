package com.android.ppe.rn.map.events

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * An event of one view: sent under getKey() to the view's React tag, with {type, payload} as its
 * body (toJSON). Subclasses give the key and the payload.
 */
abstract class AbstractEvent(private val view: View?, private val eventType: String) {

    /**
     * The React tag of the view, or -1 without one.
     */
    fun getID(): Int = view?.id ?: -1

    fun getType(): String = eventType

    open fun getKey(): String = eventType

    open fun getPayload(): WritableMap = Arguments.createMap()

    fun toJSON(): WritableMap {
        val map = Arguments.createMap()
        map.putString("type", getType())
        map.putMap("payload", getPayload())
        return map
    }
}
