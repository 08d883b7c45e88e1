package com.valdano.base.section

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.action.ShadowWidgetActionHandler
import com.valdano.base.section.action.widgetActionHandlerImpl.WidgetActionHandlerImpl
import com.valdano.base.section.model.BasePermissionData
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.actions.metaData.SectionActionMetaData
import com.valdano.base.section.model.actions.popupData.BasePopupData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.PermissionData
import com.valdano.base.section.model.callback.IShadowPermissionListener
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.rules.expression.BaseExpression
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.repository.ISectionRepository
import com.valdano.base.section.typeadapter.BaseSectionComponentTypeAdapter
import com.valdano.base.section.typeadapter.ExpressionTypeAdapter
import com.valdano.base.section.typeadapter.PermissionTypeAdapter
import com.valdano.base.section.typeadapter.PopupDataTypeAdapter
import com.valdano.base.section.typeadapter.SectionActionMetaDataTypeAdapter
import com.valdano.base.section.typeadapter.SectionActionTypeAdapter
import com.valdano.base.section.typeadapter.SectionComponentFieldDataTypeAdapter
import com.valdano.base.section.typeadapter.ValidationTypeAdapter
import com.valdano.base.widget.ComponentFactory
import obsavex.BaseFieldDataFactory
import obsavex.BaseNativeComponent
import obsavex.BaseNativeComponentBuilder
import obsavex.BaseViewModelFactory
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.style.factory.BaseWidgetStyleApplicatorFactory
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

/** The Gson a host builds for section templates: the base type adapters for each abstract part. */
val sectionGson: Gson = GsonBuilder()
    .registerTypeAdapter(SectionComponentData::class.java, BaseSectionComponentTypeAdapter())
    .registerTypeAdapter(BaseSectionAction::class.java, SectionActionTypeAdapter())
    .registerTypeAdapter(FieldData::class.java, SectionComponentFieldDataTypeAdapter())
    .registerTypeAdapter(BaseExpression::class.java, ExpressionTypeAdapter())
    .registerTypeAdapter(BaseValidation::class.java, ValidationTypeAdapter())
    .registerTypeAdapter(SectionActionMetaData::class.java, SectionActionMetaDataTypeAdapter())
    .registerTypeAdapter(BasePopupData::class.java, PopupDataTypeAdapter())
    .registerTypeAdapter(BasePermissionData::class.java, PermissionTypeAdapter())
    .create()

/**
 * The widget library's component as a host subclasses it: the view model for the component's
 * type from BaseViewModelFactory, the view from the parser registered for that type.
 */
class ObsavexComponentFactory(context: Context, owner: LifecycleOwner, handler: SectionActionHandler) :
    ComponentFactory<SectionComponentData, Pair<View, BaseComponentVM>> {

    private val component: BaseNativeComponent = object : BaseNativeComponentBuilder(owner, context) {
        override fun build(): BaseNativeComponent = object : BaseNativeComponent(
            parsers, owner, context, parent, sectionActionHandler, gson, fieldDataFactory, widgetStyleApplicatorFactory
        ) {
            @Suppress("UNCHECKED_CAST")
            override fun get(data: SectionComponentData): Pair<View, BaseComponentVM>? {
                val vm = BaseViewModelFactory(data, sectionActionHandler, gson, fieldDataFactory)
                    .create(NCUtils.getVMClass<BaseComponentVM>(data.type))
                val parser = parsers[data.type] as ViewParser<ViewModel, ViewDataBinding>
                return parser.createView(
                    context, vm, parent, lifecycleOwner,
                    widgetStyleApplicatorFactory.get(data.type) as BaseWidgetStyleApplicator<ViewDataBinding, ViewModel>
                ) as Pair<View, BaseComponentVM>?
            }

            override fun has(type: String): Boolean = parsers.containsKey(type)
        }
    }.setSectionActionHandler(handler).setGson(sectionGson).setFieldDataFactory(BaseFieldDataFactory())
        .setWidgetStyleApplicatorFactory(BaseWidgetStyleApplicatorFactory()).build()

    override fun getName() = "obsavex"
    override fun canCreate(data: SectionComponentData) = component.has(data.type)
    override fun create(data: SectionComponentData) = component.get(data)
}

/**
 * The section server: the template it was given, and each submit answered with the action it was given, read
 * with the host's Gson.
 */
class TemplateRepository(private val template: String, private val submitAnswer: String, private val gson: Gson = sectionGson) :
    ISectionRepository {
    val submitted = mutableListOf<SectionSubmitRequest.SectionInputData>()

    override fun fetchTemplate(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>) =
        shadowResponseCallback.onSuccess(gson.fromJson(template, TemplateData::class.java))

    override fun submitSection(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        sectionInputData: SectionSubmitRequest.SectionInputData
    ) {
        submitted.add(sectionInputData)
        shadowResponseCallback.onSuccess(gson.fromJson(submitAnswer, TemplateData::class.java))
    }

    override fun actionValidate(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, action: ValidationAction) = Unit
    override fun refreshSection(
        shadowResponseCallback: ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse>,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData, url: String, mappingId: String, isMultiPartRequest: Boolean
    ) = Unit
    override fun validateOtp(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, otp: String, validateUrl: String) = Unit
    override fun resendOtp(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, resendOtpUrl: String) = Unit
    override fun onMediaUpload(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
    ) = Unit
}

/**
 * Builds a section the way a workflow host does, fetches its template and, when the template's
 * action moves to a section, renders that section into the container.
 */
fun startSection(context: Context, owner: LifecycleOwner, container: ViewGroup, repository: ISectionRepository): Section {
    val handler = object : SectionActionHandler {
        override fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>?) = Unit
        // the user grants what a section asks for
        override fun checkIfRequiredPermissionsAreGranted(context: Context, permissionData: PermissionData?, callback: IShadowPermissionListener) =
            callback.onPermissionsCheck(true)
    }
    val section = SectionBuilder().context(context).lifecycleOwner(owner).workFlowType("KYC").forceInit(true)
        .sectionRepository(repository).sectionActionHandler(handler)
        // no widget type gets a handler of the host's own: each gets the section's default one
        .shadowWidgetActionHandler(object : ShadowWidgetActionHandler() {
            override fun getWidgetActionHandlerImpl(
                type: String, sectionActionHandler: SectionActionHandler, sectionViewModelActionHandler: ISectionViewModelActionHandler
            ): WidgetActionHandlerImpl? = null
        })
        .registerComponentFactory(ObsavexComponentFactory(context, owner, handler))
        .build()
    section.sectionView.setContainerView(container)
    section.sectionViewModel.sectionLiveData.moveToSection.observe(owner) {
        section.sectionViewModel.initiateRendering(it.sectionMapping.sectionMapping.sectionId)
    }
    section.init()
    return section
}
