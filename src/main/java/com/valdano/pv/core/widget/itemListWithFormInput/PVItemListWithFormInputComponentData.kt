/*
 * Holds the configuration for a selectable list whose items carry a form input: the item rows,
 * whether dividers are drawn, the preselected entry and the form's hint and placeholder text. Gson
 * fills the fields by their JSON keys. cloneSectionNonNullProperties merges another instance into
 * this one.
 */
package com.valdano.pv.core.widget.itemListWithFormInput

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import com.valdano.pv.core.model.fieldData.ItemWithFormInputData

class PVItemListWithFormInputComponentData : SectionComponentData() {
    @SerializedName("values")
    var itemList: ArrayList<ItemWithFormInputListItem> = arrayListOf()

    @SerializedName("showDivider")
    var showDivider: Boolean? = true

    @SerializedName("defaultValue")
    var defaultValue: ItemWithFormInputData? = null

    @SerializedName("formDetails")
    var formDetails: FormDetails? = null

    /**
     * Replaces the item list wholesale, even with an empty one. The other fields are copied only
     * when the source has them non-null, so a null in the source keeps this object's value. The
     * argument must be this class or the cast throws; this object is returned.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        val clone = (sectionComponentData as PVItemListWithFormInputComponentData)
        itemList.clear()
        itemList.addAll(clone.itemList)

        clone.defaultValue?.let { defaultValue = it }
        clone.showDivider?.let { showDivider = it }
        clone.formDetails?.let { formDetails = it }
        clone.defaultValue?.let { defaultValue = it }
        return this
    }
}
