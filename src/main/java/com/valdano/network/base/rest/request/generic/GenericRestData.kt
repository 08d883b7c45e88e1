/*
 * Describes one REST call as a mutable set of settings: URL parts, method, body, params, headers,
 * auth, encryption, retry and mailbox flags. It can be filled from JSON through the Gson field
 * names, passed between Android components as a Parcelable, or Java-serialized. The parcel
 * constructor and writeToParcel carry a fixed subset of fields in the same order, so the two must
 * change together. The url property, getPathTransformedFullUrl and replacePathParams turn baseUrl,
 * subUrl, url and pathParams into a final address, and the companion's isValidRequest checks the
 * maps and media type.
 */
package com.valdano.network.base.rest.request.generic

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.valdano.network.base.NetworkCommonConstant
import com.valdano.network.base.utils.MultiKeyMap
import java.io.Serializable
import java.util.HashMap

open class GenericRestData() : Parcelable, Serializable {

    /**
     * Property initializers run first through this(), so any field not read here keeps its
     * declared default; that covers the query, path, form and header maps, fileUri, the timeouts,
     * the explicit url and requestType. Each read must match writeToParcel's write at the same
     * position, with booleans stored as one byte where nonzero means true.
     */
    constructor(parcel: Parcel) : this() {
        isMultipart = parcel.readByte() != 0.toByte()
        filepath = parcel.readString()
        // A null string falls back to the configured base URL, so baseUrl stays non-null.
        baseUrl = parcel.readString() ?: NetworkCommonConstant.Config.getBaseUrl()
        subUrl = parcel.readString()
        httpMethod = parcel.readString()
        mediaType = parcel.readString()
        bodyJSON = parcel.readString()
        extraInfo = parcel.readString()
        priority = parcel.readInt()
        contentType = parcel.readString()
        isTokenRequired = parcel.readByte() != 0.toByte()
        customPlaceholderAuthToken = parcel.readString()
        shouldEncryptRequestBody = parcel.readByte() != 0.toByte()
        role = parcel.readString()
        retryPolicy = parcel.readString()
        isMailboxRequest = parcel.readByte() != 0.toByte()
        isPollMailBoxApi = parcel.readByte() != 0.toByte()

        isGroupMailBoxRequest = parcel.readByte() != 0.toByte()
        isAutoDeleteMailbox = parcel.readByte() != 0.toByte()
        collectiveRequestType = parcel.readInt()
        shouldDisableChecksum = parcel.readByte() != 0.toByte()
        retryCount = parcel.readInt()
        retryStrategy = parcel.readString()
        mailboxPollTimeout = parcel.readInt()

        shouldEnableResponseEncryption = parcel.readByte() != 0.toByte()
        // Uses KillSwitchMeta's class loader so the nested Parcelable can be rebuilt; a null
        // written value is read back as null.
        killSwitchMeta = parcel.readParcelable(KillSwitchMeta::class.java.classLoader)

        isExternalRequest = parcel.readByte() != 0.toByte()
        shouldEnableRequestCompression = parcel.readByte() != 0.toByte()
        isPhonePeMultipartRequest = parcel.readByte() != 0.toByte()
        callStarTime = parcel.readLong()
        callSubmittedTime = parcel.readLong()
        orgId = parcel.readString()

    }

    @SerializedName("is_multipart")
    var isMultipart: Boolean = false

    @SerializedName("filepath")
    var filepath: String? = null

    @SerializedName("baseUrl")
    var baseUrl: String = NetworkCommonConstant.Config.getBaseUrl()

    @SerializedName("subUrl")
    var subUrl: String? = null

    @SerializedName("httpMethod")
    var httpMethod: String? = HttpRequestType.GET.httpRequestType

    @SerializedName("singleBodyMediaType")
    var mediaType: String? = APPLICATION_JSON

    @SerializedName("bodyJSON")
    var bodyJSON: String? = null

    @SerializedName("extraInfo")
    var extraInfo: String? = null

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("content-type")
    var contentType: String? = null

    @SerializedName("queryParams")
    var queryParams: Map<String, String> = HashMap()

    var multiKeyQueryParams: MultiKeyMap<String, String> = MultiKeyMap()

    @SerializedName("pathParams")
    var pathParams: HashMap<String, String> = HashMap()

    /**
     * Gson fills this under the "formParams" key; callers go through the formParams property
     * below.
     */
    @SerializedName("formParams")
    private var formParamsMap: HashMap<String, String>? = null

    /**
     * Reads never yield null. An unset backing map gives a fresh empty HashMap, so entries put
     * into that returned map are dropped unless a map is first assigned through the setter.
     */
    var formParams: HashMap<String, String>?
        get() {
            return formParamsMap ?: HashMap()
        }
        set(formParams) {
            formParamsMap = formParams
        }

    @SerializedName("multipartFormData")
    var formDataMap: HashMap<String, String>? = null

    @SerializedName("fileUri")
    var fileUri: Uri? = null

    @SerializedName("headers")
    var headers: HashMap<String, String> = HashMap()

    @SerializedName("isTokenRequired")
    var isTokenRequired: Boolean = true

    @SerializedName("customPlaceholderAuthToken")
    var customPlaceholderAuthToken: String? = null

    @SerializedName("isEncryptionRequired")
    var shouldEncryptRequestBody: Boolean = false

    @SerializedName("role")
    var role: String? = null

    @SerializedName("retryPolicy")
    var retryPolicy: String? = null

    /**
     * Explicit full address; when null, the public url getter builds one from baseUrl and subUrl.
     */
    @SerializedName("url")
    private var rawUrl: String? = null

    @SerializedName("isMailBoxRequest")
    var isMailboxRequest: Boolean = false

    @SerializedName("isPollMailBoxApi")
    var isPollMailBoxApi: Boolean = false

    @SerializedName("isGroupMailBoxRequest")
    var isGroupMailBoxRequest: Boolean = false

    @SerializedName("isAutoDeleteMailBox")
    var isAutoDeleteMailbox: Boolean = true

    @SerializedName("mailboxPollTimeout")
    var mailboxPollTimeout = 90000

    @SerializedName("collectiveRequestType")
    var collectiveRequestType = -1

    @SerializedName("shouldDisableChecksum")
    var shouldDisableChecksum: Boolean = false

    @SerializedName("retry-strategy")
    var retryStrategy: String? = RetryStrategyType.LINEAR_BACKOFF.name

    @SerializedName("retry-count")
    var retryCount: Int = 0

    @SerializedName("read-timeout")
    var readTimeout: Int? = null

    @SerializedName("connect-timeout")
    var connectTimeout: Int? = null

    @SerializedName("write-timeout")
    var writeTimeout: Int? = null

    @SerializedName("shouldEnableResponseEncryption")
    var shouldEnableResponseEncryption: Boolean = false

    @SerializedName("killSwitchMeta")
    var killSwitchMeta: KillSwitchMeta? = null

    @SerializedName("isExternalRequest")
    var isExternalRequest: Boolean = false

    @SerializedName("shouldEnableRequestCompression")
    var shouldEnableRequestCompression: Boolean = false

    @SerializedName("isPhonePeMultipartRequest")
    var isPhonePeMultipartRequest: Boolean = false

    @SerializedName("callStartTime")
    var callStarTime: Long = 0

    @SerializedName("callSubmittedTime")
    var callSubmittedTime: Long = 0

    @SerializedName("orgId")
    var orgId: String? = null

    // Which data service the pil NetworkRequestBuilder hands the request to; not parceled.
    var requestType: RequestType = RequestType.DEFAULT

    // Falls back to baseUrl/subUrl (or baseUrl alone) when no explicit url is set.
    var url: String?
        get() = rawUrl ?: when {
            subUrl != null -> "$baseUrl/$subUrl"
            else -> baseUrl
        }
        set(url) {
            rawUrl = url
        }

    /**
     * inputBaseUrl is used only if baseUrl is not already set.
     */
    fun getPathTransformedFullUrl(inputBaseUrl: String?): String =
            (if (!TextUtils.isEmpty(baseUrl)) baseUrl else inputBaseUrl).let {
                // Because the url getter falls back to baseUrl, this branch is taken whenever that
                // result is non-empty. The inputBaseUrl path is reached only when the getter
                // yields an empty string, for example from an empty explicit url. The !! holds
                // because replacePathParams returns null only for a null url.
                if (url.isNullOrEmpty().not()) replacePathParams(
                        url, pathParams)!!
                else replacePathParams(
                        "$it/$subUrl", pathParams)!!
            }

    /**
     * True only when HttpRequestType.from maps httpMethod to HEAD.
     */
    fun isHeadRequest(): Boolean {
        return HttpRequestType.from(
                httpMethod) == HttpRequestType.HEAD
    }


    /**
     * True when at least one form field is set; an unset map reads as empty and gives false.
     */
    fun isFormUrlEncoded(): Boolean =
            formParams?.size?.let { it > 0 } ?: false


    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; adding or reordering a
     * field here without the matching read shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isMultipart) 1 else 0).toByte())
        dest.writeString(filepath)
        dest.writeString(baseUrl)
        dest.writeString(subUrl)
        dest.writeString(httpMethod)
        dest.writeString(mediaType)
        dest.writeString(bodyJSON)
        dest.writeString(extraInfo)
        dest.writeInt(priority)
        dest.writeString(contentType)
        dest.writeByte((if (isTokenRequired) 1 else 0).toByte())
        dest.writeString(customPlaceholderAuthToken)
        dest.writeByte((if (shouldEncryptRequestBody) 1 else 0).toByte())
        dest.writeString(role)
        dest.writeString(retryPolicy)
        dest.writeByte((if (isMailboxRequest) 1 else 0).toByte())
        dest.writeByte((if (isPollMailBoxApi) 1 else 0).toByte())
        dest.writeByte((if (isGroupMailBoxRequest) 1 else 0).toByte())
        dest.writeByte((if (isAutoDeleteMailbox) 1 else 0).toByte())
        dest.writeInt(collectiveRequestType)
        dest.writeByte((if (shouldDisableChecksum) 1 else 0).toByte())
        dest.writeInt(retryCount)
        dest.writeString(retryStrategy)
        dest.writeInt(mailboxPollTimeout)
        dest.writeByte((if (shouldEnableResponseEncryption) 1 else 0).toByte())
        dest.writeParcelable(killSwitchMeta, flags)
        dest.writeByte((if (isExternalRequest) 1 else 0).toByte())
        dest.writeByte((if (shouldEnableRequestCompression) 1 else 0).toByte())
        dest.writeByte((if (isPhonePeMultipartRequest) 1 else 0).toByte())
        dest.writeLong(callStarTime)
        dest.writeLong(callSubmittedTime)
        dest.writeString(orgId)
    }

    /**
     * Method forms of the two flags, alongside the Kotlin properties of the same names.
     */
    fun shouldEnableResponseEncryption() = shouldEnableResponseEncryption

    fun shouldEnableRequestCompression() = shouldEnableRequestCompression

    enum class RequestType {
        DEFAULT,
        PHONEPE_VERIFIED,
        ACCOUNT_AGGREGATOR
    }

    companion object {
        private const val APPLICATION_JSON = "application/json"

        @JvmField
        val CREATOR: Parcelable.Creator<GenericRestData> = object : Parcelable.Creator<GenericRestData> {
            override fun createFromParcel(parcel: Parcel): GenericRestData {
                return GenericRestData(parcel)
            }

            override fun newArray(size: Int): Array<GenericRestData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Checks run in order and stop at the first failure. Every map must first have no null key
         * or value, then the HTTP method decides. POST, PUT and PATCH need mediaType to equal one
         * of the two supported strings exactly, so "application/json; charset=utf-8" fails. GET,
         * HEAD and DELETE go to isValidUrl, and any other result of HttpRequestType.from returns
         * false.
         */
        fun isValidRequest(request: GenericRestData): Boolean =
                if (!validateMap(
                                request.pathParams)) false
                else if (!validateMap(request.queryParams)) false
                else if (!validateMap(request.formDataMap)) false
                else if (!validateMap(request.formParams)) false
                else when (HttpRequestType.from(request.httpMethod)) {
                    HttpRequestType.POST,
                    HttpRequestType.PUT,
                    HttpRequestType.PATCH -> with(request) {
                        !mediaType.isNullOrEmpty() && (mediaType?.isSupportedMediaType() == true)
                    }
                    HttpRequestType.GET,
                    HttpRequestType.HEAD,
                    HttpRequestType.DELETE -> isValidUrl()
                    else -> false
                }

        private fun isValidUrl(): Boolean {
            //TODO: Implement code to validate url pattern
            return true
        }

        /**
         * Null or empty maps pass; a map fails only when some entry holds a null key or value.
         */
        private fun validateMap(map: Map<String, String>?): Boolean {
            return map?.let { it.any { entry -> entry.key == null || entry.value == null } } != true
        }

        private fun replacePathParams(url: String?, pathParams: Map<String, String>?): String? {
            if (url == null || TextUtils.isEmpty(url))
                return url
            if (pathParams == null) return url
            var builtString: String = url
            for ((key, value) in pathParams) {
                builtString = builtString.replace("{$key}", value)
            }
            return builtString
        }

        /**
         * Exact, case-sensitive string match against the two listed media types.
         */
        private fun String.isSupportedMediaType(): Boolean =
                listOf("application/json", "multipart/form-data").contains(this)

    }
}
