/*
 * Handler for draw and camera widgets that, on top of the shared WidgetActionHandlerImpl actions,
 * forwards permission requests, media capture, viewing, upload and delete to the
 * SectionActionHandler. Each method is a one-line delegation that passes its arguments and
 * callback through untouched, so results reach the widget only when the section side invokes the
 * callback.
 */
package com.valdano.base.section.action.widgetActionHandlerImpl

import android.graphics.Bitmap
import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.model.PermissionDenied
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData

class MediaWidgetActionHandlerImpl(
    sectionViewModelActionHandler: ISectionViewModelActionHandler,
    private val sectionActionHandler: SectionActionHandler
): WidgetActionHandlerImpl(sectionViewModelActionHandler, sectionActionHandler),
    WidgetActionHandler {

    /**
     * The permission outcome comes back as an Int through the callback, and this overload carries
     * no PermissionDenied value.
     */
    override fun onRequestPermissions(
        permissions: Array<String>,
        callback: (permissionStatus: Int) -> Unit
    ) {
        sectionActionHandler.onRequestPermissions(permissions,callback)
    }

    /**
     * Same request, with an optional PermissionDenied value that may be null and is passed along
     * unchanged.
     */
    override fun onRequestPermissions(
        permissionDenied: PermissionDenied?,
        permissions: Array<String>,
        callback: (permissionStatus: Int) -> Unit
    ) {
        sectionActionHandler.onRequestPermissions(permissionDenied,permissions,callback)
    }

    override fun launchMediaViewer(mediaPath: String) {
        sectionActionHandler.launchMediaViewer(mediaPath)
    }

    /**
     * The callback receives a String paired with a Bitmap that may be null.
     */
    override fun onCaptureMedia(
        captureMediaMetaData: CaptureMediaMetaData,
        callback: (Pair<String, Bitmap?>) -> Unit
    ) {
        sectionActionHandler.onCaptureMedia(captureMediaMetaData,callback)
    }

    /**
     * Upload and delete each report a Boolean paired with an optional String through their
     * callbacks.
     */
    override fun onUploadMedia(
        mediaUploadApiMetaData: MediaUploadApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {
        sectionActionHandler.onUploadMedia(mediaUploadApiMetaData,callback)
    }

    override fun onDeleteMedia(
        deleteMediaApiMetaData: DeleteMediaApiMetaData,
        callback: (Pair<Boolean, String?>) -> Unit
    ) {
        sectionActionHandler.onDeleteMedia(deleteMediaApiMetaData, callback)
    }
}
