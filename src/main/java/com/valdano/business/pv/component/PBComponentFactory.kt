/*
 * Adapts PBComponent to the ComponentFactory interface. On construction it copies the image URL
 * settings into the global UiConfig and builds the component with PBComponentBuilder. After that,
 * canCreate and create hand their work to the component's has and get. canCreate refuses null
 * data, and create returns null for it.
 */
package com.valdano.business.pv.component

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.widget.ComponentFactory

import obsavex.BaseFieldDataFactory
import obsavex.BaseNativeComponent
import obsavex.UiConfig
import obsavex.UiConfigData
import obsavex.viewmodel.BaseComponentVM

class PBComponentFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val parent: ViewGroup?,
    private val sectionActionHandler: SectionActionHandler,
    private val gson: Gson,
    private val shadowUiConfigData: UiConfigData,
    private val fieldDataFactory: BaseFieldDataFactory
) :
    ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>> {
    
    companion object {
    }
    
    private val pvComponent: BaseNativeComponent

    init{
        // UiConfig is static, so each new factory overwrites the URLs that an earlier one wrote.
        setUiConfigData(shadowUiConfigData)

        // Every setter runs before build, because build reads these values to construct the
        // component.
        pvComponent = PBComponentBuilder(context, lifecycleOwner)
            .setParent(parent)
            .setGson(gson)
            .setFieldDataFactory(fieldDataFactory)
            .setSectionActionHandler(sectionActionHandler)
            .build()
    }

    override fun create(data: SectionComponentData?): Pair<View, BaseComponentVM>? {
        return data?.let{
            // This throws IllegalStateException from get when the type is not registered, so
            // callers should check canCreate first.
            pvComponent.get(it)
        }
    }

    override fun canCreate(data: SectionComponentData?): Boolean {
        // The null check comes first, so type is never read from null data.
        return data != null && pvComponent.has(data.type)
    }

    override fun getName(): String {
        return "PBComponentFactory"
    }

    private fun setUiConfigData(uiConfigData: UiConfigData){
        UiConfig.baseImageUrl = uiConfigData.baseImageUrl
        UiConfig.assetSubUrl = uiConfigData.assetSubUrl
    }


}
