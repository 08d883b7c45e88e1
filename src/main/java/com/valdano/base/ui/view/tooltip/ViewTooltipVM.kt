/*
 * Holds a ViewTooltipComponentData in a ViewModel. The class adds no behaviour beyond holding it.
 */
package com.valdano.base.ui.view.tooltip

import androidx.lifecycle.ViewModel
import com.valdano.base.section.model.ViewTooltipComponentData

class ViewTooltipVM(
    val viewTooltipComponentData: ViewTooltipComponentData
) : ViewModel()
