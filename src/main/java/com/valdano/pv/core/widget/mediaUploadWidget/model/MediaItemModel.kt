/*
 * Describes one media grid entry, plus the mutable state shown while that entry uploads or
 * downloads. Equality, hashing and toString cover only the eight constructor properties, so two
 * items that differ only in uploadStatus, showProgress or errorStateData compare equal.
 */
package com.valdano.pv.core.widget.mediaUploadWidget.model

import androidx.lifecycle.MutableLiveData
import com.valdano.pv.core.widget.mediaUploadWidget.FileMeta

class MediaItemModel(
    val name: String?= null,
    var gridItemType: GridItemType,
    var mediaPath: String? = null,
    var documentId: String? = null,
    val downloadUrl: String? = null,
    val title: String? = null,
    val uiEffect: String? = null,
    val fileMeta :FileMeta? = null,
) {
    var uploadStatus: String? = null
    /**
     * Starts as false and is a LiveData, so observers see each progress change; it has no part in
     * equals or hashCode.
     */
    val showProgress = MutableLiveData(false)
    var errorStateData: ErrorStateData? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItemModel) return false
        if (name != other.name) return false
        if (gridItemType != other.gridItemType) return false
        if (mediaPath != other.mediaPath) return false
        if (documentId != other.documentId) return false
        if (downloadUrl != other.downloadUrl) return false
        if (title != other.title) return false
        if (uiEffect != other.uiEffect) return false
        if (fileMeta != other.fileMeta) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode returns 0 for a null name, matching the explicit ?: 0
        // fallbacks below. Because gridItemType, mediaPath and documentId are vars, changing any
        // of them alters the hash of an item already stored in a hash-based collection.
        var result = name.hashCode()
        result = 31 * result + gridItemType.hashCode()
        result = 31 * result + (mediaPath?.hashCode() ?: 0)
        result = 31 * result + (documentId?.hashCode() ?: 0)
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (uiEffect?.hashCode() ?: 0)
        result = 31 * result + (fileMeta?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediaItemModel(name=$name, gridItemType=$gridItemType, mediaPath=$mediaPath, documentId=$documentId, downloadUrl=$downloadUrl, title=$title, uiEffect=$uiEffect, fileMeta=$fileMeta)"
    }
}
