/*
 * A no-op base applicator that returns the binding's root unchanged; subclasses override
 * applyStyle to style the views first.
 */
package obsavex.style.applicator

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

open class BaseWidgetStyleApplicator<B: ViewDataBinding, VM: ViewModel> {
    open fun applyStyle(binding: B, viewModel: VM): View {
        return binding.root
    }
}
