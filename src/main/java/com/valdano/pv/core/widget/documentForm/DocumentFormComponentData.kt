/*
 * Describes a document form widget as read by Gson. To the shared section data it adds image,
 * placeholder, input, spacing, title style and error-timer settings, plus a list of field format
 * segments. cloneSectionNonNullProperties merges a second instance into this one, so later config
 * overrides only the values it actually supplies.
 */
package com.valdano.pv.core.widget.documentForm

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import java.io.Serializable

open class DocumentFormComponentData : SectionComponentData() {

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("fieldFormatDetails")
    var fieldFormatList: List<FieldFormat>? = null

    /**
     * Read from the JSON key defaultValue, not text.
     */
    @SerializedName("defaultValue")
    var text: String? = null

    @SerializedName("inputType")
    var inputType: String? = null

    @SerializedName("errorMessageTimerInMs")
    var errorMessageTimerInMs: Long? = null

    @SerializedName("letterSpacing")
    var letterSpacing: String? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    class FieldFormat : Serializable {
        /**
         * Stays uninitialized if the JSON omits type, and reading it then throws
         * UninitializedPropertyAccessException.
         */
        @SerializedName("type")
        lateinit var type: String

        @SerializedName("value")
        var value: String? = null

        @SerializedName("editable")
        var editable: Boolean = true

        @SerializedName("length")
        var length: Int? = null

        @SerializedName("inputType")
        var inputType: String? = null

        @SerializedName("separatorType")
        var separatorType: String? = null

        @SerializedName("order")
        var order: Int = 0

        @SerializedName("minLength")
        var minLength: Int? = null

        @SerializedName("maxLength")
        var maxLength: Int? = null
    }

    /**
     * Writes each non-null property of the argument over this instance's value and returns this,
     * not a copy; a null keeps the current value. Only the eight fields declared here are merged.
     * The argument must be a DocumentFormComponentData, or the cast throws.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        val componentData = sectionComponentData as DocumentFormComponentData
        componentData.imageUrl?.let { imageUrl = it }
        componentData.fieldFormatList?.let { fieldFormatList = it }
        componentData.text?.let { text = it }
        componentData.inputType?.let { inputType = it }
        componentData.errorMessageTimerInMs?.let { errorMessageTimerInMs = it }
        componentData.letterSpacing?.let { letterSpacing = it }
        componentData.titleStyle?.let { titleStyle = it }
        componentData.placeholder?.let { placeholder = it }
        return this
    }
}
