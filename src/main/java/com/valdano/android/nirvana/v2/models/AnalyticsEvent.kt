package com.valdano.android.nirvana.v2.models

/**
 * One analytics event: its name, its category and the properties added to it. addProperties
 * returns the event, so calls chain.
 */
class AnalyticsEvent(val eventName: String, val category: String) {
    val properties: HashMap<String, Any?> = HashMap()

    fun addProperties(key: String, value: Any?): AnalyticsEvent {
        properties[key] = value
        return this
    }
}
