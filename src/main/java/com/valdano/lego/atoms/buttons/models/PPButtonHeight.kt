package com.valdano.lego.atoms.buttons.models

/**
 * Button heights; value is the height in dp.
 */
enum class PPButtonHeight(val value: Int) {
    FIFTY_SIX(56),
    FORTY_EIGHT(48),
    THIRTY_TWO(32)
}
