/*
 * Keeps a mutable map from component type names to style applicators, filled by register and read
 * by get.
 */
package obsavex.style.factory

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

import obsavex.style.contract.IWidgetStyleApplicatorFactory

open class BaseWidgetStyleApplicatorFactory: IWidgetStyleApplicatorFactory {

    private var applicatorsMap: HashMap<String, obsavex.style.applicator.BaseWidgetStyleApplicator<*,*>>
            = hashMapOf()

    override fun get(componentType: String): obsavex.style.applicator.BaseWidgetStyleApplicator<*, *> {
        // An unregistered type gets a fresh no-op base applicator on each call, so the result is
        // never null.
        return applicatorsMap[componentType] ?: obsavex.style.applicator.BaseWidgetStyleApplicator<ViewDataBinding, ViewModel>()
    }

    open fun register(
        componentType: String,
        styleApplicator: obsavex.style.applicator.BaseWidgetStyleApplicator<*, *>
    ) {
        // Registering a type again replaces its earlier applicator.
        applicatorsMap[componentType] = styleApplicator
    }

}
