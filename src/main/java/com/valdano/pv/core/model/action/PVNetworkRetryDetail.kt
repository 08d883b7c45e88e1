/*
 * Bundles a failure message and an action to run on network failure, plus an allowed retry count
 * that is null, not zero, when absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

class PVNetworkRetryDetail(): Serializable{

    @SerializedName("failureMessage")
    val failureMessage: String? = null

    @SerializedName("failureAction")
    val failureAction: BaseSectionAction? = null

    @SerializedName("numberOfRetriesAllowed")
    val numberOfRetriesAllowed: Int? = null
}
