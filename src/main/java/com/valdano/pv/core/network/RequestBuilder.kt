/*
 * Fills one GenericRestData step by step for an outgoing request. Each setter changes that object
 * and returns the same builder, so calls chain, and build hands the object back. Most setters can
 * be called in any order. The exception is isMultiPartRequest, which forces the multipart content
 * type, so a contentType call placed after it wins.
 */
package com.valdano.pv.core.network

import com.valdano.pv.core.network.request.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel

class RequestBuilder {
    private val restData = GenericRestData()

    fun subUrl(subUrl: String): RequestBuilder {
        restData.subUrl = subUrl
        return this
    }

    fun method(method: HttpRequestType): RequestBuilder {
        restData.httpMethod = method.httpRequestType
        return this
    }

    fun priority(priority: PriorityLevel): RequestBuilder {
        restData.priority = priority.value
        return this
    }

    fun bodyJSON(bodyJSON: String): RequestBuilder {
        restData.bodyJSON = bodyJSON
        return this
    }

    fun queryParams(queryParams: Map<String, String>): RequestBuilder {
        // Merges rather than replaces. On a repeated key the new value wins: {a=1} plus {a=2, b=3}
        // gives {a=2, b=3}.
        restData.queryParams = restData.queryParams + queryParams
        return this
    }

    fun pathParams(pathParams: Map<String, String>): RequestBuilder {
        // Adds to the existing path parameters. A repeated key takes the later value.
        restData.pathParams.putAll(pathParams)
        return this
    }

    fun multipartFormData(formDataMap: HashMap<String, String>): RequestBuilder {
        // Replaces any earlier form data instead of merging with it.
        restData.formDataMap = formDataMap
        return this
    }

    fun filePath(filePath: String): RequestBuilder {
        restData.filepath = filePath
        return this
    }

    fun isMultiPartRequest(isMultiPartRequest: Boolean): RequestBuilder {
        // Runs whatever the flag is, so passing false still sets the multipart content type.
        contentType("multipart/form-data")
        restData.isMultipart = isMultiPartRequest
        return this
    }

    fun contentType(contentType: String): RequestBuilder {
        restData.contentType = contentType
        return this
    }

    fun headers(headers: Map<String, String>): RequestBuilder {
        restData.headers.putAll(headers)
        return this
    }

    fun shouldDisableChecksum(disableChecksum: Boolean): RequestBuilder {
        // Records the flag twice, as a header string ("true" or "false") and as a field.
        restData.headers["should_disable_checksum"] = disableChecksum.toString()
        restData.shouldDisableChecksum = disableChecksum
        return this
    }

    fun tokenRequired(isTokenRequired: Boolean): RequestBuilder {
        restData.isTokenRequired = isTokenRequired
        return this
    }

    /**
     * Returns the builder's own instance, not a copy. Setters called after build still change it,
     * and calling build twice gives the same object.
     */
    fun build(): GenericRestData {
        return restData
    }
}
