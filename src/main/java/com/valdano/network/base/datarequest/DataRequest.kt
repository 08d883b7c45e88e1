/*
 * Declares the full set of settings a network request carries on top of DataRequestExternal: auth
 * and placeholder tokens, encryption and compression switches, mailbox polling, multipart upload
 * data, kill-switch metadata, retry policy and timing fields. Some values are read-only properties
 * with a separate setter function, while others are plain var properties that callers assign
 * directly. Free-form per-request data lives in the string-keyed extras and network stack meta,
 * and systemParams exposes a Param bag. serialize turns the request into a String and may throw
 * IOException.
 */
package com.valdano.network.base.datarequest

import com.valdano.network.base.rest.request.generic.KillSwitchMeta
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestExternal
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel
import java.io.IOException

interface DataRequest: DataRequestExternal {
    var requestCode: Int
    /**
     * Read-only here, so callers change it only through setRequestEncryptionParams; the same
     * val-plus-setter pairing is used for authHeader, customPlaceholderAuthToken, farmRequestId
     * and message.
     */
    val requestEncryptionParams: String?

    fun setRequestEncryptionParams(requestEncryptionParams: String)

    val authHeader: String?

    fun setAuthHeader(token: String)

    val customPlaceholderAuthToken: String?

    fun setCustomPlaceholderAuthToken(authToken: String)

    val farmRequestId: String?

    fun setFarmRequestId(farmRequestId: String)

    var farmId: String?
    var killSwitchMeta: KillSwitchMeta?
    var transientCancellationSignal: CancellationSignal?
    var transientProcessor: DataRequestProcessor
    /**
     * Exposed as a raw Int but set from a NetworkClientType; GenericDataRequest passes that enum's
     * value when it sets this field.
     */
    override val requestType: Int

    override fun setRequestType(requestType: NetworkClientType)

    override var priorityLevel: PriorityLevel
    var apiRole: Int
    var isPhonePeMultipartRequest: Boolean
    var isShouldEncryptRequestBody: Boolean
    var isAutoDeleteMailbox: Boolean
    var isMailboxRequired: Boolean
    var isPollMailBoxApi: Boolean
    var isPollMailBoxGroupApi: Boolean
    var isTokenRequired: Boolean
    val isMultipartRequest: Boolean

    fun setMultipart(multipart: Boolean)

    val isCallAuthenticationNeeded: Boolean
    var filePath: String?
    var formDataMap: Map<String, String>?
    val systemParams: Param
    val isHeadRequest: Boolean
    /**
     * Nullable, so callers must handle a request that carries no extras map at all.
     */
    var extras: HashMap<String, String>?
    var collectiveRequestType: Int
    var mailboxPollTimeout: Int
    val message: String?

    fun setMessage(message: String)

    val baseUrl: String

    var isDisableChecksum: Boolean

    /**
     * Call duration analysis
     */
    var callStartTime: Long
    /**
     * Together with callStartTime and callSubmissionTime these are epoch-style Long timestamps for
     * measuring how long a call takes.
     */
    override var callEndTimeMillis: Long
    var callSubmissionTime: Long

    override var requestName: String?

    /**
     * Retry Policy
     */
    var failurePolicy: FailurePolicy

    fun setCallAuthenticityRequired(callAuthenticityRequired: Boolean)

    /**
     * GenericDataRequest implements this by serializing its whole object graph, so every
     * referenced field must itself be serializable.
     */
    @Throws(IOException::class)
    fun serialize(): String
    val isValidRequest: Boolean

    val isExternalRequest: Boolean

    fun setIsExternalRequest(isExternalRequest: Boolean)

    fun shouldDisableDeviceIdEncryptionForWhitelistedCalls(): Boolean

    fun setDisabledDeviceIdEncryptionForWhitelistedCalls(disableAppEncryption: Boolean)

    /**
     * Values are untyped, so callers must cast what they read back to the type that was stored
     * under the same key.
     */
    fun getNetworkStackMeta(key: String): Any?

    fun setNetworkStackMeta(key: String, value: Any)

    fun setRequestCompressionEnabled(shouldEnableRequestCompresstion: Boolean)

    fun setInterceptorExecutionStartTime(interceptorName: String, latency: Long)

    /**
     * Returns a nullable Long, so an interceptor name that was never recorded must be handled by
     * the caller.
     */
    fun getInterceptorExecutionStartTime(interceptorName: String): Long?

    fun shouldEnableResponseEncryption(): Boolean

    fun setResponseEncryptionEnabled(shouldEnableResponseEncryption: Boolean)
}
