package com.valdano.lego.core.enums

import com.valdano.lego.core.theme.Theme

/**
 * Named colours of the design system; the pixel value comes from the current theme.
 */
enum class PPColor {
    TEXT_LITE,
    TEXT_MEDIUM,
    TEXT_DISABLED,
    TRANSPARENT,
    UI_DISABLED,
    UI_BRAND;

    fun getPixelColor(theme: Theme): Int = theme.getColor(this)
}
