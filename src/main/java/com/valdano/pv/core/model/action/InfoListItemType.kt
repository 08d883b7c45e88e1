package com.valdano.pv.core.model.action

/**
 * Row kinds of the info list; the adapter uses the ordinals as view types.
 */
enum class InfoListItemType {
    HEADER_ITEM,
    LIST_ITEM,
    BULLET_ITEM
}
