/*
 * One selectable option from JSON with code, display name, description, order, tags and
 * visibility, which starts true; code and displayCodeName are JvmField so Java reads them as plain
 * fields.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Value : Serializable {
    @JvmField
    @SerializedName("code")
    var code: String? = null

    @SerializedName("description")
    var description: String? = null

    @JvmField
    @SerializedName("displayCodeName")
    var displayCodeName: String? = null

    @SerializedName("order")
    var order: Int = 0

    @SerializedName("tags")
    var tags: ArrayList<Any> = arrayListOf()

    @SerializedName("visible")
    var visible: Boolean = true

    /**
     * Leaves out description, tags and visible; code A, name Alpha and order 2 give
     * Value{displayCodeName='Alpha', code='A', order=2}.
     */
    override fun toString(): String {
        return "Value{" +
                "displayCodeName='" + displayCodeName + '\''.toString() +
                ", code='" + code + '\''.toString() +
                ", order=" + order +
                '}'.toString()
    }
}
