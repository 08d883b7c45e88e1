/*
 * Turns section component data into a view paired with its view model, using parsers keyed by
 * component type. has only checks whether the type has a key. get first makes the view model with
 * PBViewModelFactory, using the class that PBUtils gives for the type. It then has that type's
 * parser build the view with a new style applicator. Callers should check has first, because get
 * throws on a type that is not registered.
 */
package com.valdano.business.pv.component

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

import obsavex.BaseFieldDataFactory
import obsavex.BaseNativeComponent
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class PBComponent(
        parsers: Map<String, ViewParser<ViewModel, ViewDataBinding>>,
        lifecycleOwner: LifecycleOwner,
        context: Context,
        parent: ViewGroup?,
        sectionActionHandler: SectionActionHandler,
        gson: Gson,
        fieldDataFactory: BaseFieldDataFactory,
) : BaseNativeComponent(parsers, lifecycleOwner, context, parent, sectionActionHandler,
        gson, fieldDataFactory,null) {

    override fun has(type: String): Boolean {
        return parsers.containsKey(type)
    }

    override fun get(sectionComponentData: SectionComponentData): Pair<View, BaseComponentVM>? {
        if (!has(sectionComponentData.type)) {
            // An unregistered type fails at once with an exception instead of returning null.
            throw IllegalStateException(sectionComponentData.type + " is not registered")
        }
        val type: String = sectionComponentData.type
        val viewModel: BaseComponentVM =
                PBViewModelFactory(sectionComponentData, sectionActionHandler, gson, fieldDataFactory)
                        .create(PBUtils.getVMClass(type))
        // A new applicator is made for each view that get builds.
        val viewStyleApplicator: BaseWidgetStyleApplicator<ViewDataBinding, ViewModel> = BaseWidgetStyleApplicator()
        // The safe cast gives null instead of throwing when the parser result is not a Pair.
        return parsers[type]?.createView(context, viewModel, parent, lifecycleOwner, viewStyleApplicator)
                as? Pair<View, BaseComponentVM>
    }
}
