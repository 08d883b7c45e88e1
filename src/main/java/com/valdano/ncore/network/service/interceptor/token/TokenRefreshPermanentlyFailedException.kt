package com.valdano.ncore.network.service.interceptor.token

import com.valdano.ncore.network.service.interceptor.exception.PermanentFailedException

/**
 * The token cannot be refreshed (no stored token, or the server refused the refresh token).
 */
class TokenRefreshPermanentlyFailedException(message: String) : PermanentFailedException(message)
