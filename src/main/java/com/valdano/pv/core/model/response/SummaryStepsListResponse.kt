/*
 * Gson model for the summary reply, with a success flag and the summary data, both read-only to
 * callers.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SummaryStepsListResponse : Serializable {
    /**
     * The success key fills isSuccess, which stays null if absent.
     */
    @SerializedName("success")
    var isSuccess: Boolean? = null
        private set

    @SerializedName("data")
     var summaryData: SummaryData? = null
        private set
}
