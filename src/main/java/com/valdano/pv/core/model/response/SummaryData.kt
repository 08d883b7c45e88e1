/*
 * Serializable Gson model for the body of a summary, holding a title, a subtitle, progress and the
 * list of steps.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class SummaryData : Serializable {
    /**
     * Filled from the summaryItemList key, so the JSON name differs from the property name.
     */
    @SerializedName("summaryItemList")
    var summaryList: ArrayList<StepDetails>? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subTitle: String? = null

    @SerializedName("progressDetail")
    var progressDetail: ProgressDetail? = null
}
