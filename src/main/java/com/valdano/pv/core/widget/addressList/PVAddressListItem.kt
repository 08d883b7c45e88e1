package com.valdano.pv.core.widget.addressList

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PVAddressListItem: Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("addressLine1")
    var addressLine1: String? = null


    @SerializedName("addressLine2")
    var addressLine2: String? = null


    @SerializedName("city")
    var city: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("pinCode")
    var pincode: String? = null


    @SerializedName("isSelected")
    var isSelected: Boolean = false

    @SerializedName("addressType")
    var type: String? = null
        get() {
            if (field == null) {
                return AddressListItemType.ITEM_TYPE_ADDRESS.name
            }
            return field
        }

    // Joins the non-empty parts: the last one after a space, the others after a comma
    fun getAddressLine():String{
        val list = mutableListOf<String?>()
        list.add(addressLine2)
        list.add(city)
        list.add(state)
        list.add(pincode)

        return list.foldIndexed("", { index, acc, pbData ->
            if (!TextUtils.isEmpty(pbData)) {
                // Parts are matched by position, not by string equality. For example, "Flat 2",
                // "Pune", "MH", "411001" gives "Flat 2, Pune, MH 411001".
                val separatedPart = if (acc.isEmpty()) pbData
                else if (index == list.lastIndex) " $pbData" else ", $pbData"
                acc + separatedPart
            }else{
                acc
            }
        })
    }

}
