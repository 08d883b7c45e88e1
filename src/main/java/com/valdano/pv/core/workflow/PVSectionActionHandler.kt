/*
 * Connects section widgets to the PhonePeVerifiedVM held here. UI requests such as permissions,
 * media capture, media viewing and media fetching are handed to the view model's live data. Where
 * a callback comes with the request, it is stored on the view model for the observer side to
 * answer later. Network work goes to the view model's repositories, chosen by API version, and
 * each result is turned into the widget's callback shape. Analytics methods add workflow and
 * section identifiers before passing events to the analytics contract. The methods that use the
 * view model do nothing while it is null, so the constructor or setViewModel must supply it first.
 */
package com.valdano.pv.core.workflow

import android.content.Context
import android.graphics.Bitmap
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.PermissionData
import com.valdano.base.section.model.PermissionDenied
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.UserInteractionListener
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.callback.IShadowLocationListener
import com.valdano.base.section.model.callback.IShadowPermissionListener
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData
import com.valdano.pv.core.location.LocationProviderUtils
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.util.isUsefulList
import com.valdano.pv.core.util.permission.PermissionUtil
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM

/**
 * viewModel is mutable and nullable, so the handler can be created before the view model exists
 * and attached later through setViewModel.
 */
open class PVSectionActionHandler(private var viewModel: PhonePeVerifiedVM? = null) : SectionActionHandler {

    fun setViewModel(viewModel: PhonePeVerifiedVM) {
        this.viewModel = viewModel
    }

    override fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>?) {
        viewModel?.let { viewModel ->
            val pvLiveData = viewModel.section.sectionViewModel.sectionLiveData as PVLiveData
            val pvAnalyticsMetaData = pvLiveData.analyticsMetadata
            val analyticsData = HashMap<String, Any>()
            // A missing workflow id is sent as an empty string, so WORKFLOW_ID is present in every
            // event built here.
            analyticsData["WORKFLOW_ID"] = viewModel.pvMetaData.workflowId ?: ""

            val sectionMapping = viewModel.section?.sectionViewModel?.sectionMapping
            val sectionId = sectionMapping?.sectionId
            // SECTION_ID is added only when the section mapping has an id. WORKFLOW_TYPE is added
            // only in that same case and only when it is non-empty, so a blank type is left out
            // rather than sent.
            if (sectionMapping != null && sectionId != null) {
                analyticsData["SECTION_ID"] = sectionId
                viewModel.section?.sectionViewModel?.workFlowType?.let {
                    if (it.isNotEmpty()) {
                        analyticsData["WORKFLOW_TYPE"] = it
                    }
                }
            }

            // Caller event data is merged after the identifiers, so a caller key such as
            // SECTION_ID replaces the computed one.
            eventData?.let {
                analyticsData.putAll(it)
            }

            // Live-data analytics metadata is applied last and overrides every earlier key. Its
            // keys are cast to String and its values are stringified, so a metadata value 5 is
            // sent as "5".
            pvAnalyticsMetaData?.analyticsData?.let { analyticsMetaData ->
                analyticsMetaData.entries.forEach {
                    analyticsData[it.key as String] = it.value.toString()
                }
            }
            viewModel.pvDependencies.pvAnalyticsContract.sendEvent(event, analyticsData)
        }
    }

    override fun sendSectionSubmitEvent(status: String) {
        // Only the SUCCESSFUL status produces an event; any other status is ignored.
        when (status) {
            "SUCCESSFUL" -> {
                sendAnalyticsEvent("PV_SUBMIT_SUCCESS")
            }
        }
    }

    override fun onRequestPermissions(
        permissions: Array<String>,
        callback: (requestCode: Int) -> Unit
    ) {
        // The permissions are posted for an observer to request, and the callback is kept on the
        // view model to receive the request code. A later request replaces any stored callback.
        viewModel?.checkPermissions?.postValue(permissions)
        viewModel?.requestPermissionsCallback = callback
    }

    override fun onRequestPermissions(
        permissionDenied: PermissionDenied?,
        permissions: Array<String>,
        callback: (requestCode: Int) -> Unit
    ) {
        viewModel?.checkPermissions?.postValue(permissions)
        viewModel?.requestPermissionsCallback = callback
        // The denial metadata is overwritten on every call, even with null, so it always reflects
        // the latest request.
        viewModel?.permissionDeniedMetaData = permissionDenied
    }

    override fun handleUserInteractionListener(
        userInteractionListener: UserInteractionListener,
        register: Boolean,
        interactionStartTime: Long,
        noInteractionNotifyThreshold: Long
    ) {
        // Registration is keyed by the workflow id and passes the start time and threshold
        // through; unregistering passes just the listener instance.
        if (register) viewModel?.userInteractionListenerManager?.registerListener(
            activityListener = userInteractionListener,
            id = viewModel?.pvMetaData?.workflowId,
            animationTime = interactionStartTime,
            notifyThreshold = noInteractionNotifyThreshold
        )
        else viewModel?.userInteractionListenerManager?.unregisterListener(userInteractionListener)
    }

    override fun onCaptureMedia(
        captureMediaMetaData: CaptureMediaMetaData,
        callback: (Pair<String, Bitmap>) -> Unit
    ) {
        viewModel?.captureMedia?.postValue(captureMediaMetaData)
        // The callback is stored under the view model's nullable-pair type. The cast is unchecked
        // because lambda parameter types are erased at runtime.
        @Suppress("UNCHECKED_CAST")
        viewModel?.captureMediaCallback = callback as (Pair<String?, Bitmap?>) -> Unit
    }

    override fun launchMediaViewer(mediaPath: String) {
        viewModel?.launchMediaViewer?.postValue(mediaPath)
    }

    override fun onUploadMedia(
        mediaUploadApiMetaData: MediaUploadApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {
        // The repository is picked by the view model's API version. The widget gets (true,
        // documentId) on success and (false, errorMessage) on error, and either second value may
        // be null.
        viewModel?.getRepoBasedOnTheAPIVersion()?.onMediaUpload(
            mediaUploadApiMetaData,
            object :
                ShadowResponseCallback<DocumentMetaData, GenericErrorResponse> {
                override fun onError(errorResponse: GenericErrorResponse?) {
                    callback.invoke(Pair(false, errorResponse?.errorMessage))
                }

                override fun onSuccess(successResponse: DocumentMetaData?) {
                    callback.invoke(Pair(true, successResponse?.documentId))
                }
            }
        )
    }

    override fun onDeleteMedia(
        deleteMediaApiMetaData: DeleteMediaApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {
        // Success reports (true, null) and ignores any document in the response; failure reports
        // (false, errorMessage).
        viewModel?.getRepoBasedOnTheAPIVersion()?.onMediaUpload(
            deleteMediaApiMetaData,
            object :
                ShadowResponseCallback<DocumentMetaData, GenericErrorResponse> {
                override fun onError(errorResponse: GenericErrorResponse?) {
                    callback.invoke(Pair(false, errorResponse?.errorMessage))
                }

                override fun onSuccess(successResponse: DocumentMetaData?) {
                    callback.invoke(Pair(true, null))
                }
            }
        )
    }

    override fun <T_SUCCESS, T_ERROR> getWidgetResponse(
        widgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>
    ) {
        // Only apiVersion "v1" and "v2" reach a repository. Any other value, null included, means
        // the callback is never invoked.
        val version = viewModel?.pvMetaData?.apiMetaData?.apiVersion
        when (version) {
            "v1" -> {
                viewModel?.pvWidgetApiRepository?.getWidgetResponse(
                    widgetApiMetaData,
                    shadowResponseCallback
                )
            }
            "v2" -> {
                viewModel?.pvWidgetApiRepositoryV2?.getWidgetResponse(
                    widgetApiMetaData,
                    shadowResponseCallback
                )
            }
        }
    }

    override fun onWebLinkClicked(url: String, title: String) {
        // The URL and title are wrapped in an android.util.Pair for the section's openWebView
        // observer.
        viewModel?.section?.sectionViewModel?.sectionLiveData?.openWebView?.value =
            android.util.Pair(url, title)
    }

    override fun onMultiCheckBoxLinkClicked(url: String, fieldDataType: String) {

        val map = HashMap<String, Any>()
        map["FIELD_DATA_TYPE"] = fieldDataType
        map["PV_URL"] = url

        sendAnalyticsEvent("RICH_CHECKBOX_WITH_MULTI_LINK_CLICK", map)

    }

    override fun onMultiLinkCheckboxClicked(
        checked: Boolean,
        fieldId: String,
        fieldDataType: String,
        value: Boolean
    ) {
        val map = HashMap<String, Any>()
        map["FIELD_ID"] = fieldId
        map["FIELD_DATA_TYPE"] = fieldDataType
        map["value"] = value

        sendAnalyticsEvent("PV_MULTILINK_CHECKBOX_CLICK", map)

    }


    override fun fetchMedia(config: FetchMediaConfig) {
        // Assigned with value rather than postValue, unlike the capture and permission requests.
        viewModel?.fetchMedia?.value = config
    }


    override fun onFormFieldAutoPopulate(
        fieldDataType: String ,
        autoPopulate: Boolean
    ){
        // This event goes straight to the analytics contract rather than through
        // sendAnalyticsEvent, so it carries no workflow type and no live-data analytics metadata.
        viewModel?.let { viewModel ->
            val analyticsData = hashMapOf<String, Any>(
                "WORKFLOW_ID" to (viewModel.pvMetaData.workflowId ?: "")
            )

            val sectionMapping = viewModel.section?.sectionViewModel?.sectionMapping
            val sectionId = sectionMapping?.sectionId
            if (sectionMapping != null && sectionId != null) {
                analyticsData["SECTION_ID"] = sectionId
            }
            analyticsData["FIELD_DATA_TYPE"] = fieldDataType
            analyticsData["IS_AUTO_POPULATED"] = autoPopulate
            viewModel.pvDependencies.pvAnalyticsContract.sendEvent("FORM_FIELD_AUTO_POPULATED", analyticsData)
        }
    }

    override fun handleAPICallAction(action: BaseSectionAction, callback: WidgetActionCallback?) {
        // Only APICallAction is forwarded; other action types are dropped and their callback is
        // never invoked.
        when (action) {
            is APICallAction -> {
                viewModel?.handleAPICallAction(action, callback)
            }
        }
    }

    override fun checkIfRequiredPermissionsAreGranted(
        context: Context,
        permissionData: PermissionData?,
        callback: IShadowPermissionListener
    ) {
        // The callback is invoked only when isUsefulList accepts the permission list; otherwise
        // the caller gets no answer.
        if (isUsefulList(permissionData?.permissions)) {
            callback.onPermissionsCheck(
                PermissionUtil.checkIfRequiredPermissionsAreGranted(context, permissionData!!)
            )
        }
    }

    override fun getLocation(
        context: Context,
        permissionData: PermissionData?,
        callback: IShadowLocationListener
    ) {
        // A new LocationProviderUtils is built for each call and delivers the fused location to
        // the callback.
        LocationProviderUtils(context).getFusedLocation(callback)
    }

}
