/*
 * Polling strategy whose interval never changes: the next and current intervals both return the
 * constructor value.
 */
package com.valdano.network.pil.interceptors.mailbox.poll.linear

import com.valdano.ncore.polling.poll.strategy.PollingStrategy

internal class FixedTimePollingStrategy(private val pollingInterval: Long) : PollingStrategy {
    override fun getNextPollInterval(): Long = pollingInterval
    override fun currentPollInterval(): Long = pollingInterval
}
