/*
 * Gson-mapped alignment for a field group; without JSON values the divider sits at BOTTOM and is
 * visible.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldGroupAlignmentProperty : Serializable {
    @SerializedName("position")
    var position: String = DividerPositionType.BOTTOM.name

    @SerializedName("isDividerVisible")
    var isDividerVisible: Boolean = true
}
