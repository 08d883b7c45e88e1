/*
 * Holds the per-call state of a network request: flags, identifiers, timing marks, metadata maps
 * and runtime objects, all reached through plain getters and setters that implement DataRequest.
 * Most fields start at a neutral default such as false, null, -1 or a fixed enum, and change only
 * through their own setter. setRequestType(NetworkClientType) is the one setter that fans out,
 * deriving several flags from the type through NetworkClientType helpers, so calling it after the
 * individual flag setters overwrites their values. Subclasses supply the body, URL and validity
 * through the abstract members at the end.
 */
package com.valdano.network.base.pil.datarequest

import com.google.gson.annotations.SerializedName
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.KillSwitchMeta
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel
import java.io.IOException

/**
 * Left abstract because serialize, getBaseUrl, isHeadRequest and isValidRequest have no
 * implementation here; the other members shown are plain field reads and writes.
 */
abstract class BaseDataRequest : DataRequest {

    @SerializedName("")
    private var mApiRole = 0

    /**
     * Caller-supplied request code, 0 until setRequestCode stores one and returned unchanged by
     * getRequestCode.
     */
    private var mCode: Int = 0

    @Transient
    private lateinit var mProcessor: DataRequestProcessor

    private var mAuthHeader: String? = null

    private var mRequestType = 0

    private var mRequestName: String? = null

    private var mIsCallAuthenticationNeeded = false

    private var mIsTokenRequired = false

    private var mIsAutoDeleteMailbox = false

    private var mIsMailboxRequired = false

    private var mShouldEncryptRequestBody = false

    private var mRequestEncryptionParams: String? = null

    override fun getAuthHeader(): String? {
        return mAuthHeader
    }

    override fun setAuthHeader(token: String) {
        mAuthHeader = token
    }

    override fun getApiRole(): Int {
        return mApiRole
    }

    override fun setApiRole(apiRole: Int) {
        mApiRole = apiRole
    }

    override fun isAutoDeleteMailbox(): Boolean {
        return mIsAutoDeleteMailbox
    }

    override fun setAutoDeleteMailbox(autoDeleteMailbox: Boolean) {
        mIsAutoDeleteMailbox = autoDeleteMailbox
    }

    /**
     * -1 means no collective type has been assigned yet, either through the setter or through
     * setRequestType(NetworkClientType).
     */
    private var mCollectiveRequestType: Int = -1

    override fun getCollectiveRequestType(): Int {
        return mCollectiveRequestType
    }

    override fun setCollectiveRequestType(collectiveRequestType: Int) {
        mCollectiveRequestType = collectiveRequestType
    }

    private var mShouldDisableChecksum: Boolean = false

    override fun isDisableChecksum(): Boolean {
        return mShouldDisableChecksum
    }

    override fun setDisableChecksum(shouldDisableChecksum: Boolean) {
        mShouldDisableChecksum = shouldDisableChecksum
    }

    /**
     * Timing fields here and below use -1 as the unset value, so a difference taken before both
     * ends are set is skewed: an end of 5000 minus an unset start gives 5001.
     */
    private var mCallStartTime: Long = -1

    override fun getCallStartTime(): Long {
        return mCallStartTime
    }

    override fun setCallStartTime(callStartTime: Long) {
        mCallStartTime = callStartTime
    }

    /**
     * Free-form metadata keyed by string; a repeated key replaces the earlier value, and a key
     * never set reads back as null.
     */
    private val networkStackMeta = hashMapOf<String, Any>()

    override fun setNetworkStackMeta(key: String, value: Any) {
        networkStackMeta[key] = value
    }

    override fun getNetworkStackMeta(key: String): Any? = networkStackMeta[key]

    /**
     * One start time per interceptor name; a second call for the same name overwrites the first,
     * and names never recorded return null.
     */
    private val interceptorMeta = hashMapOf<String, Long>()

    override fun setInterceptorExecutionStartTime(interceptorName: String, startTime: Long) {
        interceptorMeta[interceptorName] = startTime
    }

    override fun getInterceptorExecutionStartTime(interceptorName: String): Long? =
        interceptorMeta[interceptorName]

    private var callSubmissionTime: Long = -1

    override fun setCallSubmissionTime(callSubmissionTime: Long) {
        this.callSubmissionTime = callSubmissionTime
    }

    override fun getCallSubmissionTime(): Long = callSubmissionTime

    private var callEndTimeMillis: Long = -1

    override fun getCallEndTimeMillis(): Long = callEndTimeMillis

    override fun setCallEndTimeMillis(callEndTimeMillis: Long) {
        this.callEndTimeMillis = callEndTimeMillis
    }

    override fun isCallAuthenticationNeeded(): Boolean {
        return mIsCallAuthenticationNeeded
    }

    override fun setCallAuthenticityRequired(callAuthenticityRequired: Boolean) {
        mIsCallAuthenticationNeeded = callAuthenticityRequired
    }

    private var tokenInterceptStart = -1L

    override fun getRequestName(): String? {
        return mRequestName
    }

    override fun setRequestName(requestName: String?) {
        this.mRequestName = requestName
    }

    override fun getRequestEncryptionParams(): String? {
        return mRequestEncryptionParams
    }

    override fun setRequestEncryptionParams(requestEncryptionParams: String) {
        mRequestEncryptionParams = requestEncryptionParams
    }

    override fun getRequestType(): Int {
        return mRequestType
    }

    /**
     * Sets only the raw type value; unlike the NetworkClientType overload it leaves the name and
     * every derived flag as they were.
     */
    protected fun setRequestType(value: Int) {
        this.mRequestType = value
    }

    /**
     * Copies the type's value and name, then asks NetworkClientType for each per-type setting and
     * stores it through the matching setter, replacing whatever those setters held before;
     * response encryption, multipart and host type are not touched.
     */
    override fun setRequestType(networkRequestType: NetworkClientType) {
        this.mRequestType = networkRequestType.value
        setRequestName(networkRequestType.getName())
        setTokenRequired(NetworkClientType.isTokenRequired(networkRequestType))
        setCallAuthenticityRequired(NetworkClientType.isCallAuthenticationRequired(networkRequestType))
        setCollectiveRequestType(NetworkClientType.getCollectiveRequestType(networkRequestType))
        setMailboxRequired(NetworkClientType.isMailboxRequest(networkRequestType))
        val policy = NetworkClientType.getFailurePolicy(networkRequestType)
        setFailurePolicy(policy)

        val level = NetworkClientType.getPriorityLevel(networkRequestType)
        setPriorityLevel(level)
        setPollMailBoxApi(NetworkClientType.isMailboxPollApi(networkRequestType))
        // These two helpers take no argument, so the group-poll and auto-delete flags come out the
        // same whatever type is passed.
        setPollMailBoxGroupApi(NetworkClientType.isMailboxGroupRequest())
        setAutoDeleteMailbox(NetworkClientType.isAutoDeleteMailBoxEnable())

        setShouldEncryptRequestBody(NetworkClientType.shouldEncryptRequestBody(networkRequestType))
        setDisableChecksum(NetworkClientType.shouldDisableChecksum(networkRequestType))
    }

    private var mIsPollMailBoxApi = false

    override fun isPollMailBoxApi(): Boolean {
        return mIsPollMailBoxApi
    }

    override fun setPollMailBoxApi(pollMailBoxApi: Boolean) {
        mIsPollMailBoxApi = pollMailBoxApi
    }

    override fun isTokenRequired(): Boolean {
        return mIsTokenRequired
    }

    override fun setTokenRequired(tokenRequired: Boolean) {
        mIsTokenRequired = tokenRequired
    }

    override fun isMailboxRequired(): Boolean {
        return mIsMailboxRequired
    }

    private var mCustomPlaceholderAuthToken: String? = null

    override fun setCustomPlaceholderAuthToken(authToken: String) {
        mCustomPlaceholderAuthToken = authToken
    }

    override fun getCustomPlaceholderAuthToken(): String? {
        return mCustomPlaceholderAuthToken
    }

    override fun setMailboxRequired(mailboxRequired: Boolean) {
        this.mIsMailboxRequired = mailboxRequired
    }

    private var mIsMultipart = false

    override fun isMultipartRequest(): Boolean {
        return mIsMultipart
    }

    override fun setMultipart(multipart: Boolean) {
        this.mIsMultipart = multipart
    }

    private var mFilePath: String? = null

    override fun getFilePath(): String? {
        return mFilePath
    }

    override fun setFilePath(filePath: String?) {
        this.mFilePath = filePath
    }

    private var mFormDataMap: Map<String, String>? = null

    override fun getFormDataMap(): Map<String, String>? {
        return mFormDataMap
    }

    override fun setFormDataMap(formDataMap: Map<String, String>?) {
        this.mFormDataMap = formDataMap
    }

    private var shouldEnableResponseEncryption = false

    override fun setResponseEncryptionEnabled(shouldEnableResponseEncryption: Boolean) {
        this.shouldEnableResponseEncryption = shouldEnableResponseEncryption
    }

    override fun shouldEnableResponseEncryption(): Boolean {
        return shouldEnableResponseEncryption
    }

    override fun isShouldEncryptRequestBody(): Boolean {
        return mShouldEncryptRequestBody
    }

    override fun setShouldEncryptRequestBody(shouldEncryptRequestBody: Boolean) {
        this.mShouldEncryptRequestBody = shouldEncryptRequestBody
    }

    private var mIsPollMailBoxGroupApi = false

    override fun isPollMailBoxGroupApi(): Boolean {
        return mIsPollMailBoxGroupApi
    }

    override fun setPollMailBoxGroupApi(pollMailBoxGroupApi: Boolean) {
        mIsPollMailBoxGroupApi = pollMailBoxGroupApi
    }

    /**
     * Default until setFailurePolicy or setRequestType(NetworkClientType) replaces it.
     */
    private var mFailurePolicy: FailurePolicy = FailurePolicy.SILENT_DEATH

    override fun getFailurePolicy(): FailurePolicy {
        return mFailurePolicy
    }

    override fun setFailurePolicy(mFailurePolicy: FailurePolicy) {
        this.mFailurePolicy = mFailurePolicy
    }

    private var mMessage: String? = null

    override fun getMessage(): String? {
        return mMessage
    }

    override fun setMessage(message: String) {
        this.mMessage = message
    }

    /**
     * Default until setPriorityLevel or setRequestType(NetworkClientType) replaces it.
     */
    private var mPriorityLevel: PriorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL

    override fun getPriorityLevel(): PriorityLevel {
        return mPriorityLevel
    }

    override fun setPriorityLevel(priorityLevel: PriorityLevel) {
        mPriorityLevel = priorityLevel
    }

    /**
     * Only a getter exists, so callers change params by mutating the returned instance, as
     * setMailboxPollTimeout does.
     */
    private var mSystemParams: Param = Param()

    override fun getSystemParams(): Param {
        return mSystemParams
    }

    /**
     * Stored by reference as given, so later changes the caller makes to that map show through
     * getExtras.
     */
    private var mExtras: HashMap<String, String>? = null

    override fun setExtras(extras: HashMap<String, String>?) {
        mExtras = extras
    }

    override fun getExtras(): HashMap<String, String>? {
        return mExtras
    }

    private var mKillSwitchMeta: KillSwitchMeta? = null

    override fun setKillSwitchMeta(ksMeta: KillSwitchMeta?) {
        mKillSwitchMeta = ksMeta
    }

    override fun getKillSwitchMeta(): KillSwitchMeta? {
        return mKillSwitchMeta
    }

    override fun setRequestCode(code: Int) {
        mCode = code;
    }

    override fun getRequestCode(): Int {
        return mCode;
    }

    override fun setTransientProcessor(processor: DataRequestProcessor) {
        mProcessor = processor
    }

    override fun getTransientProcessor(): DataRequestProcessor {
        return mProcessor
    }

    /**
     * Transient like the processor, but nullable with a null default, so reading it before it is
     * set returns null instead of throwing.
     */
    @Transient
    private var mCancellationSignal: CancellationSignal? = null

    override fun setTransientCancellationSignal(cancellationSignal: CancellationSignal?) {
        this.mCancellationSignal = cancellationSignal
    }

    override fun getTransientCancellationSignal(): CancellationSignal? {
        return mCancellationSignal
    }

    /**
     * The 90000 default lives only in this field; the system params gain a mailbox_poll_time entry
     * only once setMailboxPollTimeout runs.
     */
    private var mMailboxPollTimeout: Int = 90000

    override fun getMailboxPollTimeout(): Int {
        return mMailboxPollTimeout
    }

    override fun setMailboxPollTimeout(timeout: Int) {
        mMailboxPollTimeout = timeout
        // Keeps the params in step with the field, widened to Long: setMailboxPollTimeout(30000)
        // leaves the getter at 30000 and the entry at 30000L.
        getSystemParams().putLong("mailbox_poll_time", timeout.toLong())
    }

    private var mRequestHostType = GenericRestData.RequestType.DEFAULT

    override fun getRequestHostType(): GenericRestData.RequestType {
        return mRequestHostType
    }

    override fun setRequestHostType(requestType: GenericRestData.RequestType) {
        mRequestHostType = requestType
    }

    private var mailBoxStartTime: Long = -1

    private var farmID: String? = null

    private var farmRequestId: String? = null

    override fun getFarmId(): String? {
        return farmID
    }

    override fun setFarmId(farmId: String?) {
        farmID = farmId
    }

    override fun getFarmRequestId(): String? {
        return farmRequestId
    }

    override fun setFarmRequestId(farmRequestId: String) {
        this.farmRequestId = farmRequestId
    }

    private var mShouldEnableRequestCompression: Boolean = false

    override fun setRequestCompressionEnabled(shouldEnableRequestCompresstion: Boolean) {
        mShouldEnableRequestCompression = shouldEnableRequestCompresstion
    }

    private var isPhonePeMultipartRequest: Boolean = false

    override fun setPhonePeMultipartRequest(isPhonePeMultipartRequest: Boolean) {
        this.isPhonePeMultipartRequest = isPhonePeMultipartRequest
    }

    override fun isPhonePeMultipartRequest(): Boolean {
        return isPhonePeMultipartRequest
    }

    /**
     * Subclasses build the request body text here, and an IOException propagates to whoever asked
     * for it.
     */
    @Throws(IOException::class)
    abstract override fun serialize(): String

    /**
     * Endpoint base, whether the call is a HEAD request, and validity are defined per subclass.
     */
    abstract override fun getBaseUrl(): String

    abstract override fun isHeadRequest(): Boolean

    abstract override fun isValidRequest(): Boolean

    private var disableDevceIdEncryptionForWhitelistedCalls: Boolean = false

    override fun shouldDisableDeviceIdEncryptionForWhitelistedCalls(): Boolean {
        return disableDevceIdEncryptionForWhitelistedCalls
    }

    override fun setDisabledDeviceIdEncryptionForWhitelistedCalls(disableDevceIdEncryptionForWhitelistedCalls: Boolean) {
        this.disableDevceIdEncryptionForWhitelistedCalls = disableDevceIdEncryptionForWhitelistedCalls
    }
}
