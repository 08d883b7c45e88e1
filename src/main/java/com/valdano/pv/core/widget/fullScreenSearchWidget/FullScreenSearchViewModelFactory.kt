package com.valdano.pv.core.widget.fullScreenSearchWidget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Written from its caller (FullScreenSearchWidgetDialogFragment), which the tree has without it:
 * makes the dialog's view model with the component data the fragment was opened with.
 */
class FullScreenSearchViewModelFactory(
    private val fullScreenSearchComponentData: FullScreenSearchComponentData
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FullScreenSearchWidgetDialogVM(fullScreenSearchComponentData) as T
    }
}
