/*
 * Gson-mapped settings for a bottom button: its id, alignment, title, type and divider flag, plus
 * three lists of field ids placed left, right or sticky.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BottomButtonV2 : Serializable {
    @SerializedName("bottomButtonId")
    var bottomButtonId: String? = null

    @SerializedName("alignment")
    var alignment: String? = null

    @SerializedName("title")
    var title: TemplateData.Title? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * Null when the JSON omits the flag, which keeps it distinct from an explicit false.
     */
    @SerializedName("hideStickyDivider")
    var hideStickyDivider: Boolean? = null

    /**
     * These id lists start as empty lists, so a key missing from the JSON leaves an empty list
     * rather than null.
     */
    @SerializedName("leftInlineFieldIds")
    var leftInlineFieldIds: List<String> = ArrayList()

    @SerializedName("rightInlineFieldIds")
    var rightInlineFieldIds: List<String> = ArrayList()

    @SerializedName("stickyFieldIds")
    var stickyFieldIds: List<String> = ArrayList()
}
