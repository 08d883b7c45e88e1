/*
 * Display options for FilePickerDialog; a null title or description hides that view.
 */
package com.valdano.pv.core.ui.popup

class FilePickerUiParams(
    val title: String?,
    val description: String?,
    val hasRoundedCorners: Boolean,
)
