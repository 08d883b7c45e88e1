/*
 * Request options: token required by default, with no custom placeholder token.
 */
package com.valdano.hurdle.contracts

data class NetworkTokenConfig(
    val isTokenRequired: Boolean = true,
    val customPlaceholderAuthToken: String? = null
)
