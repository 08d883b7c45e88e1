/*
 * Builds a PBComponent from the parsers, parent, action handler, Gson and field data factory held
 * by the base builder.
 */
package com.valdano.business.pv.component

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import obsavex.BaseNativeComponent
import obsavex.BaseNativeComponentBuilder

class PBComponentBuilder(
        private val context:Context,
        private val lifecycleOwner:LifecycleOwner
) : BaseNativeComponentBuilder(lifecycleOwner, context) {

    override fun build(): BaseNativeComponent {
        // This must run before PBComponent is constructed, so that any parsers it registers are in
        // the map passed to the component.
        DEFAULT_COMPONENT.registerWith(this)
        return PBComponent(parsers, lifecycleOwner, context, parent, sectionActionHandler, gson, fieldDataFactory)
    }

    companion object {
        // Registers no default parsers.
        private val DEFAULT_COMPONENT = BaseNativeComponentBuilder.Component { registry: BaseNativeComponentBuilder? ->
        }
    }
}
