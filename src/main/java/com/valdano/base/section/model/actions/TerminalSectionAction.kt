/*
 * Terminal action whose metadata is read from the JSON key object rather than a key named
 * metadata.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TerminalSectionAction : BaseSectionAction(), Serializable {
    @SerializedName("object")
    var metadata: Metadata? = null
}
