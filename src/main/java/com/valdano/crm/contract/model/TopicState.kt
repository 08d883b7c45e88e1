/*
 * Turns an integer restore code into a TopicState.
 */
package com.valdano.crm.contract.model

enum class TopicState(val state: Int) {
    FULLY_RESTORED(1),
    PARTIALLY_RESTORED(2);

    companion object {
        /**
         * Null or unknown codes, such as 3, fall back to PARTIALLY_RESTORED, so only 1 yields
         * FULLY_RESTORED.
         */
        fun from(state: Int?): TopicState {
            for (topicState in TopicState.values()) {
                if (state == topicState.state)
                    return topicState
            }
            return PARTIALLY_RESTORED
        }
    }
}
