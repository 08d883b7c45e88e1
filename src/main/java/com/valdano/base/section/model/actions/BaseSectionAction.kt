/*
 * Base of the section actions, which Gson reads from JSON with a type, mapping id, action id and
 * metadata. Subclasses add their own fields.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.metaData.SectionActionMetaData

import java.io.Serializable

open class BaseSectionAction : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("mappingId")
    var mappingId: String? = null

    @SerializedName("actionId")
    var actionId: String? = null

    @SerializedName("actionMetadata")
    var actionMetaData: SectionActionMetaData? = null

    /**
     * This method is open so subclasses can override it. The base version returns mappingId as is,
     * including null.
     */
    open fun getSectionMappingId(): String? {
        return mappingId
    }
}
