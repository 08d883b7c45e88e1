package com.valdano.ncore.rest.request

import android.content.Context
import com.google.gson.Gson
import com.valdano.cache.PhonePeCache
import com.valdano.ncore.fetch.rest.request.FetchNetworkRequest
import com.valdano.network.base.request.IDataService
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
import java.util.UUID

/**
 * Each setter changes the shared GenericRestData and returns this. Call order matters where one
 * setter checks state that another sets.
 */
class FetchNetworkRequestBuilder private constructor(private val context: Context,
                                                     private var gson: Gson,
                                                     private val genericRestData: GenericRestData
) {

    private var requestCode: Int? = null
    private var extras: HashMap<String, String>? = null
    private var requestAnchorName: String? = null

    /**
     * Gson here, and IDataService in build, come from the global cache. The !! throws if either is
     * absent.
     */
    constructor(context: Context) : this(
        context,
        PhonePeCache.getFromGlobalScope<Gson>(7)!!,
        GenericRestData()
    )

    fun filePath(filePath:String): FetchNetworkRequestBuilder {
        genericRestData.filepath = filePath
        return this
    }
    fun formDataMap(formDataMap: HashMap<String,String>): FetchNetworkRequestBuilder {
        genericRestData.formDataMap = formDataMap
        return this
    }

    fun isMultipart(isMultipart:Boolean?): FetchNetworkRequestBuilder {
        // A null argument throws NullPointerException here.
        genericRestData.isMultipart = isMultipart!!
        return this
    }
    /**
     * Sets raw request body.
     *
     * @param rawRequestBody raw request body
     * @return this builder
     */
    fun rawBody(rawRequestBody: String): FetchNetworkRequestBuilder {
        // Forces POST. A later httpMethod call can change it, but not to GET while this body is
        // set.
        genericRestData.bodyJSON = rawRequestBody
        genericRestData.httpMethod = HttpRequestType.POST.httpRequestType
        return this
    }

    /**
     * Sets sub url to be appended to base url for network request.
     *
     * @param subUrl sub url
     * @return this builder
     */
    fun subUrl(subUrl: String): FetchNetworkRequestBuilder {
        // Only empty is rejected, because the parameter type already excludes null.
        if (subUrl.isEmpty()) {
            throw java.lang.IllegalArgumentException("Sub-Url cannot be null or empty")
        }
        genericRestData.subUrl = subUrl
        return this
    }

    /**
     * Sets boolean for checksum to be appended to the headers
     *
     * @param disableCheckSum disableCheckSum
     * @return this builder
     */
    fun shouldDisableChecksum(disableCheckSum: Boolean): FetchNetworkRequestBuilder {
        genericRestData.shouldDisableChecksum = disableCheckSum
        // Mirrors the flag into a header. A later addHeader or headers call with the same key
        // replaces it.
        addHeader("should_disable_checksum", java.lang.String.valueOf(disableCheckSum))
        return this
    }

    /**
     * Adds HTTP request headers.
     *
     * @param key   request header key
     * @param value request header value
     * @return this builder
     */
    @Throws(IllegalArgumentException::class)
    fun addHeader(key: String, value: String?): FetchNetworkRequestBuilder {
        return addMapValue(genericRestData.headers, key, value)
    }

    /**
     * Adds HTTP request headers.
     *
     * @param headers map containing request headers
     * @return this builder
     */
    @Throws(IllegalArgumentException::class)
    fun headers(headers: Map<String, String>): FetchNetworkRequestBuilder {
        return addEntireMap(headers, genericRestData.headers)
    }

    /**
     * Sets whether to include token in the request.
     *
     * @param isTokenRequired whether or not token is required for the request
     * @return this builder
     */
    fun tokenRequired(isTokenRequired: Boolean): FetchNetworkRequestBuilder {
        genericRestData.isTokenRequired = isTokenRequired
        return this
    }

    /**
     * Sets HTTP method
     *
     * @param httpRequestType HTTP method for the request
     * @return this builder
     */
    fun httpMethod(httpRequestType: HttpRequestType): FetchNetworkRequestBuilder {
        // Depends on call order. GET set before rawBody is accepted, and rawBody then switches the
        // method to POST.
        if (genericRestData.bodyJSON != null && httpRequestType === HttpRequestType.GET) {
            throw java.lang.IllegalArgumentException(
                "Request body can not be set with GET method, either change the method or remove the request body"
            )
        }
        genericRestData.httpMethod = httpRequestType.httpRequestType
        return this
    }

    /**
     * Sets base URL for the network request.
     *
     * @param baseUrl base url
     * @return this builder
     */
    fun baseUrl(baseUrl: String): FetchNetworkRequestBuilder {
        if (baseUrl.isEmpty()) {
            throw java.lang.IllegalArgumentException("Base-Url cannot be null or empty")
        }
        genericRestData.baseUrl = baseUrl
        return this
    }

    /**
     * Assigns priority to the request
     *
     * @param priorityLevel priority
     * @return this builder
     */
    fun priority(priorityLevel: PriorityLevel): FetchNetworkRequestBuilder {
        genericRestData.priority = priorityLevel.value
        return this
    }

    /**
     * Populates all the fields and provides HTTP request object.
     *
     * @return HTTP request to be executed
     */
    fun build(): FetchNetworkRequest {
        // The merged multi-key map replaces queryParams. On a duplicate key, the queryParams value
        // overwrites the multi-key one.
        if (genericRestData.multiKeyQueryParams.isNotEmpty()) {
            genericRestData.multiKeyQueryParams.putAll(genericRestData.queryParams)
            genericRestData.queryParams = genericRestData.multiKeyQueryParams
        }
        // Without a request code, one is derived from the hash of a random UUID.
        return FetchNetworkRequest(
            context,
            requestCode
                ?: Math.abs(UUID.randomUUID().toString().hashCode()),
            genericRestData,
            gson,
            requestAnchorName,
            extras,
            PhonePeCache.getFromGlobalScope<IDataService>(8)!!
        )

    }

    private fun addMapValue(
        map: MutableMap<String, String>,
        key: String,
        value: String?
    ): FetchNetworkRequestBuilder {
        if (value == null) {
            // Throws instead of skipping the entry, so a null value is never silently left out.
            throw java.lang.IllegalArgumentException("Param value is null for key: $key, url: " + genericRestData.url)
        }
        map[key] = value
        return this
    }

    private fun addEntireMap(
        sourceMap: Map<String, String>,
        destinationMap: MutableMap<String, String>
    ): FetchNetworkRequestBuilder {
        // An empty source map throws. Entries are copied one by one so each value gets the null
        // check in addMapValue.
        if (sourceMap.isEmpty()) {
            throw java.lang.IllegalArgumentException("Path params cannot be null or empty")
        }
        for (e in sourceMap.entries) {
            addMapValue(destinationMap, e.key, e.value)
        }
        return this
    }

}
