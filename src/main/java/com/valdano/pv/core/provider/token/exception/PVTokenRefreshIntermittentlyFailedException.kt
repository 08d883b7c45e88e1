package com.valdano.pv.core.provider.token.exception

import com.valdano.ncore.network.service.interceptor.exception.IntermittentlyFailedException

/**
 * The PV token refresh failed this time; a later request may try again.
 */
class PVTokenRefreshIntermittentlyFailedException(message: String) : IntermittentlyFailedException(message)
