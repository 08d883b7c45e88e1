package com.valdano.hurdle.contracts

/**
 * The defaults keep the checksum enabled and retries off for every request.
 */
data class NetworkExtraConfig(

    // in case checksum needs to be disabled for a request
    val disableCheckSum: Boolean = false,

    // if any error occurs during network request do you want retry mechanism
    val retry: Boolean = false
)
