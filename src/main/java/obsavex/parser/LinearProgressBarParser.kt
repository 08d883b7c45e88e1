/*
 * Builds the linear progress bar view by inflating the bound layout, binding and initialising the
 * view model, and giving the root full-width LinearLayout params. It then mirrors the view model's
 * progress and max LiveData onto the progress indicator while the lifecycle owner is active.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import obsavex.databinding.NcLinearProgressBarBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.LinearProgressBarVM

class LinearProgressBarParser : ViewParser<LinearProgressBarVM, NcLinearProgressBarBinding>() {
    companion object {
        @JvmStatic
        fun getInstance(): LinearProgressBarParser {
            return LinearProgressBarParser()
        }
    }

    override fun getType(): String {
        return "LINEAR_PROGRESS_BAR"
    }

    override fun createView(
        context: Context,
        vm: LinearProgressBarVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcLinearProgressBarBinding, LinearProgressBarVM>
    ): Pair<View, BaseComponentVM>? {
        val binding = NcLinearProgressBarBinding.inflate(
            LayoutInflater.from(context), null, false
        )
        binding.lifecycleOwner = lifecycleOwner
        // The view model is bound before init() runs and observed afterwards; LiveData hands the
        // latest values set in init() to the observers below when they register.
        binding.setVm(vm)
        vm.init()
        // These params take effect only when the view is placed in a LinearLayout, where the
        // gravity centres it vertically.
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        vm.progress.observe(lifecycleOwner) {
            binding.progressLpi.progress = it
        }

        vm.max.observe(lifecycleOwner) {
            binding.progressLpi.max = it
        }

        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }
}
