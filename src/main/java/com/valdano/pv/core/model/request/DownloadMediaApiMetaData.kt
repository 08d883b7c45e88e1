/*
 * Widget API metadata for a download, holding the source URL and the destination file path.
 */
package com.valdano.pv.core.model.request

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData

class DownloadMediaApiMetaData(
    type: String,
    @SerializedName("downloadUrl")
    var downloadUrl: String,
    @SerializedName("filePath")
    var filePath: String
) : BaseWidgetApiMetaData(type)
