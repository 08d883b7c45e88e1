package com.valdano.lego.core.enums

import android.graphics.Typeface

/**
 * Font weights, each with the Typeface style that draws it.
 */
enum class Font(val style: Int) {
    BOLD(Typeface.BOLD)
}
