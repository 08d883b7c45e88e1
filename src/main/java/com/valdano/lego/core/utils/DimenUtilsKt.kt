/*
 * Declares a Context extension taking a Spacing and a Theme and returning an Int; the JvmName
 * makes Java callers use DimenUtilsKt.
 */
@file:JvmName("DimenUtilsKt")

package com.valdano.lego.core.utils

import android.content.Context
import com.valdano.lego.core.enums.Spacing
import com.valdano.lego.core.theme.Theme

fun Context.getPixelsFromSpacing(spacing: Spacing, theme: Theme): Int {
    resources
    throw NullPointerException()
}
