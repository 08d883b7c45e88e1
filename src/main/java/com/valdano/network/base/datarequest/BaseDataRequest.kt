/*
 * Holds the per-request settings and bookkeeping that the network layer reads while sending a
 * request. These include flags for authentication, tokens, mailbox polling, encryption, checksums
 * and multipart, plus timings and free-form metadata maps. Most members are plain accessors over
 * private backing fields. setRequestType(NetworkClientType) is where many of them are derived
 * together from one client type. Subclasses supply the base URL, validity, head-request flag and
 * serialization. The class is Serializable, but the cancellation signal and processor are
 * transient and must be set again after deserialization.
 */
package com.valdano.network.base.datarequest

import com.google.gson.annotations.SerializedName
import com.valdano.network.base.rest.request.generic.KillSwitchMeta
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel

import java.io.IOException
import java.io.Serializable
import java.util.HashMap

abstract class BaseDataRequest : DataRequest, Serializable {
    /**
     * Stays null until extras is assigned; no empty map is created by default.
     */
    private var mExtras: HashMap<String, String>? = null
    private var mIsCallAuthenticationNeeded = false
    private var mIsTokenRequired = false
    override var isPhonePeMultipartRequest: Boolean = false
    @SerializedName(value = "")
    private var mApiRole: Int = 0
    private var mRequestType: Int = 0
    private var mIsMailboxRequired: Boolean = false
    private var mIsMultipart: Boolean = false
    private var disableDevceIdEncryptionForWhitelistedCalls: Boolean = false


    /**
     * Farm id
     */
    private var farmID: String? = null

    /**
     * Pass-through to farmID with no checks; assigning null clears it.
     */
    override var farmId: String?
        get() = farmID
        set(farmId) {
            this.farmID = farmId
        }

    /**
     * Farm RequestId for the farm requests
     */
    private var mFarmRequestId: String? = null

    override val farmRequestId: String?
        get() = mFarmRequestId

    /**
     * The only writer of mFarmRequestId. It takes a non-null String, so once set it cannot be
     * cleared back to null through this API.
     */
    override fun setFarmRequestId(farmRequestId: String) {
        this.mFarmRequestId = farmRequestId
    }

    private var mFilePath: String? = null
    private var mFormDataMap: Map<String, String>? = null
    private var mIsAutoDeleteMailbox: Boolean = false
    private var mRequestName: String? = null
    private var mRequestEncryptionParams: String? = null
    private var mCode: Int = 0
    private var mAuthHeader: String? = null

    override var requestName: String?
        get() = mRequestName
        set(requestName) {
            mRequestName = requestName
        }

    override val requestEncryptionParams: String?
        get() = mRequestEncryptionParams

    override fun setRequestEncryptionParams(requestEncryptionParams: String) {
        mRequestEncryptionParams = requestEncryptionParams
    }

    override var requestCode: Int
        get() = mCode
        set(code) {
            mCode = code
        }

    override val authHeader: String?
        get() = mAuthHeader

    /**
     * Stores the token exactly as given; nothing here adds a scheme or prefix.
     */
    override fun setAuthHeader(token: String) {
        mAuthHeader = token
    }

    override var apiRole: Int
        get() = mApiRole
        set(apiRole) {
            mApiRole = apiRole
        }

    override var isAutoDeleteMailbox: Boolean
        get() = mIsAutoDeleteMailbox
        set(mIsAutoDeleteMailbox) {
            this.mIsAutoDeleteMailbox = mIsAutoDeleteMailbox
        }

    /**
     * Starts at -1 until setRequestType or the setter assigns a value.
     */
    private var mCollectiveRequestType: Int = -1

    override var collectiveRequestType: Int
        get() = mCollectiveRequestType
        set(collectiveRequestType) {
            mCollectiveRequestType = collectiveRequestType
        }

    private var mShouldDisableChecksum: Boolean = false

    override var isDisableChecksum: Boolean
        get() = mShouldDisableChecksum
        set(shouldDisableChecksum) {
            mShouldDisableChecksum = shouldDisableChecksum
        }

    /**
     * Timing fields here start at -1 rather than 0, which keeps an unset time apart from a real
     * timestamp.
     */
    private var mCallStartTime: Long = -1

    override var callStartTime: Long
        get() = mCallStartTime
        set(callStartTime) {
            mCallStartTime = callStartTime
        }

    /**
     * Backed by a transient field, so after deserialization this reads null until a signal is set
     * again.
     */
    override var transientCancellationSignal: CancellationSignal?
        get() = mCancellationSignal
        set(cancellationSignal) {
            mCancellationSignal = cancellationSignal
        }
    /**
     * Both maps are ordinary serialized fields. Any value stored in networkStackMeta must itself
     * be Serializable, or Java serialization of the request fails.
     */
    private val networkStackMeta = HashMap<String, Any>()
    private val interceptorMeta = HashMap<String, Long>()
    /**
     * A later call with the same key replaces the earlier value.
     */
    override fun setNetworkStackMeta(key: String, value: Any) {
        networkStackMeta[key] = value
    }

    /**
     * Values are non-null, so a null result always means the key was never set.
     */
    override fun getNetworkStackMeta(key: String): Any? {
        return networkStackMeta[key]
    }

    /**
     * Keyed by interceptor name; calling again for the same interceptor overwrites its recorded
     * start time.
     */
    override fun setInterceptorExecutionStartTime(interceptorName: String, startTime: Long) {
        interceptorMeta[interceptorName] = startTime
    }

    override fun getInterceptorExecutionStartTime(interceptorName: String): Long? {
        return interceptorMeta[interceptorName]
    }

    @Transient
    private var mCancellationSignal: CancellationSignal? = null
    override var callSubmissionTime: Long = -1

    /**
     * The setter is protected, so outside code changes the type through
     * setRequestType(NetworkClientType), which also updates the dependent flags.
     */
    override var requestType: Int
        get() = mRequestType
        protected set(requestType) {
            mRequestType = requestType
        }

    override var callEndTimeMillis: Long = -1
    private var tokenInterceptStart: Long = -1

    override val isCallAuthenticationNeeded: Boolean
        get() = mIsCallAuthenticationNeeded

    override fun setCallAuthenticityRequired(callAuthenticityRequired: Boolean) {
        this.mIsCallAuthenticationNeeded = callAuthenticityRequired
    }

    /**
     * Overwrites every flag listed below in one pass, so values set earlier through individual
     * setters, such as isDisableChecksum or failurePolicy, are replaced. Call it before
     * customising those fields.
     */
    override fun setRequestType(networkRequestType: NetworkClientType) {
        // Writes the backing field directly, bypassing the protected property setter.
        mRequestType = networkRequestType.value
        requestName = networkRequestType.getName()
        isTokenRequired = NetworkClientType.isTokenRequired(networkRequestType)
        setCallAuthenticityRequired(NetworkClientType.isCallAuthenticationRequired(networkRequestType))
        collectiveRequestType = NetworkClientType.getCollectiveRequestType(networkRequestType)
        isMailboxRequired = NetworkClientType.isMailboxRequest(networkRequestType)
        failurePolicy = NetworkClientType.getFailurePolicy(networkRequestType)
        priorityLevel = NetworkClientType.getPriorityLevel(networkRequestType)
        isPollMailBoxApi = NetworkClientType.isMailboxPollApi(networkRequestType)
        isPollMailBoxGroupApi = NetworkClientType.isMailboxGroupRequest()
        isAutoDeleteMailbox = NetworkClientType.isAutoDeleteMailBoxEnable()
        isShouldEncryptRequestBody = NetworkClientType.shouldEncryptRequestBody(networkRequestType)
        isDisableChecksum = NetworkClientType.shouldDisableChecksum(networkRequestType)
    }

    private var mIsPollMailBoxApi: Boolean = false

    /**
     * @return should poll from mailbox
     */
    override var isPollMailBoxApi: Boolean
        get() = mIsPollMailBoxApi
        set(pollMailBoxApi) {
            mIsPollMailBoxApi = pollMailBoxApi
        }

    override var isTokenRequired: Boolean
        get() = mIsTokenRequired
        set(tokenRequired) {
            mIsTokenRequired = tokenRequired
        }

    /**
     * Stays null until setCustomPlaceholderAuthToken is called with a non-null token.
     */
    private var mCustomPlaceholderAuthToken: String? = null

    override val customPlaceholderAuthToken: String?
        get() = mCustomPlaceholderAuthToken

    override fun setCustomPlaceholderAuthToken(authToken: String) {
        mCustomPlaceholderAuthToken = authToken
    }


    override var isMailboxRequired: Boolean
        get() = mIsMailboxRequired
        set(isMailboxRequired) {
            mIsMailboxRequired = isMailboxRequired
        }

    override val isMultipartRequest: Boolean
        get() = mIsMultipart

    /**
     * Only flips the multipart flag; filePath and formDataMap are set separately.
     */
    override fun setMultipart(multipart: Boolean) {
        mIsMultipart = multipart
    }

    override var filePath: String?
        get() = mFilePath
        set(filePath) {
            mFilePath = filePath
        }

    override var formDataMap: Map<String, String>?
        get() = mFormDataMap
        set(formData) {
            mFormDataMap = formData
        }

    private var mShouldEncryptRequestBody: Boolean = false
    override var isShouldEncryptRequestBody: Boolean
        get() = mShouldEncryptRequestBody
        set(shouldEncryptRequestBody) {
            mShouldEncryptRequestBody = shouldEncryptRequestBody
        }
    private var mIsPollMailBoxGroupApi: Boolean = false
    override var isPollMailBoxGroupApi: Boolean
        get() = mIsPollMailBoxGroupApi
        set(pollMailBoxGroupApi) {
            mIsPollMailBoxGroupApi = pollMailBoxGroupApi
        }
    /**
     * Defaults to SILENT_DEATH until setRequestType or the setter changes it.
     */
    private var mFailurePolicy: FailurePolicy = FailurePolicy.SILENT_DEATH
    override var failurePolicy: FailurePolicy
        get() = mFailurePolicy
        set(mFailurePolicy) {
            this.mFailurePolicy = mFailurePolicy
        }
    private var mMessage: String? = null
    override val message: String?
        get() = mMessage

    override fun setMessage(message: String) {
        mMessage = message
    }
    /**
     * Defaults to PRIORITY_TYPE_NORMAL until setRequestType or the setter changes it.
     */
    private var mPriorityLevel: PriorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL
    override var priorityLevel: PriorityLevel
        get() = mPriorityLevel
        set(priorityLevel) {
            mPriorityLevel = priorityLevel
        }
    /**
     * One Param instance per request, exposed without a setter. Callers change its contents in
     * place, as the mailboxPollTimeout setter does.
     */
    private var mSystemParams: Param = Param()
    override val systemParams: Param
        get() = mSystemParams
    /**
     * The setter stores the given map reference as is, and null is accepted.
     */
    override var extras: HashMap<String, String>?
        get() = mExtras
        set(extras) {
            mExtras = extras
        }
    private var mKillSwitchMeta: KillSwitchMeta? = null
    override var killSwitchMeta: KillSwitchMeta?
        get() = mKillSwitchMeta
        set(ksMeta) {
            mKillSwitchMeta = ksMeta
        }

    /**
     * lateinit and transient. Reading transientProcessor before it is set, or after
     * deserialization, throws UninitializedPropertyAccessException.
     */
    @Transient
    private lateinit var mProcessor: DataRequestProcessor

    override var transientProcessor: DataRequestProcessor
        get() = mProcessor
        set(processor) {
            mProcessor = processor
        }

    /**
     * The default of 90000 lives only in this field. systemParams gets mailbox_poll_time only once
     * the setter runs.
     */
    private var mMailboxPollTimeout: Int = 90000

    override var mailboxPollTimeout: Int
        get() = mMailboxPollTimeout
        set(timeout) {
            mMailboxPollTimeout = timeout
            // Keeps systemParams in step with the field. Example: setting 30000 stores 30000 here
            // and 30000L under mailbox_poll_time.
            systemParams.putLong("mailbox_poll_time", timeout.toLong())
        }

    private var mIsExternalRequest: Boolean = false

    override val isExternalRequest: Boolean
        get() = mIsExternalRequest

    override fun setIsExternalRequest(isExternalRequest: Boolean) {
        mIsExternalRequest = isExternalRequest
    }

    private var mShouldEnableRequestCompression: Boolean = false

    override fun setRequestCompressionEnabled(shouldEnableRequestCompresstion: Boolean) {
        mShouldEnableRequestCompression = shouldEnableRequestCompresstion
    }

    /**
     * Each concrete request supplies its own base URL, head-request flag, validity check and
     * serialized form.
     */
    override abstract val baseUrl: String

    abstract override val isHeadRequest: Boolean

    abstract override val isValidRequest: Boolean

    /**
     * Returns the request's serialized form as a String and may fail with IOException.
     */
    @Throws(IOException::class)
    abstract override fun serialize(): String

    /**
     * False by default; written by setResponseEncryptionEnabled and read by
     * shouldEnableResponseEncryption.
     */
    private var shouldEnableResponseEncryption: Boolean = false

    override fun setResponseEncryptionEnabled(shouldEnableResponseEncryption: Boolean) {
        this.shouldEnableResponseEncryption = shouldEnableResponseEncryption
    }

    override fun shouldEnableResponseEncryption(): Boolean {
        return shouldEnableResponseEncryption
    }

    /**
     * Reports the flag set by setDisabledDeviceIdEncryptionForWhitelistedCalls, which is false
     * unless that setter was called.
     */
    override fun shouldDisableDeviceIdEncryptionForWhitelistedCalls(): Boolean {
        return disableDevceIdEncryptionForWhitelistedCalls
    }

    override fun setDisabledDeviceIdEncryptionForWhitelistedCalls(disableDevceIdEncryptionForWhitelistedCalls: Boolean) {
        this.disableDevceIdEncryptionForWhitelistedCalls = disableDevceIdEncryptionForWhitelistedCalls
    }

    private var mailBoxStartTime: Long = -1
}
