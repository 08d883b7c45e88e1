package com.valdano.network.pil.interceptors

/**
 * User state events that the token interceptor observes; LOGOUT clears the queued requests.
 */
enum class Event {
    LOGIN,
    LOGOUT
}
