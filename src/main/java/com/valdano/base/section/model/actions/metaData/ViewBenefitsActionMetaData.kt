/*
 * Metadata subtype naming a benefit category and a benefit by id, and it leaves the inherited
 * validation-context hook returning null.
 */
package com.valdano.base.section.model.actions.metaData

import com.google.gson.annotations.SerializedName

class ViewBenefitsActionMetaData : SectionActionMetaData() {

    @SerializedName("benefitCategoryId")
    var benefitCategoryId: String? = null

    @SerializedName("benefitId")
    var benefitId: String? = null
}
