/*
 * Declares the calls a widget makes into its host app: analytics, action dispatch, permissions,
 * media upload, delete, capture and viewing, location, idle tracking and widget API responses.
 * Results come back through callbacks, except the user location, which is returned directly. The
 * permission and media methods have empty default bodies, so a host that does not override them
 * does nothing and never invokes the callback passed in.
 */
package com.valdano.base.section.model

import android.graphics.Bitmap

import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData

//This interface acts as the Handler between app and widget for any action requested by the widget itself
interface WidgetActionHandler {

    fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>)

    /**
     * widgetActionCallback defaults to null, so a caller can dispatch an action without asking for
     * a result.
     */
    fun handleAction(action: BaseSectionAction, widgetActionCallback: WidgetActionCallback? = null)

    /**
     * The two overloads differ only by the leading nullable PermissionDenied argument, and both
     * default to a no-op.
     */
    fun onRequestPermissions(permissionDenied: PermissionDenied?, permissions: Array<String>, callback: (Int) -> Unit) {}

    fun onRequestPermissions(permissions: Array<String>,  callback: (Int) -> Unit) {}

    /**
     * The callback pair carries a Boolean first and an optional String second, the same shape
     * onDeleteMedia uses.
     */
    fun onUploadMedia(mediaUploadApiMetaData: MediaUploadApiMetaData, callback:  (Pair<Boolean, String?>) -> Unit) {}

    fun onDeleteMedia(deleteMediaApiMetaData: DeleteMediaApiMetaData,  callback: (Pair<Boolean, String?>) -> Unit) {}

    fun onCaptureMedia(captureMediaMetaData: CaptureMediaMetaData,  callback: (Pair<String, Bitmap?>) -> Unit) {}

    fun launchMediaViewer(mediaPath: String) {}

    fun fetchMedia(config: FetchMediaConfig)

    fun getUserLocationData() : UserLocationData?

    fun <T_SUCCESS, T_ERROR> getWidgetResponse(widgetApiMetaData: BaseWidgetApiMetaData, shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>)

    /**
     * A caller that omits the last two arguments gets a start time of 0 and a threshold of
     * Long.MAX_VALUE, the largest Long.
     */
    fun handleUserInteractionListener(userActivityListener: UserInteractionListener, register: Boolean, interactionStartTime: Long = 0,
                                      noInteractionNotifyThreshold: Long = Long.MAX_VALUE)
}
