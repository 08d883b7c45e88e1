package com.daltavia.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The login screens' palette, the colours of res/values/colors.xml: brand and accent, three text
 * greys from dark to medium, black, and the error red.
 */
object AceColors {
    val primary = Color(0xFF5F259F)
    val secondary = Color(0xFF673AB7)
    val dark = Color(0xFF212121)
    val mediumDark = Color(0xFF616161)
    val medium = Color(0xFF9E9E9E)
    val black = Color(0xFF000000)
    val error = Color(0xFFC62828)
}
