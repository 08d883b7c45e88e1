/*
 * Turns one section's component data into a view paired with its view model, using parsers keyed
 * by widget type name. get first confirms through has that the type is registered. It then builds
 * the view model through PVViewModelFactory with the class chosen by PVUtils.getVMClass and looks
 * up the style applicator for the same type name. Finally it hands all of these to that type's
 * parser, which creates the view.
 */
package com.valdano.pv.core.component

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.pv.core.contract.PVWidgetContract

import obsavex.BaseFieldDataFactory
import obsavex.BaseNativeComponent
import obsavex.parser.ViewParser
import obsavex.style.contract.IWidgetStyleApplicatorFactory
import obsavex.viewmodel.BaseComponentVM

class PVComponent(
    parsers: Map<String, ViewParser<ViewModel, ViewDataBinding>>,
    lifecycleOwner: LifecycleOwner,
    context: Context,
    parent: ViewGroup?,
    sectionActionHandler: SectionActionHandler,
    gson: Gson,
    fieldDataFactory: BaseFieldDataFactory,
    widgetStyleApplicatorFactory: IWidgetStyleApplicatorFactory,
    pvWidgetContract: PVWidgetContract?
) : BaseNativeComponent(
    parsers, lifecycleOwner, context, parent,
    sectionActionHandler, gson, fieldDataFactory,
    widgetStyleApplicatorFactory
) {
    /**
     * check throws IllegalStateException for an unregistered type, so callers should ask has
     * first, as PVComponentFactory.canCreate does.
     */
    override operator fun get(sectionComponentData: SectionComponentData): Pair<View, BaseComponentVM>? {
        val widgetName = sectionComponentData.type
        check(has(widgetName)) { "$widgetName is not registered" }
        val factory =
            PVViewModelFactory(
                sectionComponentData,
                sectionActionHandler,
                gson,
                fieldDataFactory,
                null
            )
        // The view model class is resolved from the same type string, so a type that has a parser
        // here but no entry in PVUtils falls through to NCUtils.getVMClass.
        val viewModel = factory.create(PVUtils.getVMClass(widgetName))
        val iWidgetStyleApplicator = widgetStyleApplicatorFactory.get(widgetName) as obsavex.style.applicator.BaseWidgetStyleApplicator<ViewDataBinding, ViewModel>
        val parser: ViewParser<ViewModel, ViewDataBinding>? = parsers[widgetName]
        // A missing parser fails here instead of returning null
        return parser?.createView(
            context,
            viewModel,
            parent,
            lifecycleOwner,
            iWidgetStyleApplicator
        ) as Pair<View, BaseComponentVM>
    }

    /**
     * A type counts as registered only when a parser sits under that exact key, and the check in
     * get relies on this.
     */
    override fun has(type: String): Boolean {
        return parsers.containsKey(type)
    }
}
