/*
 * Wraps a click callback so it runs only when more than debounceTimeInMillis has passed since the
 * previous click on the same view, tracked per view in a weak map.
 */
package com.valdano.base.ui.view

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

class DebouncedClickListener(
    private val debounceTimeInMillis: Long = 500,
    private val onClick: (view: View) -> Unit
) : View.OnClickListener {

    private val lastClickMap: WeakHashMap<View, Long> by lazy { WeakHashMap() }

    override fun onClick(view: View) {
        val lastClick = lastClickMap[view] ?: 0L
        val currentTime = SystemClock.uptimeMillis()
        // Stored before the check, so a suppressed click also restarts the window: with 500 ms,
        // clicks at 1000, 1300 and 1700 ms fire only the first.
        lastClickMap[view] = currentTime
        if (currentTime - lastClick > debounceTimeInMillis) {
            onClick.invoke(view)
        }
    }
}
