/*
 * Component data for a currency quick-select field: its values, default value, description,
 * currency type, title style and amount-in-words settings. cloneSectionNonNullProperties merges
 * another instance into this one. It copies only the fields that are non-null there, so a partial
 * update keeps the existing values.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle

class CurrencyQuickSelectComponentData : SectionComponentData() {

    @SerializedName("values")
    var values: List<Value>? = null

    @SerializedName("defaultValue")
    var value: Value? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("currencyType")
    var currencyType: String? = null

    @SerializedName("titleStyle")
    var titleStyle: LabelStyle? = null

    @SerializedName("amountInWords")
    var amountInWords: AmountInWords? = null

    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        // Unchecked cast: any other SectionComponentData subtype throws ClassCastException here.
        val component = sectionComponentData as CurrencyQuickSelectComponentData
        // Only the reference is copied, so both instances then share one list. An empty list still
        // replaces the current one, since only null is skipped.
        if (null != component.values) {
            this.values = component.values
        }
        if (null != component.value) {
            this.value = component.value
        }

        // For example, if the incoming instance has description "x" and every other field null,
        // only description changes.
        if (null != component.description) {
            this.description = component.description
        }
        if (null != component.currencyType) {
            this.currencyType = component.currencyType
        }
        if (null != component.titleStyle) {
            this.titleStyle = component.titleStyle
        }
        if (null != component.amountInWords) {
            this.amountInWords = component.amountInWords
        }

        // Returns the merged receiver itself, not a new object.
        return this
    }
}
