package com.valdano.ncore.polling.poll.strategy

/**
 * Basic Strategy pattern interface to
 * implement different polling strategies as per requirement.
 */
interface PollingStrategy {

    /**
     *
     *  returns suitable polling interval to be used for next iteration
     */
    fun getNextPollInterval(): Long


    /**
     * returns current polling interval
     */
    fun currentPollInterval(): Long

}
