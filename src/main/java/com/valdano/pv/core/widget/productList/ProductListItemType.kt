package com.valdano.pv.core.widget.productList

enum class ProductListItemType {
    ITEM_TYPE_PRODUCT,
    ITEM_TYPE_ADD_PRODUCT,
    ITEM_TYPE_REFRESH
}
