/*
 * Builds the progress timeline widget: it inflates the binding, binds the ProgressTimelineVM, and
 * redraws the steps view each time the VM's values list changes. The VM turns each non-empty list
 * into labels, progress numbers and the index of the current progress, and the steps view is
 * configured and drawn from those. After each draw, the current progress is reported back through
 * onValueChange.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.JvmStatic

import obsavex.R
import obsavex.databinding.NcProgressTimelineBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.ProgressTimelineVM

class ProgressTimelineParser : ViewParser<ProgressTimelineVM, ViewDataBinding>() {

    override fun createView(
        context: Context,
        vm: ProgressTimelineVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<ViewDataBinding, ProgressTimelineVM>
    ): Pair<View, BaseComponentVM>? {
        val progressTimelineBinding = NcProgressTimelineBinding.inflate(LayoutInflater.from(context))
        progressTimelineBinding.lifecycleOwner = lifecycleOwner
        // Here init runs before setVm, so the binding sees the VM after initialisation.
        vm.init()
        progressTimelineBinding.setVm(vm)

        // A null or empty list draws nothing and reports nothing, leaving whatever was drawn
        // before.
        vm.valuesList.observe(lifecycleOwner, { list ->
            if (!list.isNullOrEmpty()) {
                val currentIndex = vm.getCurrentIndex(list, vm.progressTimelineComponentData.currentProgress)
                val labelsList = vm.getLabelsList(list)
                val progressNumbers = vm.getProgressNumbers(list)

                // If getCurrentIndex returns null, the view is not drawn and onValueChange is
                // skipped, even though labels and numbers were already computed.
                currentIndex?.let {
                    // Colours are looked up from the context on every emission, radius and text
                    // size are fixed at 10 dp and 12 sp, and currentIndex is passed as the
                    // completed position before drawView renders.
                    progressTimelineBinding.stepsView
                        .setLabels(labelsList as Array<String?>)
                        .setProgressNumbers(progressNumbers as Array<String?>)
                        .setDisabledBarColorIndicator(ContextCompat.getColor(context, R.color.colorFillDisabled))
                        .setDisabledTextColorIndicator(ContextCompat.getColor(context, R.color.colorFillHint))
                        .setDisabledCircleColorIndicator(ContextCompat.getColor(context, R.color.colorFillHint))
                        .setEnabledTextColorIndicator(ContextCompat.getColor(context, R.color.colorFillPrimary))
                        .setProgressColorIndicator(ContextCompat.getColor(context, R.color.selected_dark_green))
                        .setProgressCircleRadiusInDp(10)
                        .setTextSizeInSp(12)
                        .setCompletedDrawableId(R.drawable.ic_check)
                        .setCompletedPosition(currentIndex)
                        .drawView()
                    // The value reported is the raw currentProgress from the component data, not
                    // the computed index.
                    vm.onValueChange(vm.progressTimelineComponentData.currentProgress)
                }
            }
        })
        return Pair<View, BaseComponentVM>(
            styleApplicator.applyStyle(
                progressTimelineBinding,
                vm
            ),
            vm
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(): ProgressTimelineParser {
            return ProgressTimelineParser()
        }
    }

    override fun getType(): String = "PROGRESS_TIMELINE"
}
