package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

/**
 * The JSON key clearUpToMappingId binds to popTillFragmentMappingId below.
 */
class MoveToSectionAndClearStackAction : MoveToSectionAction() {

    /**
     *  Mapping id of the section up to which the back stack is cleared.
     */
    @SerializedName("clearUpToMappingId")
    var popTillFragmentMappingId: String? = null
}
