/*
 * Callback contract for media items by list position; onRemove and onClick are required, while the
 * other hooks default to doing nothing.
 */
package com.valdano.pv.core.widget.mediaUploadWidget.listener

import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel

interface ClickListener<T> {

    fun onRemove(item: T, position: Int)

    fun onClick(item: T, position: Int)

    fun updateMediaFieldData(documentId: String,position: Int) {
    }

    fun updateDownloadedFilePath(mediaPath: String,position: Int) {
    }

    /**
     * The default body never invokes mediaDownloadedCallback; an override passes it the local file
     * path, or null.
     */
    fun onDownloadFile(model: MediaItemModel, position: Int, mediaDownloadedCallback : (filePathFromUrl : String?) -> Unit ){
    }
}
