package com.valdano.bullhorn.api.contract

/**
 * How a message read is served: BACKED_BY_NETWORK_BLOCKING waits for a network sync when the
 * local store holds fewer messages than asked for.
 */
enum class MessageSyncMode {
    BACKED_BY_NETWORK_BLOCKING,
}
