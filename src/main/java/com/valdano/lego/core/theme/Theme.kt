package com.valdano.lego.core.theme

/**
 * Base type for themes used by ThemeManager and the image and spacing helpers.
 */
abstract class Theme  {
}
