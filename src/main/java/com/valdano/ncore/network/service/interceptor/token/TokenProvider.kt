/*
 * Coordinates auth token checks and refreshes behind one coroutine Mutex shared by every
 * TokenProvider instance. provideValidToken reads the stored auth token and judges it by
 * blankness, the config validity flag and a cached expiry; on failure it clears the flag and
 * refreshes through tokenRepository. A successful refresh saves the response, reloads AuthManager
 * and sets the flag true; errorType 1000 clears the saved auth and flag, and other failures throw
 * an intermittent exception. The lateinit repository, config and database must be filled by
 * component.inject in init before any call.
 */
package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.network.service.interceptor.token.model.RefreshTokenResponse
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.ncore.network.service.security.StorageUtil
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.response.NetworkResponse
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.util.Util
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Class which facilitates token refresh and deals with all token refresh related activity
 */
class TokenProvider(private val context: Context, component: CoreSingletonComponent) {

    /**
     * Builds the component from the context through CoreSingletonComponent.Initializer.init.
     */
    constructor(context: Context) : this(
        context,
        CoreSingletonComponent.Initializer.init(context)
    )

    private val logger: Logger by lazy {
        getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() })
    }

    /**
     * Maps a token to its expiry in epoch seconds; it is only reached from provideValidToken's
     * locked section and entries are never removed.
     */
    private val tokenExpiryCache = HashMap<String, Long>()

    /**
     * Reading any of these before inject fills them throws UninitializedPropertyAccessException.
     */
    lateinit var tokenRepository: TokenRepository
    lateinit var config: CoreConfig
    lateinit var coreDatabase: CoreDataBase

    init {
        component.inject(this)
    }

    @Throws(
        TokenRefreshIntermittentlyFailedException::class,
        TokenRefreshPermanentlyFailedException::class
    )
    /**
     * Needs both stored tokens, throwing the permanent exception if either is missing, then asks
     * the repository for a new token.
     */
    private suspend fun getValidatedToken(): String {
        var newToken: String? = null
        var updatedToken: String
        var tokenResponse: RefreshTokenResponse? = null
        val currentToken = AuthManager.getAuthToken(context)
            ?: throw TokenRefreshPermanentlyFailedException(
                "Auth token from DB is null, " + "cannot refresh token!"
            )
        val refreshToken = AuthManager.getRefreshToken(context)
            ?: throw TokenRefreshPermanentlyFailedException(
                "Refresh token from DB is null, cannot refresh token!"
            )
        val response = tokenRepository.getUpdatedToken(
            context,
            currentToken,
            refreshToken
        )!!
        if (!response.isFailed()) {
            // A parse failure is logged and leaves tokenResponse null, which the let below turns
            // into an intermittent exception.
            try {
                tokenResponse =
                    response.gson.fromJson(response.response, RefreshTokenResponse::class.java)
            } catch (e: Exception) {
                response.logNetworkResponseParseError(
                    response.requestSubUrl,
                    response.response ?: "NULL RESPONSE",
                    e
                )
            }
            // The whole response's toString() is what gets saved, while only authToken is returned
            // to the caller.
            tokenResponse?.let { refreshTokenResponse ->
                newToken = refreshTokenResponse.authToken
                updatedToken = refreshTokenResponse.toString()
                updateTokenInUserAndConfig(updatedToken, true)
            } ?: throw TokenRefreshIntermittentlyFailedException(
                "TokenRefreshResponse is null or corrupt, cannot refresh token!"
            )
        } else {
            // Clears the saved auth and the validity flag before throwing, so the stored state
            // matches the permanent failure.
            if (isNonRecoverableError(response)) {
                updateTokenInUserAndConfig(null, false)
                throw TokenRefreshPermanentlyFailedException(
                    "Token refresh failed permanently, " + "most likely this error cannot be recovered"
                )
            } else {
                throw TokenRefreshIntermittentlyFailedException(
                    "Request to update token failed intermittently, " + "cannot refresh token!"
                )
            }
        }
        return newToken!!
    }

    @Throws(
        TokenRefreshIntermittentlyFailedException::class,
        TokenRefreshPermanentlyFailedException::class
    )
    /**
     * For example, a token whose cached expiry is 100 while the clock reads 150 gives
     * timeRemaining -50, so it is refreshed; with the clock at 50 it is returned as is.
     */
    suspend fun provideValidToken(requestToExecute: DataRequest): String {
        var currentToken: String? = null
        mutex.withLock {
            logger.debug("Starting to provide token")
            currentToken = getCurrentToken()
            val isValidToken = isValidToken(currentToken)
            if (!isValidToken) {
                // Clearing the flag first means a refresh that throws leaves it false, so the next
                // call tries again.
                markTokenAsInvalidInternal()
                logger.debug("Fetching new token")
                currentToken = getValidatedToken()
            } else {
                logger.debug("Valid token found")
            }
        }
        return currentToken!!
    }

    private fun getCurrentToken(): String? {
        return AuthManager.getAuthToken(context)
    }

    /**
     * Thin pass-through to isTokenValid.
     */
    private suspend fun isValidToken(tokenToBeChecked: String?): Boolean {
        return isTokenValid(tokenToBeChecked)
    }

    private suspend fun isTokenValid(tokenToBeChecked: String?): Boolean {
        return (tokenToBeChecked != null && !tokenToBeChecked.isBlank()
                && config.isTokenValid && !isTokenExpired(tokenToBeChecked))
    }

    /**
     * With automatic time off the device clock is not relied on, so the token counts as unexpired
     * and the server decides.
     */
    private suspend fun isTokenExpired(token: String): Boolean {
        val isAutomaticTimeDisabled = Util.isAutomaticTimeDisabled(context)
        if (isAutomaticTimeDisabled) {
            logger.debug(
                "Automatic time settings is disabled for this device. " +
                        "Checking token validity with server"
            )
            return false
        }
        var isExpired: Boolean
        val tokenExpiry = getTokenExpiry(token)
        // An expiry of 0 is treated as unknown, never as expired.
        if (tokenExpiry == 0L) return false
        val currentTime = System.currentTimeMillis() / 1000
        val timeRemaining = tokenExpiry - currentTime
        logger.debug(
            "Automatic time settings is enabled with tokenExpiry: " + tokenExpiry + ", " +
                    "currentTime: " + System.currentTimeMillis() / 1000 + ", timeRemaining: " + timeRemaining
        )
        // Zero remaining counts as expired, so expiry 150 at time 150 triggers a refresh.
        isExpired = timeRemaining <= 0
        return isExpired
    }

    private suspend fun getTokenExpiry(token: String): Long {
        val expiry = tokenExpiryCache[token]
        return expiry ?: updateTokenExpiryCache(token)
    }

    /**
     * Returns false when either token is null; true only when the request's header differs from
     * the stored token.
     */
    internal suspend fun hasTokenChanged(dataRequest: DataRequest): Boolean {
        mutex.withLock {
            val token = dataRequest.authHeader
            return token != null && AuthManager.getAuthToken(context) != null
                    && token != AuthManager.getAuthToken(context)
        }
    }

    /**
     * Only a token equal to the current one clears the flag, so a request holding an already
     * replaced token cannot invalidate its successor.
     */
    internal suspend fun markTokenAsInvalid(tokenToBeExpired: String?): Boolean {
        tokenToBeExpired ?: return false
        var result = false
        mutex.withLock {
            logger.debug("Marking token as invalid")
            val currentToken = getCurrentToken()
            if (currentToken != null && currentToken == tokenToBeExpired) {
                markTokenAsInvalidInternal()
                result = true
            }
        }
        return result
    }

    /**
     * The expiry is read from the stored token, not derived from the passed string, then cached
     * under that string.
     */
    private suspend fun updateTokenExpiryCache(currentToken: String): Long {
        val existingCacheEntry = tokenExpiryCache[currentToken]
        return existingCacheEntry ?: let {
            val expiry = StorageUtil.getToken(context).tokenExpiry!!
            tokenExpiryCache[currentToken] = expiry
            expiry
        }
    }

    private fun markTokenAsInvalidInternal() {
        config.isTokenValid = false
    }

    private fun isNonRecoverableError(response: NetworkResponse): Boolean {
        return response.errorType == 1000
    }

    /**
     * Saves, resets and reloads AuthManager, reloading once more if it still disagrees with
     * storage; the flag is set last, after the token is in place.
     */
    private suspend fun updateTokenInUserAndConfig(authToken: String?, tokenValidity: Boolean) {
        PrefUtil.getPrefUtil(context)?.saveAuth(authToken)
        AuthManager.resetAuth()

        //Reload authtoken in AuthManager
        AuthManager.loadAuth(context)

        //If the loaded authtoken still differs from the stored one, load it again
        if (AuthManager.getAuthToken(context) != StorageUtil.getToken(context).authToken) {
            AuthManager.loadAuth(context)
        }
        config.isTokenValid = tokenValidity
    }

    companion object {
        /**
         * Companion-level, so the lock covers all instances; Mutex is not reentrant, so calling
         * the locked methods from inside another locked section would suspend forever.
         */
        private val mutex = Mutex()
    }
}
