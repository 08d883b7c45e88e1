/*
 * Gson-mapped settings for an address list component: the address entries, an optional footer row
 * and a default selection.
 */
package com.valdano.pv.core.widget.addressList

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

class PVAddressListComponentData: SectionComponentData(){

    @field:SerializedName("values")
    var addressList = ArrayList<PVAddressListItem>()


    @field:SerializedName("footer")
    var footer: PVAddressListItem? = null


    @field:SerializedName("defaultValue")
    var defaultValue: Any? = null

    /**
     * Merges another instance into this one. The address list is always replaced by the other's
     * entries, so an empty incoming list empties this one. footer and defaultValue change only
     * when the other holds a non-null value. The argument must be a PVAddressListComponentData or
     * the cast throws.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData): SectionComponentData {
        val addressListComponentDataCloned = sectionComponentData as PVAddressListComponentData
        addressList.clear()
        addressList.addAll(addressListComponentDataCloned.addressList)
        addressListComponentDataCloned.footer?.let {
            footer = it
        }

        addressListComponentDataCloned.defaultValue?.let {
            defaultValue = it
        }

        return this
    }
}
