package com.android.ppe.rn.map.events

import android.view.View
import com.facebook.react.bridge.WritableMap

/**
 * The answer to a view command: its type is the callback id that JS passed with the command, so
 * JS can match the answer to the call.
 */
class AndroidCallbackEvent(
    view: View,
    callbackID: String,
    private val mPayload: WritableMap
) : AbstractEvent(view, callbackID) {

    override fun getKey(): String {
        return EventKeys.MAP_ANDROID_CALLBACK
    }

    override fun getPayload(): WritableMap {
        return mPayload
    }
}
