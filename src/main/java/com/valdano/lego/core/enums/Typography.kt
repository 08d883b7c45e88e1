package com.valdano.lego.core.enums

/**
 * Text size levels; the size of each comes from the theme's typography.
 */
enum class Typography {
    PARAGRAPH_SMALL,
    PARAGRAPH_MEDIUM,
    PARAGRAPH_LARGE
}
