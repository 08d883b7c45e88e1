/*
 * Serializable base event carrying only a type string from the "type" key.
 */
package com.valdano.base.section.model.event

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ShadowBaseEvent : Serializable {

    @SerializedName("type")
    val type: String? = null
}
