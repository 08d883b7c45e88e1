package com.valdano.ncore.api.anchor.annotation.userstate

/**
 * Marks a user state anchor; UserStateAnchorType names the state change it listens to.
 */
annotation class UserStateAnchor {
    enum class UserStateAnchorType {
        LOGIN_STATE
    }
}
