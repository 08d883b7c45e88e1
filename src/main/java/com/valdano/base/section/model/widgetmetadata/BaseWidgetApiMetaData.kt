/*
 * Root for widget API metadata, holding only a mutable type string, which the no-arg constructor
 * leaves null.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Base Api metadata for Widget
 *
 */
open class BaseWidgetApiMetaData : Serializable {
    @SerializedName("type")
    var type: String? = null

    @Suppress("unused")
    constructor()
    @Suppress("unused")
    constructor(type: String) {
        this.type = type
    }

}
