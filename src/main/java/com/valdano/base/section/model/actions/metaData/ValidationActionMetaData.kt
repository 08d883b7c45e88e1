/*
 * Metadata subtype whose validationContext string is returned by the overridden base hook, so
 * callers can read it through a SectionActionMetaData reference.
 */
package com.valdano.base.section.model.actions.metaData

import com.google.gson.annotations.SerializedName

class ValidationActionMetaData : SectionActionMetaData() {

    @SerializedName("validationContext")
    var validationContext: String? = null

    override fun getValidationActionContext(): String? {
        return validationContext
    }
}
