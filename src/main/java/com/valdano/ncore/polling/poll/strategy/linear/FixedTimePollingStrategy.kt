/*
 * Gives a constant polling interval: next and current intervals both return the constructor value,
 * so the gap never changes.
 */
package com.valdano.ncore.polling.poll.strategy.linear

import com.valdano.ncore.polling.poll.strategy.PollingStrategy

class FixedTimePollingStrategy(private val pollingInterval: Long) :
    PollingStrategy {
    override fun getNextPollInterval(): Long {
        return pollingInterval
    }

    override fun currentPollInterval(): Long {
       return pollingInterval
    }
}
