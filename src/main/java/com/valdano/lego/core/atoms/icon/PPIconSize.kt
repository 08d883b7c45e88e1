package com.valdano.lego.core.atoms.icon

/**
 * Icon sizes; value is the side in dp.
 */
enum class PPIconSize(val value: Int) {
    THIRTY_TWO(32)
}
