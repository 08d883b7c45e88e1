/*
 * Component data that carries a list of error messages with codes and a validity flag. Merging
 * copies the error set and the flag from another instance, each only when it is non-null there.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ErrorComponentData : SectionComponentData() {

    @SerializedName("defaultValue")
    var defaultValue: Errors? = null

    @SerializedName("validErrorField")
    var validErrorField: Boolean? = null

    /**
     * The parameter is nullable, but the plain cast below throws on a null argument as well as on
     * other subtypes.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        val component = sectionComponentData as ErrorComponentData
        // The whole Errors object is replaced rather than merged entry by entry, so incoming
        // errors discard the existing ones.
        if (null != component.defaultValue) {
            this.defaultValue = component.defaultValue
        }
        if (null != component.validErrorField) {
            this.validErrorField = component.validErrorField
        }
        return this
    }

    class Errors : Serializable {

        @SerializedName("error")
        var error: List<Error> = ArrayList()
    }

    class Error : Serializable {
        @SerializedName("message")
        var message: String? = null

        @SerializedName("code")
        var code: String? = null

    }
}
