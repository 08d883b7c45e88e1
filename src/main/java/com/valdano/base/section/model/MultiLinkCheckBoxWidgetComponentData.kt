/*
 * Binds a link-checkbox widget's JSON texts, intents, alignment, default value, expand settings
 * and checkbox visibility, and merges a newer instance over this one field by field. isChecked is
 * runtime state kept out of serialization.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class MultiLinkCheckBoxWidgetComponentData : SectionComponentData() {

    @SerializedName("intents")
    var intents: List<IntentDetailsData>? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * The JSON key alignment maps to this differently named property.
     */
    @SerializedName("alignment")
    var checkboxAlignment: String? = null

    @SerializedName("defaultValue")
    var defaultValue: Boolean? = null

    @SerializedName("expandable")
    var expandable: Boolean? = null

    @SerializedName("expandableProperties")
    var expandableProperties: ExpandableProperties? = null

    @SerializedName("hideCheckbox")
    var hideCheckbox: Boolean? = false

    /**
     * Takes hideCheckbox's value only when the object is initialised; later changes to
     * hideCheckbox, including those made by the merge, do not update it.
     */
    @Transient
    var isChecked: Boolean? = hideCheckbox

    /**
     * Uses a safe cast, so an argument of another type is ignored and this object is returned
     * unchanged. Inside apply, bare names read the source while the labelled this targets the
     * receiver, and each non-null source value overwrites the receiver's.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        (sectionComponentData as? MultiLinkCheckBoxWidgetComponentData)?.apply {
            intents?.also {
                this@MultiLinkCheckBoxWidgetComponentData.intents = intents
            }

            subtitle?.also {
                this@MultiLinkCheckBoxWidgetComponentData.subtitle = subtitle
            }

            description?.also {
                this@MultiLinkCheckBoxWidgetComponentData.description = description
            }

            checkboxAlignment?.also {
                this@MultiLinkCheckBoxWidgetComponentData.checkboxAlignment = checkboxAlignment
            }

            defaultValue?.also {
                this@MultiLinkCheckBoxWidgetComponentData.defaultValue = defaultValue
            }

            expandable?.also {
                this@MultiLinkCheckBoxWidgetComponentData.expandable = expandable
            }

            expandableProperties?.also {
                this@MultiLinkCheckBoxWidgetComponentData.expandableProperties = expandableProperties
            }

            hideCheckbox?.also {
                this@MultiLinkCheckBoxWidgetComponentData.hideCheckbox = hideCheckbox
            }
        }
        return this
    }
}
