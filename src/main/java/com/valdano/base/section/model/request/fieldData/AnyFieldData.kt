/*
 * Field data whose value may be any decoded type, or null.
 */
package com.valdano.base.section.model.request.fieldData

import com.google.gson.annotations.SerializedName

class AnyFieldData : FieldData() {

    @SerializedName("value")
    var value: Any? = null

}
