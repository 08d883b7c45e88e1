/*
 * Callback for a delete key pressed while the field is blank.
 */
package com.valdano.pv.core.ui.customviews

interface PVEditTextSelectableListener {
    fun onKeycodeDeletePressed()
}
