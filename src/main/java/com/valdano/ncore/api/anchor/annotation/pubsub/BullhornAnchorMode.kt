package com.valdano.ncore.api.anchor.annotation.pubsub

/**
 * What a bullhorn anchor observes: a subsystem's messages, a subsystem's topics, or the messages
 * of one topic.
 */
enum class BullhornAnchorMode {
    SUBSYSTEM_MESSAGE_MODE,
    SUBSYSTEM_TOPIC_MODE,
    SUBSYSTEM_TOPIC_MESSAGE_MODE
}
