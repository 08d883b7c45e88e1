/*
 * Describes one row of the product list, filled from JSON by Gson; its type string tells the
 * adapter which layout to use. It is Serializable, so every field must stay serializable too.
 */
package com.valdano.pv.core.widget.productList

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductListItem : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("subTitle")
    var subTitle: String? = null

    @SerializedName("isSelected")
    var isSelected = false

    @SerializedName("showDefaultIcon")
    var showDefaultIcon: Boolean = true

    // A missing type is treated as a product row
    @SerializedName("type")
    var type: String? = null
        get() = field ?: ProductListItemType.ITEM_TYPE_PRODUCT.name

}
