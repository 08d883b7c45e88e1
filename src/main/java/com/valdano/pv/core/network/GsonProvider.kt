/*
 * Builds and keeps one shared Gson instance that reads and writes the base model types through
 * their registered type adapters. provideGson hands out that instance and builds it on first use,
 * with only the built-in adapters, if init has not run yet. Callers that need extra adapters must
 * call init before anything asks for the instance. Each init call builds a new instance and
 * replaces the stored one, but code that already holds the previous instance keeps using it.
 */
package com.valdano.pv.core.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.base.section.model.BasePermissionData
import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.metaData.SectionActionMetaData
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.event.ShadowBaseEvent
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.rules.expression.BaseExpression
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.typeadapter.EventTypeAdapter
import com.valdano.base.section.typeadapter.ExpressionTypeAdapter
import com.valdano.base.section.typeadapter.PermissionTypeAdapter
import com.valdano.base.section.typeadapter.PopupDataTypeAdapter
import com.valdano.base.section.typeadapter.ResultTypeAdapter
import com.valdano.base.section.typeadapter.SectionActionMetaDataTypeAdapter
import com.valdano.base.section.typeadapter.ValidationTypeAdapter
import com.valdano.pv.core.liveness.constraint.model.PVBaseConstraint
import com.valdano.pv.core.model.action.BaseGestureSuccessData
import com.valdano.pv.core.model.action.PVBaseActionDetail
import com.valdano.pv.core.model.metadata.APIMetaData
import com.valdano.pv.core.typeadapters.PVAPIMetaDataTypeAdapter
import com.valdano.pv.core.typeadapters.PVActionTypeAdapter
import com.valdano.pv.core.typeadapters.PVBaseActionMetaDataTypeAdapter
import com.valdano.pv.core.typeadapters.PVConstraintTypeAdapter
import com.valdano.pv.core.typeadapters.PVFieldDataTypeAdapter
import com.valdano.pv.core.typeadapters.PVGestureSuccessDataTypeAdapter
import com.valdano.pv.core.typeadapters.PVRequestMediaTypeAdapter
import com.valdano.pv.core.typeadapters.PVSectionComponentTypeAdapter
import com.valdano.pv.core.typeadapters.PVSubmitLoaderTypeAdapter
import com.valdano.pv.core.webSDK.model.request.BaseRequestMedia
import java.lang.reflect.Type

object GsonProvider {

    /**
     * Set only in init. Stays uninitialized until init or provideGson first runs.
     */
    private lateinit var gson: Gson

    fun provideGson(): Gson {
        // A first call here, before any init, fixes the instance without external adapters until
        // someone calls init.
        if (!::gson.isInitialized) init(null)
        return gson
    }

    /**
     * Registers a fixed set of built-in adapters first, then any external ones. A null or empty
     * map gives the built-in set alone.
     */
    fun init(externalTypeAdapters: Map<Type, Any>?) {
        val gsonBuilder =
            GsonBuilder()
                .registerTypeAdapter(BaseExpression::class.java, ExpressionTypeAdapter())
                .registerTypeAdapter(BaseSectionAction::class.java, PVActionTypeAdapter())
                .registerTypeAdapter(FieldData::class.java, PVFieldDataTypeAdapter())
                .registerTypeAdapter(SectionComponentData::class.java, PVSectionComponentTypeAdapter())
                .registerTypeAdapter(BaseValidation::class.java, ValidationTypeAdapter())
                .registerTypeAdapter(
                    SectionActionMetaData::class.java,
                    SectionActionMetaDataTypeAdapter()
                )
                .registerTypeAdapter(BasePopupData::class.java, PopupDataTypeAdapter())
                .registerTypeAdapter(BaseSubmitLoader::class.java, PVSubmitLoaderTypeAdapter())
                .registerTypeAdapter(BaseRequestMedia::class.java, PVRequestMediaTypeAdapter())
                .registerTypeAdapter(
                    PVBaseActionDetail::class.java,
                    PVBaseActionMetaDataTypeAdapter()
                )
                .registerTypeAdapter(APIMetaData::class.java, PVAPIMetaDataTypeAdapter())
                .registerTypeAdapter(BasePermissionData::class.java, PermissionTypeAdapter())
                .registerTypeAdapter(BaseResult::class.java, ResultTypeAdapter())
                .registerTypeAdapter(ShadowBaseEvent::class.java, EventTypeAdapter())
                .registerTypeAdapter(
                    BaseGestureSuccessData::class.java,
                    PVGestureSuccessDataTypeAdapter()
                )
                .registerTypeAdapter(PVBaseConstraint::class.java, PVConstraintTypeAdapter())

        // Gson gives later registrations precedence. An external adapter keyed by one of the
        // built-in types therefore overrides the built-in adapter. Each value must be a kind of
        // object that GsonBuilder.registerTypeAdapter accepts, or that call throws
        // IllegalArgumentException.
        externalTypeAdapters?.forEach {
            gsonBuilder.registerTypeAdapter(it.key, it.value)
        }
        // Replaces any earlier instance. This happens both on the lazy first build and on every
        // later init call.
        gson = gsonBuilder.create()
    }
}
