package com.valdano.lego.atoms.avatar

/**
 * Avatar sizes; value is the side in dp.
 */
enum class PPAvatarSize(val value: Int) {
    FIFTY_SIX(56)
}
