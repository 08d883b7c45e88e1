package com.valdano.ncore.network.service.interceptor.token

import com.valdano.ncore.network.service.interceptor.exception.IntermittentlyFailedException

/**
 * The token could not be refreshed this time (network failure or an unreadable answer); a later
 * refresh may succeed.
 */
class TokenRefreshIntermittentlyFailedException(message: String) : IntermittentlyFailedException(message)
