/*
 * Request options: mailbox mode defaults off, poll timeout to 10000.
 */
package com.valdano.hurdle.contracts

data class NetworkMailboxConfig(
    val isMailBox: Boolean = false,
    val mailBoxPollTimeout: Int = 10000,
)
