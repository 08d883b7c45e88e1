/*
 * Gson model for a product list reply, with a retry flag and the products, both read-only to
 * callers.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.widget.productList.ProductListItem

class ProductListResponse {
    /**
     * The no-arg constructor keeps true when the JSON has no such key.
     */
    @SerializedName("retryAllowed")
    var retryAllowed : Boolean = true
        private set

    @SerializedName("productList")
    var productList: List<ProductListItem>? = null
        private set
}
