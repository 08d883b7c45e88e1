/*
 * Resizes a dialog fragment's window to a percentage of the screen width, with height wrapping its
 * content.
 */
package com.valdano.hurdleui.view

import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

fun DialogFragment.setWidthPercent(percentage: Int) {
    val percent: Float = percentage.toFloat() / 100
    val dm: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
    val rect: Rect = Rect(0, 0, dm.widthPixels, dm.heightPixels)
    // For example, 80 on a 1080-pixel-wide display gives 0.8 × 1080 = 864 pixels.
    val percentWidth: Float = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}
