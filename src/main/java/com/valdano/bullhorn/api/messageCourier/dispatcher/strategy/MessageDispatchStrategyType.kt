/*
 * Maps a strategy string to its constant; from() returns UNKNOWN when no constant's value matches
 * exactly.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher.strategy

enum class MessageDispatchStrategyType(val value: String) {
    ON_DEMAND("ON_DEMAND"),
    SIZE_BASE("SIZE_BASE"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun from(value: String): MessageDispatchStrategyType {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
