/*
 * Gson-mapped data for the summary widget section: a url and the details shown on a network error.
 * The parser binds networkErrorDetail to the layout and passes the whole object to the view
 * model's getSummarySteps.
 */
package com.valdano.pv.core.widget.summaryWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import java.io.Serializable

class SummaryComponentData : SectionComponentData() {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("networkErrorDetail")
    var networkErrorDetail: NetworkErrorDetail? = null

    /**
     * Copies url and networkErrorDetail from another SummaryComponentData when they are non-null.
     * Any other type leaves this object unchanged. Always returns this.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        (sectionComponentData as? SummaryComponentData)?.let {
            // Incoming nulls do not clear anything. For example, if the other object's url is
            // null, this url is kept.
            this.url = it.url ?: this.url
            this.networkErrorDetail = it.networkErrorDetail ?: this.networkErrorDetail
        }
        return this
    }

    class NetworkErrorDetail : Serializable {

        @SerializedName("actionText")
        var actionText: String? = null

        @SerializedName("imageUrl")
        var imageUrl: String? = null

        /**
         * The JSON key "subtitle" maps to the field subTitle.
         */
        @SerializedName("subtitle")
        var subTitle: String? = null

        @SerializedName("title")
        var title: String? = null
    }
}
