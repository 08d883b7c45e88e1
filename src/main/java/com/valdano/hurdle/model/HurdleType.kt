package com.valdano.hurdle.model

/**
 * Hurdle type names that the client sets itself, rather than reading them from the server.
 */
enum class HurdleType {
    UNDEFINED
}
