/*
 * Open base class for action metadata, made of a type string and a validation-context hook that
 * returns null unless a subclass overrides it.
 */
package com.valdano.base.section.model.actions.metaData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class SectionActionMetaData : Serializable {

    @SerializedName("type")
    var type: String? = null

    open fun getValidationActionContext(): String? {
        return null
    }
}
