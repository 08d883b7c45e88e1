/*
 * Names the dispatcher's three run states with string values and maps a stored string back to its
 * state.
 */
package com.valdano.appandroid.bullhorn.messageCourier

private const val IDLE_TEXT: String = "IDLE"
private const val IN_PROGRESS_TEXT: String = "IN_PROGRESS"
private const val COMPLETED_TEXT: String = "COMPLETED"

enum class MessageDispatcherState(var value: String) {
    IDLE(IDLE_TEXT),
    IN_PROGRESS(IN_PROGRESS_TEXT),
    COMPLETED(COMPLETED_TEXT);

    companion object {
        /**
         * Matching is exact and case-sensitive; any other string, for example "idle" or "DONE",
         * falls back to IDLE.
         */
        fun from(value: String): MessageDispatcherState {

            for (messageDispatcherState: MessageDispatcherState in values()) {

                if (messageDispatcherState.value.equals(value)) {
                    return messageDispatcherState
                }
            }

            return IDLE
        }
    }
}
