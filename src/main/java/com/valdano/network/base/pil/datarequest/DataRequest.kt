/*
 * Declares the full contract of an internal network request on top of DataRequestExternal: body
 * serialization, auth and encryption flags, mailbox polling settings, timing marks, metadata maps,
 * multipart data, and the processor and cancellation signal. Members mostly come as get/set or
 * is/set pairs over a single value, and BaseDataRequest implements them with plain fields. The
 * override modifiers mark members that DataRequestExternal also declares, so code holding only the
 * external type reaches the same request type, name, priority and end time.
 */
package com.valdano.network.base.pil.datarequest

import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.KillSwitchMeta
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.DataRequestExternal
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel
import java.io.IOException

interface DataRequest : DataRequestExternal {

    @Throws(IOException::class)
    fun serialize(): String
    fun getAuthHeader(): String?
    fun setAuthHeader(token: String)
    fun getBaseUrl(): String
    fun getApiRole(): Int
    fun setApiRole(apiRole: Int)
    fun getFailurePolicy(): FailurePolicy
    fun setFailurePolicy(mFailurePolicy: FailurePolicy)

    fun isAutoDeleteMailbox(): Boolean
    fun setAutoDeleteMailbox(autoDeleteMailbox: Boolean)

    fun setCallAuthenticityRequired(callAuthenticityRequired: Boolean)

    fun isCallAuthenticationNeeded(): Boolean

    fun setRequestEncryptionParams(requestEncryptionParams: String)

    fun getRequestEncryptionParams(): String?

    fun isShouldEncryptRequestBody(): Boolean

    fun setShouldEncryptRequestBody(shouldEncryptRequestBody: Boolean)

    fun getCollectiveRequestType(): Int
    fun setCollectiveRequestType(collectiveRequestType: Int)
    fun getCallStartTime(): Long
    fun setCallStartTime(callStartTime: Long)
    fun isDisableChecksum(): Boolean
    fun setDisableChecksum(shouldDisableChecksum: Boolean)
    fun getMessage(): String?
    fun setMessage(message: String)
    /**
     * No setter is declared; in BaseDataRequest this returns the same mutable Param each time, and
     * changes go into that object.
     */
    fun getSystemParams(): Param
    fun getExtras(): HashMap<String, String>?
    fun setExtras(extras: HashMap<String, String>?)
    fun getKillSwitchMeta(): KillSwitchMeta?
    fun setKillSwitchMeta(ksMeta: KillSwitchMeta?)
    fun setRequestCode(code: Int)
    fun getRequestCode(): Int
    fun setNetworkStackMeta(key: String, value: Any)
    fun getNetworkStackMeta(key: String): Any?
    fun setInterceptorExecutionStartTime(interceptorName: String, latency: Long)
    fun getInterceptorExecutionStartTime(interceptorName: String): Long?

    override fun getCallEndTimeMillis(): Long

    override fun setCallEndTimeMillis(callEndTimeMillis: Long)

    fun setCallSubmissionTime(callSubmissionTime: Long)

    fun getCallSubmissionTime(): Long

    fun setCustomPlaceholderAuthToken(authToken: String)

    fun getCustomPlaceholderAuthToken(): String?

    override fun setRequestType(networkRequestType: NetworkClientType)

    fun setTransientProcessor(processor: DataRequestProcessor)
    /**
     * Non-null return, so an implementation must hold a processor or throw; BaseDataRequest throws
     * when none was set.
     */
    fun getTransientProcessor(): DataRequestProcessor

    fun setTransientCancellationSignal(cancellationSignal: CancellationSignal?)
    /**
     * Nullable, unlike the processor, so a request can run with no cancellation signal attached.
     */
    fun getTransientCancellationSignal(): CancellationSignal?

    fun isValidRequest(): Boolean
    fun isTokenRequired(): Boolean
    /**
     * BaseDataRequest also mirrors a value set here into getSystemParams under mailbox_poll_time.
     */
    fun getMailboxPollTimeout(): Int
    fun setMailboxPollTimeout(timeout: Int)
    fun setTokenRequired(tokenRequired: Boolean)
    fun isMailboxRequired(): Boolean
    fun setMailboxRequired(mailboxRequired: Boolean)
    override fun getRequestType(): Int
    override fun getPriorityLevel(): PriorityLevel
    override fun setPriorityLevel(priorityLevel: PriorityLevel)
    fun isMultipartRequest(): Boolean
    fun setMultipart(multipart: Boolean)
    /**
     * Separate from getRequestType: this is a GenericRestData.RequestType, while getRequestType
     * returns the Int value of a NetworkClientType.
     */
    fun getRequestHostType(): GenericRestData.RequestType
    fun setRequestHostType(requestHostType: GenericRestData.RequestType)
    fun getFilePath(): String?
    fun setFilePath(filePath: String?)
    fun getFormDataMap(): Map<String, String>?
    fun setFormDataMap(formDataMap: Map<String, String>?)

    fun setResponseEncryptionEnabled(shouldEnableResponseEncryption: Boolean)

    fun shouldEnableResponseEncryption(): Boolean
    fun isPollMailBoxApi(): Boolean
    fun setPollMailBoxApi(pollMailBoxApi: Boolean)
    fun isPollMailBoxGroupApi(): Boolean
    fun setPollMailBoxGroupApi(pollMailBoxGroupApi: Boolean)

    override fun getRequestName(): String?
    override fun setRequestName(requestName: String?)

    fun getFarmRequestId(): String?
    fun setFarmRequestId(farmRequestId: String)

    fun getFarmId(): String?
    fun setFarmId(farmId: String?)

    fun isHeadRequest(): Boolean

    fun setRequestCompressionEnabled(shouldEnableRequestCompresstion: Boolean)

    fun setPhonePeMultipartRequest(isPhonePeMultipartRequest: Boolean)

    fun isPhonePeMultipartRequest() : Boolean

    fun setDisabledDeviceIdEncryptionForWhitelistedCalls(disableAppEncryption: Boolean)

    fun shouldDisableDeviceIdEncryptionForWhitelistedCalls(): Boolean
}
