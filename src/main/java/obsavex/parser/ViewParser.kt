/*
 * Defines the contract that widget parsers follow: a type key, and view creation tied to a view
 * model and its binding type. It also offers an optional update hook that does nothing unless a
 * subclass overrides it.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.valdano.base.section.model.request.fieldData.FieldData

import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

abstract class ViewParser<S : ViewModel, T : ViewDataBinding> {
    /**
     * Key naming the widget type this parser handles.
     */
    abstract fun getType(): String
    abstract fun createView(
        context: Context,
        vm: S,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<T, S>
    ): Pair<View, BaseComponentVM>?
    open fun updateView(fieldData: FieldData, context: Context, vm: S, viewDataBinding: ViewDataBinding) {}
}
