package com.valdano.network.base.pil.request

import android.content.Context
import com.google.gson.Gson
import com.valdano.cache.PhonePeCache
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.base.pil.utils.CrashlyticsLogger
import java.util.UUID

/**
 * Fluent builder: every setter mutates this one GenericRestData and returns the same builder, and
 * build() hands that same object, not a copy, to NetworkRequest.
 */
class NetworkRequestBuilder private constructor(private val context: Context, private var gson: Gson, private val genericRestData: GenericRestData) {
    private var requestCode: Int? = null
    private var requestAnchorName: String? = null
    private var extras: HashMap<String, String>? = null

    /**
     * Used to set the base url of the request
     *
     * @param baseUrl base url of request
     * @return builder
     */
    fun baseUrl(baseUrl: String): NetworkRequestBuilder {
        if (baseUrl.isEmpty()) {
            throw IllegalArgumentException("Base-Url cannot be null or empty")
        }
        genericRestData.baseUrl = baseUrl
        return this
    }

    /**
     * Used to append a sub-url
     *
     * @param subUrl sub-url to append to base-url
     * @return builder
     */
    fun subUrl(subUrl: String): NetworkRequestBuilder {
        if (subUrl.isEmpty()) {
            throw IllegalArgumentException("Sub-Url cannot be null or empty")
        }
        genericRestData.subUrl = subUrl
        return this
    }

    /**
     * Used to set the request type, which decides the data service picked in [build]
     *
     * @param requestType type of the request
     * @return builder
     */
    fun setRequestType(requestType: GenericRestData.RequestType): NetworkRequestBuilder {
        genericRestData.requestType = requestType
        return this
    }

    /**
     * Used to set the Query params of a request
     *
     * @param queryParams Additional query params required for that call
     * @return builder
     */
    fun queryParams(queryParams: HashMap<String, String>?): NetworkRequestBuilder {
        if (queryParams == null) {
            throw IllegalArgumentException("Query params cannot be empty. If you do not have any query params, please do not call this function")
        }
        addEntireMap(queryParams, genericRestData.queryParams as MutableMap<String, String>)
        return this
    }

    fun <T_Request> body(requestBody: T_Request): NetworkRequestBuilder {
        // The body is serialised here, so later changes to requestBody are not sent; any method
        // set earlier is overwritten with POST.
        genericRestData.bodyJSON = gson.toJson(requestBody)
        genericRestData.httpMethod = HttpRequestType.POST.httpRequestType
        return this
    }

    /**
     * Used to set the Path params of a request, the associated values from the map will be added
     * to the path
     *
     * @param pathParams values to be added to path
     * @return builder
     */
    fun pathParams(pathParams: HashMap<String, String>): NetworkRequestBuilder {
        addEntireMap(pathParams, genericRestData.pathParams)
        return this
    }

    /**
     * Used to set a single header param
     *
     * @param key   key
     * @param value value
     * @return builder
     */
    fun addHeader(key: String, value: String?): NetworkRequestBuilder {
        addMapValue(genericRestData.headers, key, value)
        return this
    }

    /**
     * Used to add a map of headers for a request
     *
     * @param headers - Headers for a call.
     * @return builder
     */
    fun headers(headers: Map<String, String>): NetworkRequestBuilder {
        addEntireMap(headers, genericRestData.headers)
        return this
    }

    /**
     * Used to set if a token is required for the call
     *
     * @return builder
     */
    fun tokenRequired(isTokenRequired: Boolean): NetworkRequestBuilder {
        genericRestData.isTokenRequired = isTokenRequired
        return this
    }

    /**
     * Used to set Https Call Type, [com.valdano.network.base.pil.rest.request.generic.HttpRequestType]
     *
     * @param httpRequestType POST, GET , PUT, PATCH etc.
     * @return builder
     */
    fun httpMethod(httpRequestType: HttpRequestType): NetworkRequestBuilder {
        // This check only sees a body set earlier; calling body() after httpMethod() replaces the
        // method with POST without checking.
        return if (genericRestData.bodyJSON != null && httpRequestType === HttpRequestType.GET) {
            throw IllegalArgumentException("Request body can not be set with GET method, either change the method or remove the request body")
        } else {
            genericRestData.httpMethod = httpRequestType.httpRequestType
            this
        }
    }

    /**
     * Disables the checksum for the request and passes the choice on as a header
     *
     * @param disableCheckSum true to disable the checksum
     * @return builder
     */
    fun shouldDisableChecksum(disableCheckSum: Boolean): NetworkRequestBuilder {
        genericRestData.shouldDisableChecksum = disableCheckSum
        // The choice is also sent as the header "should_disable_checksum" with value "true" or
        // "false".
        addHeader("should_disable_checksum", disableCheckSum.toString())
        return this
    }

    fun isMultipart(isMultipart: Boolean?): NetworkRequestBuilder {
        // A null argument throws NullPointerException here.
        genericRestData.isMultipart = isMultipart!!
        return this
    }

    fun filePath(filePath: String): NetworkRequestBuilder {
        genericRestData.filepath = filePath
        return this
    }

    fun formDataMap(formDataMap: HashMap<String, String>): NetworkRequestBuilder {
        // The map is stored by reference, so later changes by the caller affect this request.
        genericRestData.formDataMap = formDataMap
        return this
    }

    /**
     * Used to build the network request, This returns [NetworkRequest] which is used
     * to actually perform the call.
     *
     * @return [NetworkRequest]
     */
    fun build(): NetworkRequest {
        // When multi-key params exist, single-value query params are merged into them and that map
        // becomes queryParams; putAll lets a queryParams value overwrite a same-named multi-key
        // entry.
        if (genericRestData.multiKeyQueryParams.isNotEmpty()) {
            genericRestData.multiKeyQueryParams.putAll(genericRestData.queryParams)
            genericRestData.queryParams = genericRestData.multiKeyQueryParams
        }
        // Without a preset requestCode, one is derived from a random UUID's string hash; abs keeps
        // it non-negative except for Int.MIN_VALUE, whose abs stays negative.
        val randomRequestCode = requestCode ?: Math.abs(UUID.randomUUID().toString().hashCode())
        // The data service is looked up in the global cache by its slot number
        val dataService: IDataService = when(genericRestData.requestType){
            // The !! throws NullPointerException if the slot is empty, and the cast throws
            // ClassCastException if the slot holds another type.
            GenericRestData.RequestType.PHONEPE_VERIFIED -> PhonePeCache.getFromGlobalScope<Any>(10)!! as IDataService
            GenericRestData.RequestType.ACCOUNT_AGGREGATOR -> PhonePeCache.getFromGlobalScope<Any>(9)!! as IDataService
            else -> PhonePeCache.getFromGlobalScope<Any>(8)!! as IDataService
        }
        return NetworkRequest(context, randomRequestCode, genericRestData, gson, requestAnchorName, extras, dataService)
    }

    /**
     * Null values are logged together with the current url before throwing, so the failing key can
     * be traced.
     */
    private fun addMapValue(map: MutableMap<String, String>, key: String, value: String?) {
        if (null == value) {
            val exception =
                IllegalArgumentException("Param value is null for key: " + key + ", url: " + genericRestData.url)
            CrashlyticsLogger.instance.logException(exception)
            throw exception
        }
        map[key] = value
    }

    /**
     * Empty maps are rejected. Entries are copied one by one, so a null value stops the copy with
     * earlier entries already added, and existing keys are overwritten.
     */
    private fun addEntireMap(sourceMap: Map<String, String>, backingMap: MutableMap<String, String>) {
        if (sourceMap.isEmpty()) {
            throw IllegalArgumentException("Path params cannot be null or empty")
        }
        for ((key, value) in sourceMap) {
            addMapValue(backingMap, key, value)
        }
    }

    /**
     * Each builder created this way starts with its own empty GenericRestData.
     */
    constructor(context: Context, gson: Gson) : this(context, gson, GenericRestData())
}
