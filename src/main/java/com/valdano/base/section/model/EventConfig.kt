/*
 * Gson-mapped event flags. Each one is nullable but defaults to false, so a key missing from the
 * JSON reads as false rather than null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EventConfig : Serializable {

    @SerializedName("defaultValueChanged")
    var defaultValueChanged: Boolean? = false

    @SerializedName("validationFailed")
    var validationFailed: Boolean? = false

    @SerializedName("defaultValuePresent")
    var defaultValuePresent: Boolean? = false
}
