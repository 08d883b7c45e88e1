/*
 * Holds a view's tooltip component data inside a ViewModel.
 */
package obsavex.viewmodel

import androidx.lifecycle.ViewModel

import com.valdano.base.section.model.ViewTooltipComponentData

class TooltipViewVM(
    val viewTooltipComponentData: ViewTooltipComponentData
) : ViewModel()
