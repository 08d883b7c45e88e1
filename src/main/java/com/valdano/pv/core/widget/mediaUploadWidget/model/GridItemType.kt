package com.valdano.pv.core.widget.mediaUploadWidget.model

enum class GridItemType {
    ITEM_MEDIA,
    ITEM_PLACEHOLDER
}
