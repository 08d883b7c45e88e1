/*
 * Gives the interval to wait before the next poll and the current one.
 */
package com.valdano.network.pil.interceptors.mailbox.poll

/**
 * @suppress PublicApiImplicitType
 */
interface PollingStrategy {
    fun getNextPollInterval(): Long
    fun currentPollInterval(): Long
}
