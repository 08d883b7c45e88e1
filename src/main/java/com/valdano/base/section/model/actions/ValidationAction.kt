/*
 * Validation action holding a URL and a request context, plus an optional loader that is exposed
 * read-only through getSubmitLoader.
 */
package com.valdano.base.section.model.actions

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.BaseSubmitLoader

import java.io.Serializable

class ValidationAction : BaseSectionAction(), Serializable {

    @SerializedName("validationUrl")
    var validationUrl: String? = null

    /**
     * Kept as a raw Gson JsonObject, so a context of any shape passes through unparsed.
     */
    @SerializedName("validationRequestContext")
    var validationRequestContext: JsonObject? = null

    @SerializedName("submitLoader")
    private val submitLoader: BaseSubmitLoader? = null

    fun getSubmitLoader(): BaseSubmitLoader? {
        return submitLoader
    }

}
