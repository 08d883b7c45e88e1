/*
 * Supplies an auth token for outgoing requests: provideValidToken returns the stored token while
 * its validity flag is set and its expiry has not passed. Otherwise it clears the flag, gets a new
 * token through the repository refresh call and saves the result in the network config. Token
 * checks, invalidation and refresh all run under one Mutex kept in the companion object. Every
 * instance shares that lock, so concurrent callers refresh one at a time, and a caller waiting on
 * it sees the token saved by the caller before it. Expiry times are cached per token string in
 * each instance.
 */
package com.valdano.pv.core.provider.token

import android.content.Context

import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.pil.interceptors.token.ITokenProvider
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.logger.PVKernelLoggerFactory
import com.valdano.pv.core.model.response.AuthTokenResponse
import com.valdano.pv.core.provider.token.exception.PVTokenRefreshIntermittentlyFailedException
import com.valdano.pv.core.provider.token.exception.PVTokenRefreshPermanentlyFailedException
import com.valdano.pv.core.repository.token.PVTokenRepository
import com.valdano.pv.core.utils.PVNetworkUtil
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PVTokenProvider(
    private val context: Context,
    private val tokenRepository: PVTokenRepository,
    private val networkConfig: PVNetworkConfig,
) : ITokenProvider {

    private val logger: Logger by lazy {
        getLogger(PVKernelLoggerFactory::class, { PVKernelLoggerFactory() })
    }

    @Throws(PVTokenRefreshIntermittentlyFailedException::class, PVTokenRefreshPermanentlyFailedException::class)
    suspend fun provideValidToken(requestToExecute: DataRequest): String {
        // The lock is not reentrant, so the helpers called inside it (isValidToken,
        // markTokenAsInvalidInternal, getValidatedToken) must not take it again.
        mutex.withLock {
            logger.debug("Starting to provide token")
            val currentToken = getCurrentToken()
            if (isValidToken(currentToken)) {
                logger.debug("Valid token found")
                return currentToken
            }
            (markTokenAsInvalidInternal())
            logger.debug("Fetching new token")
            return getValidatedToken(requestToExecute)
        }
    }

    override fun getCurrentToken() = networkConfig.getAuthToken()

    override suspend fun hasTokenChanged(request: DataRequest) =
        mutex.withLock {
            val currentToken = request.getAuthHeader()
            // True only when the request carried a header that no longer matches the stored token,
            // e.g. after another caller refreshed it; a request without a header gives false.
            currentToken != null && currentToken != networkConfig.getAuthToken()
        }

    override suspend fun isValidToken(token: String?) = isTokenValid(token)

    private fun isTokenValid(currentToken: String?): Boolean {
        return currentToken != null && currentToken.isNotBlank() &&
            networkConfig.getTokenValidity() && !isTokenExpired(currentToken)
    }

    private fun isTokenExpired(currentToken: String): Boolean {
        val automaticTimeSettingDisabled = PVNetworkUtil.isAutomaticTimeSettingDisabled(context)
        // When device time is set manually, the local clock is not relied on, so the token counts
        // as unexpired and the server decides.
        if (automaticTimeSettingDisabled) {
            logger.debug("Automatic time settings disabled on device. Checking token validity with Server")
            return false
        }

        val tokenExpiry = getTokenExpiry(currentToken)
        // A missing expiry counts as 0, so the token is expired: with an expiry of 1000 and a
        // current time of 900 seconds, 100 remains and the token is kept, while with null, 0 - 900
        // is negative.
        val timeRemaining = (tokenExpiry ?: 0L) - System.currentTimeMillis() / 1000

        logger.debug("Automatic time settings is enabled with tokenExpiry: ${tokenExpiry}, currentTime: ${System.currentTimeMillis() / 1000}, timeRemaining: $timeRemaining")

        return timeRemaining <= 0
    }

    private fun getTokenExpiry(currentToken: String): Long? {
        // Looks in the per-instance cache first and reads the config only on a miss; entries are
        // not removed here, so a token keeps the first nonzero expiry read for it.
        val cachedValue = tokenExpiryCache[currentToken]
        return if (cachedValue != null) {
            cachedValue
        } else {
            updateTokenExpiryCache(currentToken)
        }
    }

    override suspend fun markTokenAsInvalid(tokenToBeExpired: String?): Boolean {
        if (tokenToBeExpired != null) {
            mutex.withLock {
                logger.debug("Marking token as invalid")
                val currentToken = getCurrentToken()
                // Only the token still stored is invalidated, so a request holding an older token
                // cannot clear a token refreshed after it was sent; returns true only in that
                // case.
                if (currentToken == tokenToBeExpired) {
                    markTokenAsInvalidInternal()
                    return true
                }
            }
        }
        return false
    }

    private fun updateTokenExpiryCache(currentToken: String): Long? {
        var value: Long? = tokenExpiryCache[currentToken]
        if (value == null) {
            value = networkConfig.getAuthTokenExpiry()
            // A stored expiry of 0 is not cached and comes back as null, so the next check reads
            // the config again.
            if (value != 0L) {
                tokenExpiryCache[currentToken] = value
            } else {
                value = null
            }
        }
        return value
    }

    private fun markTokenAsInvalidInternal() {
        networkConfig.setTokenValidity(false)
    }

    @Throws(PVTokenRefreshIntermittentlyFailedException::class, PVTokenRefreshPermanentlyFailedException::class)
    private suspend fun getValidatedToken(requestToExecute: DataRequest): String {
        val customToken = requestToExecute.getCustomPlaceholderAuthToken()

        // A custom placeholder token on the request wins and is returned as is, without a refresh
        // and without being saved to the config.
        return if (!customToken.isNullOrBlank()) {
            logger.debug("adding custom token from getValidatedToken")
            requestToExecute.getCustomPlaceholderAuthToken()!!
        } else {
            val sessionToken = networkConfig.getAuthToken()
            if (sessionToken.isEmpty()) {
                throw PVTokenRefreshPermanentlyFailedException("Session token from config is null, cannot refresh token!")
            }

            val refreshToken = networkConfig.getRefreshToken()
            if (refreshToken.isEmpty()) {
                throw PVTokenRefreshPermanentlyFailedException("Refresh token from config is null, cannot refresh token!")
            }

            // After a refresh the new token string misses the expiry cache, so its expiry is read
            // from the config on the next check.
            val response = tokenRepository.refreshAuthToken(sessionToken, refreshToken)
            updateToken(response)
        }
    }

    private fun isNonRecoverableError(response: NetworkResponse): Boolean {
        val errorType = response.errorType
        // Only these two error types make a 417 failure permanent.
        return errorType == 1000 ||
            errorType == 14000
    }

    private fun updateTokenInConfig(
        authToken: String?,
        refreshToken: String?,
        tokenExpiry: Long,
        isTokenValid: Boolean,
    ) {
        networkConfig.saveAuthToken(authToken ?: "")
        networkConfig.saveRefreshToken(refreshToken ?: "")
        networkConfig.saveAuthTokenExpiry(tokenExpiry)
        networkConfig.setTokenValidity(isTokenValid)
    }

    private fun updateToken(response: NetworkResponse): String {
        if (response.isFailed()) {
            val errorType = response.httpResponseCode
            // 417: the server rejected the refresh request itself
            if (errorType == 417) {
                // A permanent failure wipes the stored auth and refresh tokens, so later calls
                // throw the permanent exception at the empty-token checks in getValidatedToken.
                if (isNonRecoverableError(response)) {
                    updateTokenInConfig(null, null, 0, false)
                    throw PVTokenRefreshPermanentlyFailedException("Token refresh failed permanently, most likely this error cannot be recovered")
                } else {
                    throw PVTokenRefreshIntermittentlyFailedException("Request to update token failed intermittently, cannot refresh token!")
                }
            }
            // Any other failed HTTP code is treated as intermittent and leaves the stored tokens
            // unchanged.
            throw PVTokenRefreshIntermittentlyFailedException("Request to update token failed intermittently, cannot refresh token!")
        } else {
            val successResponse = response.getSuccessResponse(AuthTokenResponse::class.java)
            if (successResponse == null) {
                throw PVTokenRefreshIntermittentlyFailedException("TokenRefreshResponse is null or corrupt, cannot refresh token!")
            } else {
                val authToken = successResponse.authToken
                val refreshToken = successResponse.refreshToken
                val tokenExpiry = successResponse.expiresAt
                val isTokenValid = true

                // Saving marks the token valid again, so the next provideValidToken returns it
                // without refreshing while its expiry holds.
                updateTokenInConfig(authToken, refreshToken, tokenExpiry, isTokenValid)

                return authToken
            }
        }
    }

    companion object {
        private val mutex = Mutex()
    }

    private val tokenExpiryCache = HashMap<String, Long>()
}
