/*
 * Submit action whose only extra data is an optional loader read from the submitLoader key.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.BaseSubmitLoader

import java.io.Serializable

class SubmitAction : BaseSectionAction(), Serializable {
    @SerializedName("submitLoader")
    private val submitLoader: BaseSubmitLoader? = null

    /**
     * Gives read-only access to the private loader, which is null when the JSON has no
     * submitLoader.
     */
    fun getSubmitLoader(): BaseSubmitLoader? {
        return submitLoader
    }
}
