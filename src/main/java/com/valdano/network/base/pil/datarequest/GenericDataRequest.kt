/*
 * Wraps a GenericRestData and, during construction, copies its settings into the request traits
 * held by BaseDataRequest. URL, headers, HEAD detection and validity still read the wrapped data
 * on each call. getRequestName prefers a name already set on the base request and falls back to
 * the sub URL. serialize hands the whole object, wrapped data included, to SerializableUtil.
 */
package com.valdano.network.base.pil.datarequest

import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.pil.utils.SerializableUtil
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel

class GenericDataRequest(val genericRestData: GenericRestData) : BaseDataRequest() {

    init {
        // Runs after BaseDataRequest's constructor and after genericRestData is assigned from the
        // primary constructor, so every trait below is read from the wrapped data at creation
        // time.
        setRequestTraits(NetworkClientType.TYPE_REQUEST_GENERIC_REST_REQUEST, genericRestData)
    }

    override fun isHeadRequest(): Boolean {
        return genericRestData.isHeadRequest()
    }

    override fun getRequestName(): String? {
        val requestName = super.getRequestName()
        // A name set on the base wins; when it is null the sub URL is used instead, e.g. a null
        // base name with subUrl "user/profile" yields "user/profile".
        return requestName ?: genericRestData.subUrl
    }

    fun getRequestHeaders(): HashMap<String, String> {
        return genericRestData.headers
    }

    /**
     * Public, so it can be called again to re-copy traits from any GenericRestData. The type is
     * passed in rather than read from restData, while setRequestHostType takes
     * restData.requestType.
     */
    fun setRequestTraits(requestType: NetworkClientType, restData: GenericRestData) {
        setRequestType(requestType.value)
        setTokenRequired(restData.isTokenRequired)
        // A null placeholder token is skipped rather than set, so whatever the base request
        // already holds stays in place.
        restData.customPlaceholderAuthToken?.let { setCustomPlaceholderAuthToken(it) }
        setMailboxRequired(restData.isMailboxRequest)
        setMailboxPollTimeout(restData.mailboxPollTimeout)
        setPollMailBoxApi(restData.isPollMailBoxApi)
        setPollMailBoxGroupApi(restData.isGroupMailBoxRequest)
        setAutoDeleteMailbox(restData.isAutoDeleteMailbox)
        setShouldEncryptRequestBody(restData.shouldEncryptRequestBody)
        setFailurePolicy(FailurePolicy.from(restData.retryPolicy))
        setPriorityLevel(PriorityLevel.valueOf(restData.priority))
        setCollectiveRequestType(restData.collectiveRequestType)
        setDisableChecksum(restData.shouldDisableChecksum)
        setMultipart(restData.isMultipart)
        setFilePath(restData.filepath)
        setFormDataMap(restData.formDataMap)
        setResponseEncryptionEnabled(restData.shouldEnableResponseEncryption)
        setKillSwitchMeta(restData.killSwitchMeta)
        setRequestHostType(restData.requestType)
        setRequestCompressionEnabled(restData.shouldEnableRequestCompression)
        setPhonePeMultipartRequest(restData.isPhonePeMultipartRequest)
        setCallStartTime(restData.callStarTime)
        setCallSubmissionTime(restData.callSubmittedTime)
    }

    override fun serialize(): String {
        return SerializableUtil.serializeObject(this)
    }

    fun getUrl(): String? {
        return genericRestData.url
    }

    fun getSubUrl() = genericRestData.subUrl

    override fun isValidRequest(): Boolean {
        return GenericRestData.isValidRequest(genericRestData)
    }

    override fun getBaseUrl(): String {
        return genericRestData.baseUrl
    }

    companion object {
        /**
         * Java serialization compares this id when reading a stored request back, so changing it
         * makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 2L
    }
}
