package com.valdano.pv.core.provider.token.exception

import com.valdano.ncore.network.service.interceptor.exception.PermanentFailedException

/**
 * The PV token can't be refreshed and retrying won't help (no token or refresh token, or the
 * server refused it for good).
 */
class PVTokenRefreshPermanentlyFailedException(message: String) : PermanentFailedException(message)
