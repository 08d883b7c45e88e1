/*
 * Holds the settings for one REST call: target URL parts, headers, query, path and form
 * parameters, body, retry and timeout values, and flags such as token, encryption and mailbox
 * behaviour. Gson maps each field through its @SerializedName key, and the class is also
 * Serializable and Parcelable. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, since CREATOR rebuilds an instance purely by position.
 * getPathTransformedFullUrl resolves which URL to use and then hands it to replacePathParams to
 * fill in "{name}" placeholders.
 */
package com.valdano.pv.core.network.request

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import java.io.Serializable

/**
 * Generic parameters describing a rest (web/api) call.
 */
class GenericRestData() : Parcelable, Serializable {
    @SerializedName("multipartFormData")
    var formDataMap: HashMap<String, String>? = null

    // Falls back to baseUrl + subUrl when no explicit url is set
    @SerializedName("url")
    var url: String? = null
        get() {
            return field ?: if (subUrl != null && baseUrl != null) {
                baseUrl + subUrl
            } else {
                baseUrl
            }
        }

    @SerializedName("headers")
    var headers: HashMap<String, String> = HashMap()

    @SerializedName("queryParams")
    var queryParams: Map<String, String> = HashMap()

    @SerializedName("pathParams")
    var pathParams: HashMap<String, String> = HashMap()

    @SerializedName("formParams")
    var formParams: HashMap<String, String> = HashMap()

    /**
     * Stored as the enum constant's name string rather than the enum itself, so any value read
     * from JSON is kept as a plain string.
     */
    @SerializedName("retry-strategy")
    var retryStrategy: String? = RetryStrategyType.LINEAR_BACKOFF.name

    @SerializedName("isAutoDeleteMailBox")
    var isAutoDeleteMailbox = true

    @SerializedName("mailboxPollTimeout")
    var mailboxPollTimeout = 90000

    @SerializedName("collectiveRequestType")
    var collectiveRequestType = -1

    @SerializedName("singleBodyMediaType")
    var mediaType: String? = "application/json"

    @SerializedName("httpMethod")
    var httpMethod: String? = HttpRequestType.GET.httpRequestType

    @SerializedName("isTokenRequired")
    var isTokenRequired: Boolean = true

    @SerializedName("is_multipart")
    var isMultipart: Boolean = false

    @SerializedName("filepath")
    var filepath: String? = null

    @SerializedName("baseUrl")
    var baseUrl: String? = null

    @SerializedName("subUrl")
    var subUrl: String? = null

    @SerializedName("bodyJSON")
    var bodyJSON: String? = null

    @SerializedName("extraInfo")
    var extraInfo: String? = null

    @SerializedName("priority")
    var priority = 0

    @SerializedName("content-type")
    var contentType: String? = null

    @SerializedName("isEncryptionRequired")
    var shouldEncryptRequestBody = false

    @SerializedName("role")
    var role: String? = null

    @SerializedName("retryPolicy")
    var retryPolicy: String? = null

    @SerializedName("isMailBoxRequest")
    var isMailboxRequest = false

    @SerializedName("isPollMailBoxApi")
    var isPollMailBoxApi = false

    @SerializedName("isGroupMailBoxRequest")
    var isGroupMailBoxRequest = false

    @SerializedName("isFlipcastAPI")
    var isFlipcastAPI: Boolean = false

    @SerializedName("shouldDisableChecksum")
    var shouldDisableChecksum = false

    @SerializedName("retry-count")
    var retryCount = 0

    @SerializedName("connect-timeout")
    var connectTimeout: Int? = null

    @SerializedName("read-timeout")
    var readTimeout: Int? = null

    @SerializedName("write-timeout")
    var writeTimeout: Int? = null

    @SerializedName("shouldEnableResponseEncryption")
    var shouldEnableResponseEncryption = false

    @SerializedName("isPhonePeMultipartRequest")
    var isPhonePeMultipartRequest = false

    constructor(`in`: Parcel) : this() {
        // Fields are read in exactly the order writeToParcel wrote them; adding, removing or
        // reordering one on either side shifts every later value. Booleans travel as bytes, and
        // any non-zero byte reads back as true.
        isMultipart = `in`.readByte().toInt() != 0
        filepath = `in`.readString()
        // A null baseUrl written to the parcel comes back as an empty string, not null.
        baseUrl = `in`.readString() ?: ""
        subUrl = `in`.readString()
        httpMethod = `in`.readString()
        mediaType = `in`.readString()
        bodyJSON = `in`.readString()
        extraInfo = `in`.readString()
        priority = `in`.readInt()
        contentType = `in`.readString()
        isTokenRequired = `in`.readByte().toInt() != 0
        shouldEncryptRequestBody = `in`.readByte().toInt() != 0
        role = `in`.readString()
        retryPolicy = `in`.readString()
        isMailboxRequest = `in`.readByte().toInt() != 0
        isPollMailBoxApi = `in`.readByte().toInt() != 0
        isGroupMailBoxRequest = `in`.readByte().toInt() != 0
        isAutoDeleteMailbox = `in`.readByte().toInt() != 0
        isFlipcastAPI = `in`.readByte().toInt() != 0
        collectiveRequestType = `in`.readInt()
        shouldDisableChecksum = `in`.readByte().toInt() != 0
        retryCount = `in`.readInt()
        retryStrategy = `in`.readString()
        mailboxPollTimeout = `in`.readInt()
        shouldEnableResponseEncryption = `in`.readByte().toInt() != 0
        isPhonePeMultipartRequest = `in`.readByte().toInt() != 0
    }

    /**
     * The method string is parsed through HttpRequestType.from, so this is true only when it
     * resolves to HEAD.
     */
    val isHeadRequest: Boolean
        get() = HttpRequestType.from(httpMethod) == HttpRequestType.HEAD

    /**
     * Form-url-encoding is inferred solely from formParams having at least one entry.
     */
    val isFormUrlEncoded: Boolean
        get() = formParams.isNotEmpty()

    fun getPathTransformedFullUrl(pBaseUrl: String?): String {
        // The instance's own baseUrl takes precedence when non-empty; pBaseUrl is used only
        // otherwise.
        val base =
            if (!TextUtils.isEmpty(baseUrl))
                baseUrl
            else
                pBaseUrl
        return if (url == null || TextUtils.isEmpty(url))
            replacePathParams(
                base + (subUrl ?: ""),
                pathParams
            )!!
        else
            replacePathParams(
                url,
                pathParams
            )!!
    }

    fun shouldEnableResponseEncryption(): Boolean {
        return shouldEnableResponseEncryption
    }

    /**
     * The parcel carries neither the header, query, path, form or multipart maps nor the three
     * timeouts, so after unparcelling those hold their defaults. The write order here is the read
     * order the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte((if (isMultipart) 1 else 0).toByte())
        parcel.writeString(filepath)
        parcel.writeString(baseUrl)
        parcel.writeString(subUrl)
        parcel.writeString(httpMethod)
        parcel.writeString(mediaType)
        parcel.writeString(bodyJSON)
        parcel.writeString(extraInfo)
        parcel.writeInt(priority)
        parcel.writeString(contentType)
        parcel.writeByte((if (isTokenRequired) 1 else 0).toByte())
        parcel.writeByte((if (shouldEncryptRequestBody) 1 else 0).toByte())
        parcel.writeString(role)
        parcel.writeString(retryPolicy)
        parcel.writeByte((if (isMailboxRequest) 1 else 0).toByte())
        parcel.writeByte((if (isPollMailBoxApi) 1 else 0).toByte())
        parcel.writeByte((if (isGroupMailBoxRequest) 1 else 0).toByte())
        parcel.writeByte((if (isAutoDeleteMailbox) 1 else 0).toByte())
        parcel.writeByte((if (isFlipcastAPI) 1 else 0).toByte())
        parcel.writeInt(collectiveRequestType)
        parcel.writeByte((if (shouldDisableChecksum) 1 else 0).toByte())
        parcel.writeInt(retryCount)
        parcel.writeString(retryStrategy)
        parcel.writeInt(mailboxPollTimeout)
        parcel.writeByte((if (shouldEnableResponseEncryption) 1 else 0).toByte())
        parcel.writeByte((if (isPhonePeMultipartRequest) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericRestData> = object : Parcelable.Creator<GenericRestData> {
            override fun createFromParcel(parcel: Parcel): GenericRestData {
                return GenericRestData(parcel)
            }

            override fun newArray(size: Int): Array<GenericRestData?> {
                // Slots start as null; the framework fills them through createFromParcel.
                return arrayOfNulls(size)
            }
        }

        private fun replacePathParams(url: String?, pathParams: Map<String, String>?): String? {
            // A null or empty url is returned unchanged, as is any url when pathParams is null.
            if (url == null || TextUtils.isEmpty(url)) {
                return url
            }
            if (pathParams == null) {
                return url
            }
            var transformedUrl = url
            // Each "{key}" is replaced at every occurrence, one entry at a time in map iteration
            // order. Placeholders with no matching key stay in the URL literally.
            for ((key, value) in pathParams) {
                transformedUrl = transformedUrl!!.replace("{" + key + "}", value)
            }
            return transformedUrl
        }
    }
}
