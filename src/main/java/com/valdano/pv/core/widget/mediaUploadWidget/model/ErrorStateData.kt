package com.valdano.pv.core.widget.mediaUploadWidget.model

import com.valdano.pv.core.widget.mediaUploadWidget.FileMeta
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData
import java.io.File
import java.io.Serializable

/**
 * Data class to hold network error state for media widget
 */
data class ErrorStateData(
    var networkErrorDetail: SummaryComponentData.NetworkErrorDetail? = null,
    var failedMedia: File? = null,
    var fileMeta: FileMeta? = null
) : Serializable
