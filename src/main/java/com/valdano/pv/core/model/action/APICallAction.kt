/*
 * Describes an API call action read from JSON: HTTP method, URL, payload, headers, a subscribed
 * field id map and an optional submit loader.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SubmitLoader
import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

class APICallAction : BaseSectionAction(), Serializable {
    /**
     * Every field is private with a getter and no setter, so values are filled by reflection-based
     * deserialization and cannot be reassigned from outside the class.
     */
    @SerializedName("method")
    private var method: String? = null
    @SerializedName("url")
    private var url: String? = null
    @SerializedName("payload")
    private var payload: String? = null
    @SerializedName("headers")
    private var headers: Map<String, String>? = null
    @SerializedName("subscribedFieldIdMap")
    private var subscribedFieldIdMap: HashMap<String, String>? = null
    @SerializedName("submitLoader")
    private var submitLoader: SubmitLoader? = null

    fun getMethod(): String? {
        return method
    }

    fun getUrl(): String? {
        return url
    }

    fun getPayload(): String? {
        return payload
    }

    fun getHeaders(): Map<String, String>? {
        return headers
    }

    fun getSubscribedFieldIdMap(): HashMap<String, String>? {
        return subscribedFieldIdMap
    }

    fun getSubmitLoader(): SubmitLoader? {
        return submitLoader
    }
}
