package com.valdano.lego.atoms.separator

enum class PPSeparatorType {
    SECTION,
    ITEM
}
