package com.valdano.network.base.request

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valdano.cache.PhonePeCache
import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiResult
import com.valdano.network.base.NetworkBaseLoggerFactory
import com.valdano.network.base.injection.component.NetworkBaseComponent
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.UUID
import kotlin.math.absoluteValue

class NetworkRequestBuilder private constructor(private val context: Context,
private var gson: Gson, private val genericRestData: GenericRestData) {
    lateinit var orgAPiProvider: OrgApiProvider

    private var requestAnchorName: String? = null

    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    private var requestCode: Int? = null

    private var extras: HashMap<String, String>? =
        null

    constructor(context: Context, gson: Gson) : this(context, gson, GenericRestData()) {}
    // Gson instance is kept in the global cache scope under slot 7
    constructor(context: Context) : this(
        context,
        PhonePeCache.getFromGlobalScope<Gson>(7)!!,
        GenericRestData()
    ) {
    }

    /**
     * This uses the same cached Gson as the context-only constructor. The !! throws if slot 7 is
     * empty.
     */
    constructor(context: Context, genericRestData: GenericRestData) : this(
        context,
        PhonePeCache.getFromGlobalScope<Gson>(7)!!,
        genericRestData
    ) {
    }

    init {
        // Injection runs in init, after the primary constructor's properties are set, so every
        // secondary constructor gets orgAPiProvider filled. build() depends on it.
        NetworkBaseComponent.init(context).inject(this)
    }

    fun getGenericRestData(): GenericRestData {
        return genericRestData
    }

    /**
     * function to add query params
     *
     * @param queryParams hashmap of query params, added to the query params set previously
     *
     * @return NetworkRequestBuilder
     */
    fun queryParams(
        queryParams: HashMap<String, String>?
    ): NetworkRequestBuilder {
        // Null is rejected here, and an empty map is rejected inside addEntireMap.
        if (queryParams == null) {
            throw IllegalArgumentException(
                "Query params cannot be empty. If you do not have any query params, please do not call this function"
            )
        }
        // New entries are merged into earlier ones, and a repeated key takes the newer value.
        addEntireMap(queryParams, genericRestData.queryParams as MutableMap<String, String>)
        return this
    }

    /**
     * function to add post body
     * This will change the HTTP method to POST
     * @param requestBody T_Request
     * @return NetworkRequestBuilder
     */
    fun <T_Request> body(requestBody: T_Request): NetworkRequestBuilder {
        // This overwrites any method chosen before. To send a body with another non-GET method,
        // call httpMethod() after body().
        genericRestData.bodyJSON = gson.toJson(requestBody)
        genericRestData.httpMethod = HttpRequestType.POST.httpRequestType
        return this
    }

    /**
     * function to add request anchor
     *
     * @return NetworkRequestBuilder
     */
    fun requestAnchor(requestAnchorName: String): NetworkRequestBuilder {
        this.requestAnchorName = requestAnchorName
        return this
    }

    /**
     * function to add request extras
     *
     * @return NetworkRequestBuilder
     */
    fun extras(extras: HashMap<String, String>): NetworkRequestBuilder {
        // This replaces any earlier extras rather than merging. The caller's map is kept as is, so
        // later changes to it are seen by the request.
        this.extras = extras
        return this
    }

    /**
     * function to mark the request as a Mailbox request
     *
     * @return NetworkRequestBuilder
     */
    fun mailBox(isMailBox: Boolean): NetworkRequestBuilder {
        genericRestData.isMailboxRequest = isMailBox
        return this
    }

    /**
     * function to set mailbox poll timeout
     *
     * @return NetworkRequestBuilder
     */
    fun mailBoxPollTimeout(timeout: Int): NetworkRequestBuilder {
        genericRestData.mailboxPollTimeout = timeout
        return this
    }

    fun filePath(filePath: String): NetworkRequestBuilder {
        genericRestData.filepath = filePath
        return this
    }

    /**
     * function to add a flag which will specify if its a multipart or not
     *
     * @return NetworkRequestBuilder
     */
    fun isMultipart(isMultipart: Boolean?): NetworkRequestBuilder {
        // A null argument throws a NullPointerException.
        genericRestData.isMultipart = isMultipart!!
        return this
    }

    /**
     * function to add post body
     * This will change the HTTP method to POST
     *
     * @return NetworkRequestBuilder
     */
    fun rawBody(rawRequestBody: String): NetworkRequestBuilder {
        genericRestData.bodyJSON = rawRequestBody
        genericRestData.httpMethod = HttpRequestType.POST.httpRequestType
        return this
    }

    /**
     * function to add sub url
     *
     * @return NetworkRequestBuilder
     */
    fun subUrl(subUrl: String): NetworkRequestBuilder {
        // Only the empty string is rejected. Blank strings pass.
        if (subUrl.length == 0) {
            throw IllegalArgumentException("Sub-Url cannot be null or empty")
        }
        genericRestData.subUrl = subUrl
        return this
    }

    /**
     * function to enable/disable checksum
     *
     * @return NetworkRequestBuilder
     */
    fun shouldDisableChecksum(disableCheckSum: Boolean): NetworkRequestBuilder {
        genericRestData.shouldDisableChecksum = disableCheckSum
        // The flag is stored on the data and also sent as a header, so both carry the same value.
        addHeader("should_disable_checksum", disableCheckSum.toString())
        return this
    }

    /**
     * function to add path params
     *
     * @return NetworkRequestBuilder
     */
    fun pathParams(pathParams: HashMap<String, String>): NetworkRequestBuilder {
        addEntireMap(pathParams, genericRestData.pathParams)
        return this
    }

    /**
     * function to add headers
     *
     * @return NetworkRequestBuilder
     */
    fun addHeader(key: String, value: String?): NetworkRequestBuilder {
        addMapValue(
            genericRestData.headers,
            key,
            value
        )
        return this
    }

    /**
     * function to add headers
     *
     * @return NetworkRequestBuilder
     */
    fun headers(headers: Map<String, String>): NetworkRequestBuilder {
        addEntireMap(headers, genericRestData.headers)
        return this
    }

    /**
     * function to set if token placeholder is required
     *
     * @return NetworkRequestBuilder
     */
    fun tokenRequired(isTokenRequired: Boolean): NetworkRequestBuilder {
        genericRestData.isTokenRequired = isTokenRequired
        return this
    }

    /**
     * function to set custom placeholder auth token
     *
     *
     * note : a null value is ignored
     *
     * @return NetworkRequestBuilder
     */
    fun customPlaceholderAuthToken(authToken: String?): NetworkRequestBuilder {
        if (null != authToken) {
            genericRestData.customPlaceholderAuthToken = authToken
        }
        return this
    }

    fun shouldEnableResponseEncryption(shouldEnableResponseEncryption: Boolean): NetworkRequestBuilder {
        genericRestData.shouldEnableResponseEncryption = shouldEnableResponseEncryption
        return this
    }

    /**
     * function to set default retry count of 3
     *
     * @return NetworkRequestBuilder
     */
    fun retry(): NetworkRequestBuilder {
        return retryCount(3)
    }

    /**
     * function to set retry count
     *
     * @return NetworkRequestBuilder
     */
    fun retryCount(retryCount: Int): NetworkRequestBuilder {
        genericRestData.retryCount = retryCount
        return this
    }

    /**
     * function to set retry strategy
     *
     * @return NetworkRequestBuilder
     */
    fun retryStrategy(retryStrategy: RetryStrategyType): NetworkRequestBuilder {
        genericRestData.retryStrategy = retryStrategy.name
        return this
    }

    /**
     * function to set HTTP method
     * Only explicitly need to call this one if you want to request with GET instead of POST
     * method. Otherwise, the method is set to POST when a post body is provided
     *
     * @return NetworkRequestBuilder
     */
    fun httpMethod(httpRequestType: HttpRequestType): NetworkRequestBuilder {
        // This check only applies to a body set earlier. A body set after httpMethod(GET) switches
        // the method back to POST, so call order decides the final method.
        if (genericRestData.bodyJSON != null && httpRequestType == HttpRequestType.GET) {
            throw IllegalArgumentException("Request body can not be set with GET method, either change the method or remove the request body")
        }
        genericRestData.httpMethod = httpRequestType.httpRequestType
        return this
    }

    /**
     * function to set base url
     *
     * @return NetworkRequestBuilder
     */
    fun baseUrl(baseUrl: String): NetworkRequestBuilder {
        // Only the empty string is rejected. Blank strings pass.
        if (baseUrl.length == 0) {
            throw IllegalArgumentException("Base-Url cannot be null or empty")
        }
        genericRestData.baseUrl = baseUrl
        return this
    }

    /**
     * function to set encryption of request data.
     *
     * @return NetworkRequestBuilder
     */
    fun encrypted(isEncrypted: Boolean): NetworkRequestBuilder {
        genericRestData.shouldEncryptRequestBody = isEncrypted
        return this
    }

    /**
     * function to set request priority
     *
     * @return NetworkRequestBuilder
     */
    fun priority(priorityLevel: PriorityLevel): NetworkRequestBuilder {
        genericRestData.priority = priorityLevel.value
        return this
    }

    fun orgId(orgId: Org): NetworkRequestBuilder {
        genericRestData.orgId = orgId.name
        return this
    }

    /**
     * Method to returning Network Request
     *
     * @return NetworkRequest
     */
    fun build(): NetworkRequest {
        // Single-value query params are merged into the multi-key map, and that map then replaces
        // queryParams. On a shared key the single-value entry wins because putAll overwrites. A
        // second build() is harmless because queryParams is already that same map.
        if (!genericRestData.multiKeyQueryParams.isEmpty()) {
            genericRestData.multiKeyQueryParams.putAll(genericRestData.queryParams)
            genericRestData.queryParams = genericRestData.multiKeyQueryParams
        }

        // The primary org is used only when orgId() was not called. If the lookup fails, only an
        // error is logged, orgId stays empty and the request is still built.
        if (TextUtils.isEmpty(genericRestData.orgId)) {
            when (val result = orgAPiProvider.orgContract.primaryOrg) {
                is OrgApiResult.Success -> {
                    genericRestData.orgId = (result.data as Org).name
                }
                is OrgApiResult.Error -> {
                    // Not found any primary org
                    logger.error{ "Couldn't find primary org, please check it might be risky to not having primary org " }
                }
            }
        }

        // When no code has been assigned, each build() gets a fresh non-negative code from the
        // hash of a random UUID string.
        val requestCode: Int = this.requestCode
            ?: UUID.randomUUID().toString().hashCode().absoluteValue

        // data service is kept in the global cache scope under slot 8
        return NetworkRequest(
            context,
            requestCode,
            genericRestData,
            gson,
            requestAnchorName,
            extras,
            PhonePeCache.getFromGlobalScope<IDataService>(8)!!
        )
    }

    /**
     * A null value is reported to Crashlytics before it is thrown, so caller bugs show up even if
     * the exception is caught. An existing key is overwritten.
     */
    private fun addMapValue(map: MutableMap<String, String>, key: String, value: String?) {
        if (value == null) {
            val nullPointerException = IllegalArgumentException(
                "Param value is null for key: " + key + ", url: " + genericRestData
                    .url
            )
            CrashlyticsLogger.getInstance()
                .logException(nullPointerException)
            throw nullPointerException
        }
        map[key] = value
    }

    private fun addEntireMap(
        sourceMap: Map<String, String>,
        destinationMap: MutableMap<String, String>
    ) {
        // queryParams, pathParams and headers all share this check, so any of them rejects an
        // empty map, even though the message names path params.
        if (sourceMap.isEmpty()) {
            throw IllegalArgumentException("Path params cannot be null or empty")
        }
        // Entries are copied one at a time, so a null value partway through leaves the earlier
        // entries already written. Null can still arrive from a Java-built map despite the
        // non-null type.
        for ((key, value) in sourceMap) {
            addMapValue(
                destinationMap,
                key,
                value
            )
        }
    }
}
