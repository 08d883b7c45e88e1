package com.android.ppe.rn.map.contract

import android.view.ViewGroup
import com.android.ppe.rn.map.events.AbstractEvent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Base of the map's view managers: events go back to JS through the context's event emitter, and
 * customEvents names the JS prop that receives each event key.
 */
abstract class AbstractEventEmitter<T : ViewGroup>(
    private val reactApplicationContext: ReactApplicationContext
) : ViewGroupManager<T>() {

    fun handleEvent(event: AbstractEvent) {
        reactApplicationContext.getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(event.getID(), event.getKey(), event.toJSON())
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        val events = customEvents() ?: return null
        val exportedEvents = HashMap<String, Any>()
        for ((key, registrationName) in events) {
            exportedEvents[key] = MapBuilder.of("registrationName", registrationName)
        }
        return exportedEvents
    }

    abstract fun customEvents(): Map<String, String>?
}
