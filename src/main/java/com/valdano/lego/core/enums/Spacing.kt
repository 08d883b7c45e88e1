/*
 * Seven spacing steps, declared from X_SMALL up to XXX_LARGE.
 */
package com.valdano.lego.core.enums

enum class Spacing {
    X_SMALL,
    SMALL,
    MEDIUM,
    LARGE,
    X_LARGE,
    XX_LARGE,
    XXX_LARGE
}
