/*
 * Gson model for a full-page search reply, with a success flag and results nested one level down
 * under data.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.widget.fullScreenSearchWidget.SearchItem
import java.io.Serializable

class FullPageSearchWidgetResponse : Serializable {
    @SerializedName("success")
    var success: Boolean? = null

    @SerializedName("data")
    var data: Data? = null

    /**
     * Matches the nested JSON object, so the items are read from data.result, which may be null.
     */
    class Data : Serializable {
        @SerializedName("result")
        var result: List<SearchItem>? = null
    }
}
