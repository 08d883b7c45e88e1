package com.valdano.pv.core.widget.addressList

enum class AddressListItemType {
    ITEM_TYPE_ADDRESS,
    ITEM_TYPE_ADD_NEW_ADDRESS
}
