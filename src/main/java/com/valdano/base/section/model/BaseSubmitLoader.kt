/*
 * Serializable loader texts that Gson fills from JSON or that the constructors set. The setters
 * are private, so after construction these fields change only through deserialization.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseSubmitLoader : Serializable {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("note")
    var note: String? = null
        private set

    /**
     * No constructor sets type, so it stays null unless the JSON supplies it.
     */
    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("subTitle")
    var subTitle: String? = null
        private set

    constructor() {}

    constructor(title: String?) {
        this.title = title
    }

    constructor(title: String?, subTitle: String?) {
        this.title = title
        this.subTitle = subTitle
    }
}
