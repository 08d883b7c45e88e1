/*
 * Wraps a GenericRestData and turns it into a request. Its constructor copies the traits from that
 * data into the inherited BaseDataRequest fields through setRequestTraits. URL parts, headers, the
 * head-request flag, validity and baseUrl are not copied: each read goes back to the wrapped data.
 * requestName uses an explicitly set name first and otherwise falls back to the sub URL. serialize
 * writes the whole object, wrapped data included, through SerializableUtil.
 */
package com.valdano.network.base.datarequest

import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.utils.SerializableUtil
import com.valdano.network.external.pil.datarequest.FailurePolicy
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.datarequest.PriorityLevel
import java.io.IOException

class GenericDataRequest : BaseDataRequest {

    /**
     * Source of every derived value; fields copied in setRequestTraits keep their copied values
     * even if this data is changed later, whereas the delegating getters below always reflect its
     * current state.
     */
    val genericRestData: GenericRestData

    val requestHeaders: HashMap<String, String>
        get() = genericRestData.headers

    val url: String?
        get() = genericRestData.url

    val subUrl: String?
        get() = genericRestData.subUrl

    val orgId: String?
        get() = genericRestData.orgId

    override val isHeadRequest: Boolean
        get() = genericRestData.isHeadRequest()

    /**
     * Validity is judged entirely by GenericRestData's own static check on the wrapped data, not
     * by any state held in this class.
     */
    override val isValidRequest: Boolean
        get() = GenericRestData.isValidRequest(genericRestData)

    override val baseUrl: String
        get() = genericRestData.baseUrl

    // Falls back to the sub URL when no explicit name was set
    override var requestName: String?
        get() {
            // For example, with no name set and subUrl "user/profile", this returns
            // "user/profile"; setting a name overrides that, and setting null brings the fallback
            // back.
            val requestName = super.requestName
            return if (requestName == null) genericRestData.subUrl else requestName
        }
        set(requestName) {
            super.requestName = requestName
        }

    @Throws(IOException::class)
    override fun serialize(): String {
        // Serializes this instance itself, so the result depends on the class's serialVersionUID
        // as well as on the wrapped data being serializable.
        return SerializableUtil.serializeObject(this)
    }

    /**
     * super() runs before the traits are applied, so the values copied from genericRestData
     * overwrite whatever defaults BaseDataRequest sets.
     */
    constructor(genericRestData: GenericRestData) : super() {
        this.genericRestData = genericRestData
        setRequestTraits(NetworkClientType.TYPE_REQUEST_GENERIC_REST_REQUEST, genericRestData)
    }

    /**
     * Public and parameterised, so a caller can apply a different request type or rest data later;
     * each call overwrites every field listed here.
     */
    fun setRequestTraits(requestType: NetworkClientType, restData: GenericRestData) {
        this.requestType = requestType.value
        isTokenRequired = restData.isTokenRequired
        val customPlaceholderAuthToken = restData.customPlaceholderAuthToken
        // The setter takes a non-null String, so a missing placeholder token leaves the current
        // value untouched instead of clearing it.
        if (customPlaceholderAuthToken != null) {
            setCustomPlaceholderAuthToken(customPlaceholderAuthToken)
        }
        isMailboxRequired = restData.isMailboxRequest
        mailboxPollTimeout = restData.mailboxPollTimeout
        isPollMailBoxApi = restData.isPollMailBoxApi
        isPollMailBoxGroupApi = restData.isGroupMailBoxRequest
        isAutoDeleteMailbox = restData.isAutoDeleteMailbox
        isShouldEncryptRequestBody = restData.shouldEncryptRequestBody
        // Converts the raw retry policy and priority into their typed forms; any error these
        // conversions throw stops the constructor.
        failurePolicy = FailurePolicy.from(restData.retryPolicy)
        priorityLevel = PriorityLevel.valueOf(restData.priority)
        collectiveRequestType = restData.collectiveRequestType
        isDisableChecksum = restData.shouldDisableChecksum
        setMultipart(restData.isMultipart)
        filePath = restData.filepath
        formDataMap = restData.formDataMap
        setResponseEncryptionEnabled(restData.shouldEnableResponseEncryption)
        killSwitchMeta = restData.killSwitchMeta
        setIsExternalRequest(restData.isExternalRequest)
        setRequestCompressionEnabled(restData.shouldEnableRequestCompression)
        isPhonePeMultipartRequest = restData.isPhonePeMultipartRequest
        callStartTime = restData.callStarTime
        callSubmissionTime = restData.callSubmittedTime
    }

    companion object {

        /**
         * serialVersionUIDs
         */
        private const val serialVersionUID = 2L
    }
}
