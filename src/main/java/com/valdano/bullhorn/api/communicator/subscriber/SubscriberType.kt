/*
 * Names the kinds of subscriber context. Each string value is identical to its constant name.
 */
package com.valdano.bullhorn.api.communicator.subscriber

enum class SubscriberType(val value: String) {
    TOPIC_ID("TOPIC_ID"),
    SUBSYSTEM_MESSAGE("SUBSYSTEM_MESSAGE"),
    SYNC_COMPLETED("SYNC_COMPLETED"),
    UNKNOWN("UNKNOWN");

    companion object
}
