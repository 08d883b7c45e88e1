/*
 * Converts dp to pixels by display density, truncating: 10 at density 2.625 gives 26.
 */
package com.valdano.lego.core.utils

import android.content.Context

object DimenUtils {
    fun getPixelsFromDP(pixels: Int, context: Context): Int {
        val density = context.getResources().getDisplayMetrics().density
        return (pixels * density).toInt()
    }
}
