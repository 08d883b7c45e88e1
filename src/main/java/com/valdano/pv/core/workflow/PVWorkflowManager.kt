/*
 * Builds and starts a Section for one workflow type. initWorkflow makes a PV component factory and
 * a PVLiveData and passes them, with the constructor's collaborators, to a SectionBuilder. It adds
 * the optional collaborators only when they are non-null, then builds the section, sets its
 * interaction type and calls init before returning it. Two private helpers supply the builder's
 * maps: one from action keys to the PVLiveData's action live data, and one from native widget type
 * keys to parser handlers bound to the lifecycle owner.
 */
package com.valdano.pv.core.workflow

import android.content.Context
import android.util.Pair
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.valdano.base.section.Section
import com.valdano.base.section.SectionBuilder
import com.valdano.base.section.SectionLiveData
import com.valdano.base.section.action.ActionManager
import com.valdano.base.section.action.widgetActionHandlerImpl.BaseShadowWidgetActionHandler
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor
import com.valdano.base.section.repository.ISectionRepository
import com.valdano.base.section.utils.FieldPaddingRegistry
import com.valdano.base.section.utils.SectionInteractionType
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.base.widget.ComponentFactory
import com.valdano.pv.core.component.PVComponentFactory
import com.valdano.pv.core.contract.PVWidgetContract
import com.valdano.pv.core.handler.nativehandler.impl.AudioWidgetParserHandler
import com.valdano.pv.core.handler.nativehandler.impl.DocumentFormParserHandler
import com.valdano.pv.core.handler.nativehandler.impl.MediaUploadWidgetParserHandler
import com.valdano.pv.core.handler.nativehandler.impl.MediaWidgetParserV2Handler

import obsavex.BaseFieldDataFactory
import obsavex.UiConfigData
import obsavex.style.contract.IWidgetStyleApplicatorFactory
import obsavex.viewmodel.BaseComponentVM

/**
 * The collaborators are fixed at construction, and each initWorkflow call builds a new Section
 * from them. Each section gets its own component factory, PVLiveData and native handlers.
 */
class PVWorkflowManager(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val repository: ISectionRepository,
    private val sectionActionHandler: SectionActionHandler,
    private val shadowWidgetActionHandler: BaseShadowWidgetActionHandler,
    private val actionManager: ActionManager,
    private val workFlowType: String,
    private val widgetStyleApplicatorFactory: IWidgetStyleApplicatorFactory,
    private val fieldDataFactory: BaseFieldDataFactory,
    private val externalComponentFactory: ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>>?,
    private val externalSectionSubmitLoaderFactory: SubmitLoaderFactory?,
    private val popupDataVisitor: PopupDataVisitor?,
    private val fieldPaddingRegistry: FieldPaddingRegistry?,
    pvWidgetContract: PVWidgetContract?
) {

    /**
     * forceInit goes straight to the builder, and the returned Section has already had init called
     * on it.
     */
    fun initWorkflow(
        interactionType: SectionInteractionType, gson: Gson, forceInit: Boolean
    ): Section {
        // Built from fixed values on every call, not from constructor input.
        val uiConfigData =
            UiConfigData("https://docstore.example/images", "EMPTY")
        // The PV factory is registered before any external component factory.
        val pvComponentFactory = PVComponentFactory(
            lifecycleOwner,
            context,
            null,
            sectionActionHandler,
            gson,
            uiConfigData,
            fieldDataFactory,
            widgetStyleApplicatorFactory,
            null
        )

        // This one PVLiveData is both the builder's section live data and the source of every
        // entry in the action map. Every mapped action key therefore posts to this section's own
        // action live data.
        val pvLiveData = PVLiveData()
        val sectionBuilder: SectionBuilder = SectionBuilder()
            .context(context)
            .lifecycleOwner(lifecycleOwner)
            .workFlowType(workFlowType)
            .forceInit(forceInit)
            .sectionRepository(repository)
            .registerComponentFactory(pvComponentFactory)
            .ncVMHandlerMap(getNativeComponentVMHandler(lifecycleOwner))
            .sectionActionHandler(sectionActionHandler)
            .shadowWidgetActionHandler(shadowWidgetActionHandler)
            .sectionLiveData(pvLiveData)
            .registerLiveDataMap(getPVLiveDataMap(pvLiveData))
            .registerActionManager(actionManager)

        // The external factory is added after the PV factory. When it is null, the PV factory is
        // the only one registered.
        externalComponentFactory?.let { externalComponentFactory ->
            sectionBuilder.registerComponentFactory(externalComponentFactory)
        }

        // This loader factory, the popup visitor and the padding registry are each passed to the
        // builder only when non-null. When one is null, its builder setter is never called.
        externalSectionSubmitLoaderFactory?.let { externalSectionSubmitLoaderFactory ->
            sectionBuilder.sectionSubmitLoaderFactory(externalSectionSubmitLoaderFactory)
        }

        popupDataVisitor?.let { popupDataVisitor ->
            sectionBuilder.registerPopupDataVisitor(popupDataVisitor)
        }

        fieldPaddingRegistry?.let { fieldPaddingRegistry ->
            sectionBuilder.registerFieldPaddingRegistry(fieldPaddingRegistry)
        }

        // The interaction type is set on the view model after build and before init, so it is in
        // place when init runs.
        val section: Section = sectionBuilder.build()
        section.getSectionViewModel().setSectionInteractionType(interactionType)
        section.init()
        return section
    }

    // All PV actions are routed through the shared action live data.
    private fun getPVLiveDataMap(sectionLiveData: SectionLiveData): HashMap<String, MutableLiveData<*>> {
        // Twelve action keys all point at the same MutableLiveData instance. A key missing from
        // this map is not registered by it. Because hashMapOf keeps the last value for a repeated
        // key, a duplicate entry would silently replace the earlier one.
        return hashMapOf<String, MutableLiveData<*>>(
            "OPEN_BOTTOM_SHEET_V2" to sectionLiveData.actionMutableLiveData,
            "OPEN_STATUS_PAGE" to sectionLiveData.actionMutableLiveData,
            "PLAY_AUDIO" to sectionLiveData.actionMutableLiveData,
            "OTP_HURDLE_V2" to sectionLiveData.actionMutableLiveData,
            "OPEN_WEB_VIEW" to sectionLiveData.actionMutableLiveData,
            "CONFIRMATION_V3" to sectionLiveData.actionMutableLiveData,
            "INITIATE_OCR_ACTION" to sectionLiveData.actionMutableLiveData,
            "SELFIE_ACTION" to sectionLiveData.actionMutableLiveData,
            "MOVE_TO_SCREEN_OUTSIDE_SDK" to sectionLiveData.actionMutableLiveData,
            "LIVENESS_DETECTION" to sectionLiveData.actionMutableLiveData,
            "RETRY_LIVENESS_DETECTION_ACTION" to sectionLiveData.actionMutableLiveData,
            "HARMONY_INIT" to sectionLiveData.actionMutableLiveData
        )
    }

    /**
     * Maps four native component type keys to parser handlers. New handler instances are made on
     * each initWorkflow call, all bound to the given lifecycleOwner.
     */
    private fun getNativeComponentVMHandler(lifecycleOwner: LifecycleOwner): Map<String, NativeComponentVMHandler<*, *>> {
        return hashMapOf<String, NativeComponentVMHandler<*, *>>().apply {
            put(
                "AUDIO_WIDGET",
                AudioWidgetParserHandler(lifecycleOwner)
            )
            put(
                "MEDIA_UPLOAD_WIDGET",
                MediaUploadWidgetParserHandler(lifecycleOwner)
            )
            put(
                "CAMERA_WIDGET_V2",
                MediaWidgetParserV2Handler(lifecycleOwner)
            )
            put(
                "DOCUMENT_FORM",
                DocumentFormParserHandler(lifecycleOwner)
            )
        }
    }

}
