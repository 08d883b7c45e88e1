/*
 * Navigation action to another section. It carries the fields to show, a title, permission data
 * and analytics metadata, along with nested actions for completion and for overriding back.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.PermissionData
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.TemplateData

import java.io.Serializable

open class MoveToSectionAction: BaseSectionAction(), Serializable {

    /**
     * fields starts as an empty list, so it stays non-null when the JSON omits the key.
     */
    @SerializedName("fields")
    var fields: List<SectionComponentData> = mutableListOf()

    @SerializedName("completionAction")
    var completionAction: BaseSectionAction? = null

    @SerializedName("checkExistingStack")
    var checkExistingStack: Boolean = false

    @SerializedName("analyticsMetadata")
    var analyticsMetadata: HashMap<String, Any>? = null

    /**
     * The JSON key is "title", but the property is named templateDataTitle.
     */
    @SerializedName("title")
    var templateDataTitle: TemplateData.Title? = null

    @SerializedName("overrideBackAction")
    var overrideBackAction: BaseSectionAction? = null

    @SerializedName("permissionData")
    var permissionData: PermissionData? = null
}
