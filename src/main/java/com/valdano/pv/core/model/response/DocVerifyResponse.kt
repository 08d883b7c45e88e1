/*
 * Gson model for a document check result, with a retry flag and a list of string key/value rows to
 * show.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.model.KeyValue
import java.io.Serializable
import java.util.ArrayList

class DocVerifyResponse : Serializable {
    /**
     * Gson builds this class through its no-arg constructor, so a missing key leaves true.
     */
    @SerializedName("retryAllowed")
    var retryAllowed : Boolean = true

    @SerializedName("rows")
    var rows = ArrayList<KeyValue<String>>()
}
