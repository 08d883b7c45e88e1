package com.valdano.lego.core.theme

import com.valdano.lego.core.enums.PPColor
import com.valdano.lego.core.enums.Typography

/**
 * Base type for themes used by ThemeManager and the image and spacing helpers.
 */
abstract class Theme  {

    /** The colour int this theme gives [color]. */
    abstract fun getColor(color: PPColor): Int

    /** Text size in sp for each typography level. */
    abstract fun getTypography(): Map<Typography, Float>
}
