/*
 * Callback that reports which summary step a user tapped, passing its view model.
 */
package com.valdano.pv.core.widget.summaryWidget

interface ISummaryStepsClickListener {
    fun onSummaryStepClicked(vm: StepDetailsVm)
}
