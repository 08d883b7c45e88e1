/*
 * Adapts PVComponent to the ComponentFactory interface, so a section can ask whether a component
 * type is handled and then create its view and view model. Construction first copies the image URL
 * settings into UiConfig and then builds the PVComponent once through PVComponentBuilder. Every
 * later create and canCreate call reuses that single component.
 */
package com.valdano.pv.core.component

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.widget.ComponentFactory
import com.valdano.pv.core.contract.PVWidgetContract

import obsavex.BaseFieldDataFactory
import obsavex.BaseNativeComponent
import obsavex.UiConfig
import obsavex.UiConfigData
import obsavex.style.contract.IWidgetStyleApplicatorFactory
import obsavex.viewmodel.BaseComponentVM

/**
 * A component factory for creating PV native views.
 */
class PVComponentFactory(
    /**
     * The lifecycle owner.
     */
    private val lifecycleOwner: LifecycleOwner,
    /**
     * The context.
     */
    private val context: Context,
    /**
     * The parent view group.
     */
    private val parent: ViewGroup?,
    /**
     * The section action handler.
     */
    sectionActionHandler: SectionActionHandler,
    /**
     * The gson instance.
     */
    gson: Gson,
    /**
     * Ui config data
     */
    shadowUiConfigData: UiConfigData,
    /**
     * The field data factory.
     */
    fieldDataFactory: BaseFieldDataFactory,
    /**
     * The widget style applicator factory.
     */
    widgetStyleApplicatorFactory: IWidgetStyleApplicatorFactory,
    /**
     * The PV widget contract.
     */
    pvWidgetContract: PVWidgetContract?
) : ComponentFactory<SectionComponentData?, Pair<View, BaseComponentVM>?> {

    /**
     * UiConfig is written through static properties, so its values are shared across the app:
     * constructing a second factory overwrites the base image URL and asset sub URL set by the
     * first.
     */
    init {
        setUiConfigData(shadowUiConfigData)
    }

    private val pvComponent: BaseNativeComponent
    private fun setUiConfigData(uiConfigData: UiConfigData) {
        UiConfig.baseImageUrl = uiConfigData.baseImageUrl
        UiConfig.assetSubUrl = uiConfigData.assetSubUrl
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * after the UiConfig values are set. pvComponent has no initializer and must be assigned here.
     */
    init {
        val builder = PVComponentBuilder(context, lifecycleOwner, pvWidgetContract)
        pvComponent = builder
            .setParent(parent)
            .setGson(gson)
            .setFieldDataFactory(fieldDataFactory)
            .setSectionActionHandler(sectionActionHandler)
            .setWidgetStyleApplicatorFactory(widgetStyleApplicatorFactory)
            .build()
    }

    override fun getName(): String = "PVComponentFactory"

    /**
     * Null data returns null without throwing. An unregistered type still throws from
     * PVComponent.get, so callers are expected to check canCreate first.
     */
    override fun create(data: SectionComponentData?): Pair<View, BaseComponentVM>? {
        return data?.let {
            pvComponent.get(it)
        }
    }

    override fun canCreate(data: SectionComponentData?): Boolean {
        return data != null && pvComponent.has(data.type)
    }
}
