/*
 * Holds back requests that need a token but carry no auth header and hands them to the
 * RequestDispatcher, which reports back through the listener callbacks. On success the request
 * goes back to DataService with this interceptor; on failure the request's transient processor
 * gets an error and the failure is recorded to Crashlytics. onCompleted handles
 * INVALID_TOKEN_ERROR_CODE by invalidating the rejected token in TokenProvider and requeuing the
 * request. Construction injects the dependencies, then registers this object as a dispatcher
 * listener and as a login-state anchor whose logout handler clears the dispatcher.
 */
package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.service.DataService
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.phonepecore.util.KernelLoggerFactory
import com.valdano.ui.state.UserLoginStateReceiver
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/**
 * TokenInterceptor responsible to send TokenExpiry request to server and on
 * successful regeneration of token provide
 * token to request and add to dispatcher and in case token gen failed from server fail request from
 * here
 */
const val INVALID_TOKEN_ERROR_CODE = 8000
/**
 * Like INVALID_TOKEN_ERROR_CODE this is matched against errorType in onCompleted, but a request
 * failing with it is never requeued; at most a changed token is reported.
 */
const val TOKEN_DUMMY_ERROR_CODE = 1000

class TokenInterceptor(
    private val context: Context,
    phonePeManifest: PhonePeManifest
)
    : DataServiceInterceptor, RequestDispatcher.RequestDispatcherListener {

    /**
     * Built on first use, so construction does no logger setup.
     */
    private val logger : Logger by lazy {
        getLogger(KernelLoggerFactory::class, { KernelLoggerFactory() })
    }

    /**
     * Assigned by the injection in init; reading any of these three fields before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tokenProvider: TokenProvider

    @Inject
    lateinit var requestDispatcher: RequestDispatcher

    @Inject
    lateinit var coreConfig: CoreConfig

    /**
     * When the login anchor reports a logout, the dispatcher's pending requests are cleared and
     * the task reports success.
     */
    private val phonePeUserSessionStateReceiver = object : UserLoginStateReceiver() {
        override suspend fun onUserLoggedOut(context: Context): LoginAnchorTaskResult {
            //when user is logged out then clear all pending token request
            runBlocking {
                requestDispatcher.clear()
            }
            return LoginAnchorTaskResult().success(true)
        }
    }

    init {
        // Must run before the next line, which reads the lateinit requestDispatcher.
        CoreSingletonComponent.Initializer.init(context).inject(this)
        requestDispatcher.addListener(this)
        phonePeManifest.registerAnchor(AnchorType.UserStateAnchor,
            getUserStateConstraint(UserStateAnchor.UserStateAnchorType.LOGIN_STATE),
            phonePeUserSessionStateReceiver)
    }

    /**
     * Returns true only when the request was queued: a request with isTokenRequired false, or with
     * a non-empty auth header, passes through with false.
     */
    override suspend fun intercept(request: DataRequest): Boolean {
        if (!request.isTokenRequired) {
            return false
        }

        // A request whose token is already set, such as one resubmitted from
        // onRequestDispatchedSuccessfully, is not queued a second time.
        if (!request.authHeader.isNullOrEmpty()) {
            return false
        }
        logger.debug("Intercepted " + TokenLog.getRequestInfo(request))
        addToPipeline(request)
        return true
    }

    private suspend fun addToPipeline(request: DataRequest) {
        requestDispatcher.addToPipeline(request)
    }

    /**
     * Returns true only for INVALID_TOKEN_ERROR_CODE on a request that needs a token, because only
     * then is the request taken back into the pipeline.
     */
    override suspend fun onCompleted(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        when (errorType) {
            INVALID_TOKEN_ERROR_CODE -> {
                return if (!request.isTokenRequired) {
                    return false
                } else {
                    logger.debug("Invalid Token " + TokenLog.getRequestInfo(request))
                    // The rejected token is read before requeuing so that TokenProvider
                    // invalidates exactly the token the server refused.
                    val currentToken = request.authHeader
                    invalidateCurrentToken(currentToken)
                    // Goes straight to the pipeline rather than through intercept, whose non-empty
                    // auth header check would otherwise let this request through unqueued.
                    addToPipeline(request)
                    true
                }
            }

            TOKEN_DUMMY_ERROR_CODE -> {
                return if (!request.isTokenRequired) {
                    return false
                } else {
                    // Only reports to Crashlytics; the request still completes with false.
                    if (hasTokenChanged(request)) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("token changed logout"))
                    }
                    false
                }
            }
            else -> return false
        }
    }

    private suspend fun invalidateCurrentToken(tokenToBeExpired: String?): Boolean {
        return tokenProvider.markTokenAsInvalid(tokenToBeExpired)
    }


    private suspend fun hasTokenChanged(request: DataRequest): Boolean {
        return tokenProvider.hasTokenChanged(request)
    }

    /**
     * Passes this interceptor along with the request so DataService processes it with the token
     * now set.
     */
    override suspend fun onRequestDispatchedSuccessfully(dataRequest: DataRequest) {
        //when token provider trigger success for token generated then send these request for further processing to dataService
        DataService.getInstance().processDataRequest(context, dataRequest, this)
    }

    override fun onRequestDispatchedWithRecoverableError(dataRequest: DataRequest) {
        logger.debug("onRequestDispatchedWithRecoverableError token interceptor")
        markRequestAsError(dataRequest,true,"onRequestDispatchedWithRecoverableError")
    }

    override fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest, message: String?) {
        //when token provider trigger error for token fail then send the error response for those requests
        logger.debug("onRequestDispatchedWithNonRecoverableError token interceptor")
        markRequestAsError(dataRequest,false,message)
    }

    /**
     * Both error paths pass the fixed code 103 and the message twice; the last argument is 400
     * when recoverable and 401 otherwise. requestType must be non-null, or the !! throws.
     */
    private fun markRequestAsError(dataRequest: DataRequest,recoverable : Boolean,message: String?) {
        dataRequest.transientProcessor.processError(NetworkClientType.from(dataRequest.requestType!!.toInt()),
            dataRequest.requestCode, 103, message,
            dataRequest.extras,message,if(recoverable) 400 else 401)

        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    private fun getUserStateConstraint(anchorType: UserStateAnchor.UserStateAnchorType): UserStateConstraint {
        val constraint = UserStateConstraint()
        constraint.anchorType = anchorType
        return constraint
    }

    companion object
}
