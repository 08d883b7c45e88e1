package com.valdano.ncore.api.anchor.annotation.pushNotification

/**
 * Marks a push notification anchor; ActionType names the action a push asks for.
 */
annotation class PushNotificationAnchor {
    enum class ActionType {
        SYNC
    }
}
