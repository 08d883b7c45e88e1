/*
 * Declares the callbacks a section screen uses to reach its host: API calls, widget responses,
 * permissions, location, media capture, upload and delete, links, form auto-populate and
 * analytics. Every member except sendAnalyticsEvent has a default body that does nothing or
 * returns a fixed value, so an implementer must supply only sendAnalyticsEvent and overrides the
 * rest as needed. Results travel back through the passed callbacks, which the default bodies never
 * invoke, so a caller waiting on one gets no answer unless the host overrides that member.
 */
package com.valdano.base.section.model

import android.content.Context
import android.graphics.Bitmap

import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.callback.IShadowLocationListener
import com.valdano.base.section.model.callback.IShadowPermissionListener
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData

import java.util.HashMap

interface SectionActionHandler {

    fun handleAPICallAction(
        action: BaseSectionAction,
        callback: WidgetActionCallback?
    ) {

    }

    /**
     * The default returns a new UserLocationData from its no-argument constructor, not a measured
     * location.
     */
    fun getUserLocationData(): UserLocationData {
        return UserLocationData()
    }

    /**
     * The default hands the url back unchanged.
     */
    fun getThemeBasedUrl(url: String): String = url

    /**
     * The caller's callback type fixes T_SUCCESS and T_ERROR; the default never calls
     * shadowResponseCallback.
     */
    fun <T_SUCCESS, T_ERROR> getWidgetResponse(
        widgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>
    ) {

    }

    /**
     * The default ignores all four arguments, so userInteractionListener is never called back
     * unless this is overridden.
     */
    fun handleUserInteractionListener(
        userInteractionListener: UserInteractionListener,
        register: Boolean,
        interactionStartTime: Long,
        noInteractionNotifyThreshold: Long
    ) {

    }

    fun onWebLinkClicked(url: String, title: String) {

    }

    fun onPdfDownloadClicked(
        url: IntentDetailsData
    ) {

    }

    fun onFormFieldAutoPopulate(
        fieldDataType: String,
        autoPopulate: Boolean
    ) {

    }

    fun sendSectionSubmitEvent(
        status: String
    ) {

    }

    /**
     * The callback takes a Pair of Boolean and nullable String; the default never calls it, so the
     * caller's completion code does not run.
     */
    fun onDeleteMedia(
        deleteMediaApiMetaData: DeleteMediaApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {

    }

    fun onUploadMedia(
        mediaUploadApiMetaData: MediaUploadApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {

    }

    /**
     * This is the only abstract member, so every implementation must define it; eventData is null
     * when callers pass just the event name.
     */
    fun sendAnalyticsEvent(
        event: String,
        eventData: HashMap<String, Any>? = null
    )

    /**
     * The default never calls callback, so a caller waiting for a permission answer gets none.
     */
    fun checkIfRequiredPermissionsAreGranted(
        context: Context,
        permissionData: PermissionData?,
        callback: IShadowPermissionListener
    ) {

    }

    /**
     * As with the permission check, the default never reports to callback.
     */
    fun getLocation(
        context: Context,
        permissionData: PermissionData?,
        callback: IShadowLocationListener
    ) {

    }

    fun fetchMedia(
        config: FetchMediaConfig
    ) {

    }

    /**
     * This overload adds a leading PermissionDenied to the one below; neither default calls the
     * Int callback.
     */
    fun onRequestPermissions(
        permissionDenied: PermissionDenied?,
        permissions: Array<String>,
        callback: ((Int) -> Unit)
    ) {

    }

    fun onRequestPermissions(
        permissions: Array<String>,
        callback: ((Int) -> Unit)
    ) {

    }

    fun launchMediaViewer(
        mediaPath: String
    ) {

    }

    fun onMultiLinkCheckboxClicked(checked: Boolean, fieldId: String, fieldDataType: String, value: Boolean) {

    }

    /**
     * The default never delivers the Pair of String and Bitmap to callback.
     */
    fun onCaptureMedia(
        captureMediaMetaData: CaptureMediaMetaData,
        callback: (mediaDataPair: Pair<String, Bitmap>) -> Unit
    ) {

    }

    fun onMultiCheckBoxLinkClicked(url: String, fieldDataType: String) {

    }
}
